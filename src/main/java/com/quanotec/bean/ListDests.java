/*
 * Plain holder of seven string values for one destination entry, filled either by the full
 * constructor or by setters after the empty one. It does not implement Serializable, unlike
 * HomeContent and YWDScenic, so it cannot be put into an Intent as a Serializable extra as it
 * stands.
 */
package com.quanotec.bean;

public class ListDests {
    private String poiid;
    private String destid;
    private String name;
    private String cover;
    private String category;
    private String dest_types;
    private String audios;
    /**
     * Parameters follow the field order, and all are Strings, so a swapped pair compiles without
     * any warning.
     */
    public ListDests(String poiid, String destid, String name, String cover, String category, String dest_types,String audios) {
        this.poiid = poiid;
        this.destid = destid;
        this.name = name;
        this.cover = cover;
        this.category = category;
        this.dest_types = dest_types;
        this.audios = audios;
    }

    public String getPoiid() {
        return poiid;
    }

    public void setPoiid(String poiid) {
        this.poiid = poiid;
    }

    public String getDestid() {
        return destid;
    }

    public void setDestid(String destid) {
        this.destid = destid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDest_types() {
        return dest_types;
    }

    public void setDest_types(String dest_types) {
        this.dest_types = dest_types;
    }

    /**
     * Every field stays null until a setter fills it.
     */
    public  ListDests() {

    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

}

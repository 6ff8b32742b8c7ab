/*
 * Serializable record of one scenic destination in which every attribute is held as a String,
 * including counts, flags and coordinates, so the whole object can be passed between screens as a
 * single extra. YWDJSBridge gets one from JSONContents.ScenicMainContents, stores it through
 * SetContent and reads childs_count from it with Integer.valueOf, so numeric fields must be parsed
 * by whoever reads them. Instances come from one of four constructors, ranging from the full set
 * of values down to a five-value form, or from the empty one followed by setters; any field a
 * constructor does not take stays null.
 */
package com.quanotec.bean;

import java.io.Serializable;

public class YWDScenic implements Serializable {
    private String destid;
    private String name;
    private String altitude;
    private String alias;
    /**
     * childs, the map fields, the topic fields and photogroups are plain strings like everything
     * else; any structure inside them is left to the code that reads them.
     */
    private String childs;
    /**
     * The count is text: YWDJSBridge runs it through Integer.valueOf, so a null or non-numeric
     * value throws there, while "0" takes the else branch.
     */
    private String childs_count;
    private String parentid;
    private String type;
    private String poitype;
    private String path;
    private String cover;
    private String videos;
    private String audios;
    private String levels;
    private String ticketinfo;
    private String childs_map;
    private String topic_stats;
    private String around_topic_stats;
    private String summary;
    private String around_map;
    private String topics;
    private String around_topics;
    private String memorys;

    private String address;
    private String hotel;
    private String food;
    private String times;
    private String web;
    private String phone;
    private String desc;
    private String photogroups;
    /**
     * Kept as one string here, whereas the adapter's BeanWenBao exposes its baidu_lnglat as a list
     * indexed as [lng, lat], so moving a value between the two needs a conversion.
     */
    private String baidu_lnglat;
    private String panoramas;
    private String baidu_range;
    private String map;
    private String xy;
    private String guide_count;
    private String types;
    private String scenic;
    private String read_count;
    /**
     * liked, like_count and read_count are strings too, so changing a count means parsing it,
     * adjusting it and formatting it back.
     */
    private String liked;
    private String like_count;
    /**
     * Only the constructor that takes indicator as its last argument, or setIndicator, sets this
     * field; the other constructors leave it null.
     */
    private String indicator;
    /**
     * device_data is the one field with camel-cased accessors (getDeviceData and setDeviceData);
     * Gson and Java serialization use the field name device_data, while tools that derive property
     * names from getters see deviceData.
     */
    private String device_data;

    /**
     * Takes every field except indicator, in declaration order. With more than forty parameters of
     * the same String type, a shifted argument still compiles and silently lands in the
     * neighbouring field.
     */
    public YWDScenic(String destid, String name, String altitude, String alias, String childs, String childs_count, String parentid, String type, String poitype, String path, String cover, String videos, String audios, String levels, String ticketinfo, String childs_map, String topic_stats, String around_topic_stats, String summary, String around_map, String topics, String around_topics, String memorys, String address, String hotel, String food, String times, String web, String phone, String desc, String photogroups, String baidu_lnglat, String panoramas, String baidu_range, String map, String xy, String guide_count, String types, String scenic, String read_count, String liked, String like_count,String device_data) {
        this.destid = destid;
        this.name = name;
        this.altitude = altitude;
        this.alias = alias;
        this.childs = childs;
        this.childs_count = childs_count;
        this.parentid = parentid;
        this.type = type;
        this.poitype = poitype;
        this.path = path;
        this.cover = cover;
        this.videos = videos;
        this.audios = audios;
        this.levels = levels;
        this.ticketinfo = ticketinfo;
        this.childs_map = childs_map;
        this.topic_stats = topic_stats;
        this.around_topic_stats = around_topic_stats;
        this.summary = summary;
        this.around_map = around_map;
        this.topics = topics;
        this.around_topics = around_topics;
        this.memorys = memorys;
        this.address = address;
        this.hotel = hotel;
        this.food = food;
        this.times = times;
        this.web = web;
        this.phone = phone;
        this.desc = desc;
        this.photogroups = photogroups;
        this.baidu_lnglat = baidu_lnglat;
        this.panoramas = panoramas;
        this.baidu_range = baidu_range;
        this.map = map;
        this.xy = xy;
        this.guide_count = guide_count;
        this.types = types;
        this.scenic = scenic;
        this.read_count = read_count;
        this.liked = liked;
        this.like_count = like_count;
        this.device_data=device_data;
    }

    /**
     * Same as the constructor above with indicator appended after device_data, the reverse of
     * their declaration order. Both are Strings, so passing them the wrong way round compiles and
     * swaps the two values.
     */
    public YWDScenic(String destid, String name, String altitude, String alias, String childs, String childs_count, String parentid, String type, String poitype, String path, String cover, String videos, String audios, String levels, String ticketinfo, String childs_map, String topic_stats, String around_topic_stats, String summary, String around_map, String topics, String around_topics, String memorys, String address, String hotel, String food, String times, String web, String phone, String desc, String photogroups, String baidu_lnglat, String panoramas, String baidu_range, String map, String xy, String guide_count, String types, String scenic, String read_count, String liked, String like_count,String device_data,String indicator) {
        this.destid = destid;
        this.name = name;
        this.altitude = altitude;
        this.alias = alias;
        this.childs = childs;
        this.childs_count = childs_count;
        this.parentid = parentid;
        this.type = type;
        this.poitype = poitype;
        this.path = path;
        this.cover = cover;
        this.videos = videos;
        this.audios = audios;
        this.levels = levels;
        this.ticketinfo = ticketinfo;
        this.childs_map = childs_map;
        this.topic_stats = topic_stats;
        this.around_topic_stats = around_topic_stats;
        this.summary = summary;
        this.around_map = around_map;
        this.topics = topics;
        this.around_topics = around_topics;
        this.memorys = memorys;
        this.address = address;
        this.hotel = hotel;
        this.food = food;
        this.times = times;
        this.web = web;
        this.phone = phone;
        this.desc = desc;
        this.photogroups = photogroups;
        this.baidu_lnglat = baidu_lnglat;
        this.panoramas = panoramas;
        this.baidu_range = baidu_range;
        this.map = map;
        this.xy = xy;
        this.guide_count = guide_count;
        this.types = types;
        this.scenic = scenic;
        this.read_count = read_count;
        this.liked = liked;
        this.like_count = like_count;
        this.indicator=indicator;
        this.device_data=device_data;
    }

    /**
     * Fills only destid, name, cover, audios and device_data, so every other getter returns null,
     * including getChilds_count, which Integer.valueOf rejects.
     */
    public YWDScenic(String destid, String name, String cover, String audios,String device_data) {
        this.destid = destid;
        this.name = name;
        this.cover = cover;
        this.audios = audios;
        this.device_data=device_data;
    }

    public String getIndicator() {
        return indicator;
    }

    public void setIndicator(String indicator) {
        this.indicator = indicator;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getLiked() {
        return liked;
    }

    public void setLiked(String liked) {
        this.liked = liked;
    }

    public String getRead_count() {
        return read_count;
    }

    public void setRead_count(String read_count) {
        this.read_count = read_count;
    }

    public String getScenic() {
        return scenic;
    }

    public void setScenic(String scenic) {
        this.scenic = scenic;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getGuide_count() {
        return guide_count;
    }

    public void setGuide_count(String guide_count) {
        this.guide_count = guide_count;
    }

    public String getXy() {
        return xy;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }

    public String getBaidu_range() {
        return baidu_range;
    }

    public void setBaidu_range(String baidu_range) {
        this.baidu_range = baidu_range;
    }

    public String getPanoramas() {
        return panoramas;
    }

    public void setPanoramas(String panoramas) {
        this.panoramas = panoramas;
    }

    public String getBaidu_lnglat() {
        return baidu_lnglat;
    }

    public void setBaidu_lnglat(String baidu_lnglat) {
        this.baidu_lnglat = baidu_lnglat;
    }

    public String getPhotogroups() {
        return photogroups;
    }

    public void setPhotogroups(String photogroups) {
        this.photogroups = photogroups;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getHotel() {
        return hotel;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMemorys() {
        return memorys;
    }

    public void setMemorys(String memorys) {
        this.memorys = memorys;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getAround_topics() {
        return around_topics;
    }

    public void setAround_topics(String around_topics) {
        this.around_topics = around_topics;
    }

    public String getAround_map() {
        return around_map;
    }

    public void setAround_map(String around_map) {
        this.around_map = around_map;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAround_topic_stats() {
        return around_topic_stats;
    }

    public void setAround_topic_stats(String around_topic_stats) {
        this.around_topic_stats = around_topic_stats;
    }

    public String getTopic_stats() {
        return topic_stats;
    }

    public void setTopic_stats(String topic_stats) {
        this.topic_stats = topic_stats;
    }

    public String getChilds_map() {
        return childs_map;
    }

    public void setChilds_map(String childs_map) {
        this.childs_map = childs_map;
    }

    public String getTicketinfo() {
        return ticketinfo;
    }

    public void setTicketinfo(String ticketinfo) {
        this.ticketinfo = ticketinfo;
    }

    public String getLevels() {
        return levels;
    }

    public void setLevels(String levels) {
        this.levels = levels;
    }

    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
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

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getChilds() {
        return childs;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    public String getChilds_count() {
        return childs_count;
    }

    public void setChilds_count(String childs_count) {
        this.childs_count = childs_count;
    }

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoitype() {
        return poitype;
    }

    public void setPoitype(String poitype) {
        this.poitype = poitype;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Leaves every field null for code that builds the object field by field through the setters.
     */
    public YWDScenic() {

    }

    public String getDeviceData() {
        return device_data;
    }

    public void setDeviceData(String device_data) {
        this.device_data = device_data;
    }
}

/*
 * Like an audio entry but with a cover: six strings for one video item, which Gson fills and
 * callers read only through getters.
 */
package com.quanotec.bean;

/**
 * One entry of a "videos" JSON array (Gson).
 */
public class Videos {
    private String mediaid;
    private String title;
    private String duration;
    private String type;
    private String path;
    private String cover;

    public String getMediaid() {
        return mediaid;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getCover() {
        return cover;
    }
}

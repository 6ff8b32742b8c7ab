/*
 * Holds one audio item's id, title, duration, type and path as strings; Gson fills the private
 * fields, and callers read them only through getters.
 */
package com.quanotec.bean;

/**
 * One entry of an "audios" JSON array (Gson).
 */
public class Audios {
    private String mediaid;
    private String title;
    private String duration;
    private String type;
    private String path;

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
}

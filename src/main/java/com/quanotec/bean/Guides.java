package com.quanotec.bean;

/**
 * One entry of a "guides" JSON array (Gson).
 */
public class Guides {
    /**
     * Gson fills these by field name, so they must keep matching the JSON keys.
     */
    private String guideid;
    private String title;
    private String cover;

    public String getGuideid() {
        return guideid;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }
}

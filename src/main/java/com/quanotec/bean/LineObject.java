package com.quanotec.bean;

/**
 * One entry of a line destination's "objects" JSON array (Gson).
 */
public class LineObject {
    /**
     * Filled by Gson from the url key. Null when the entry has none.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}

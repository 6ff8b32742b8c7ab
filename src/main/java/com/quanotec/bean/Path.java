package com.quanotec.bean;

/**
 * One level of a destination's "path" JSON array (Gson).
 */
public class Path {
    /**
     * Gson matches these to the JSON keys by name. A missing key leaves null.
     */
    private String type;
    private String name;
    private String destid;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDestid() {
        return destid;
    }
}

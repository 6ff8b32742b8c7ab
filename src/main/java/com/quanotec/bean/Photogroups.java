package com.quanotec.bean;

import java.util.List;

/**
 * One entry of a "photogroups" JSON array (Gson).
 */
public class Photogroups {
    /**
     * No accessors: Gson sets these private fields directly by reflection.
     */
    private String title;
    private List<Photos> photos;
}

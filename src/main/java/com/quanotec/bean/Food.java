/*
 * Keeps thirteen strings describing a restaurant, set only through the constructor. Only name,
 * types and photogroups have getters; the other fields are stored but cannot be read from outside.
 */
package com.quanotec.bean;

/**
 * The "food" object of a restaurant destination.
 */
public class Food {
    private String name;
    private String cover;
    private String types;
    private String alias;
    private String times;
    private String phone;
    private String web;
    private String avgprice;
    private String specialty;
    private String desc;
    private String photogroups;
    private String videos;
    private String audios;

    /**
     * All parameters are strings taken by position, so swapping two arguments compiles without
     * error and silently stores values in the wrong fields.
     */
    public Food(String name, String cover, String types, String alias, String times, String phone, String web, String avgprice, String specialty, String desc, String photogroups, String videos, String audios) {
        this.name = name;
        this.cover = cover;
        this.types = types;
        this.alias = alias;
        this.times = times;
        this.phone = phone;
        this.web = web;
        this.avgprice = avgprice;
        this.specialty = specialty;
        this.desc = desc;
        this.photogroups = photogroups;
        this.videos = videos;
        this.audios = audios;
    }

    public String getName() {
        return name;
    }

    public String getTypes() {
        return types;
    }

    public String getPhotogroups() {
        return photogroups;
    }
}

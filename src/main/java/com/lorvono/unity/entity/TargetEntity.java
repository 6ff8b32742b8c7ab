package com.lorvono.unity.entity;

import com.google.gson.JsonElement;

/**
 * One image target of offlinedata/ar/targets.json "images" (Gson); videoSize is passed on to Unity as given.
 */
public class TargetEntity {

    private String name;
    private String targetType;
    /**
     * Left unparsed so whatever form targets.json uses reaches Unity unchanged.
     */
    private JsonElement videoSize;

    public String getName() {
        return name;
    }

    public String getTargetType() {
        return targetType;
    }

    public JsonElement getVideoSize() {
        return videoSize;
    }
}

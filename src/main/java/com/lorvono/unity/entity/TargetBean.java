/*
 * Setter-only holder that Gson serializes for Unity. The output keys are the field names exactly
 * as written, including the spelling videSize.
 */
package com.lorvono.unity.entity;

import com.google.gson.JsonElement;

/**
 * The target description sent to Unity (Gson).
 */
public class TargetBean {

    private String jsonPath;
    private String targetName;
    private String targetType;
    private String videoPath;
    /**
     * Gson drops null fields from its output unless serializeNulls is enabled, so an unset field
     * produces no key at all.
     */
    private JsonElement videSize;

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideSize(JsonElement videSize) {
        this.videSize = videSize;
    }
}

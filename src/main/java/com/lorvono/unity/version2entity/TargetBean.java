/*
 * Setter-only holder that Gson turns into the target JSON for Unity. Compared with the older
 * entity package, it also carries a model name and an audio path. The keys are the field names as
 * written, so the size key is spelled videSize.
 */
package com.lorvono.unity.version2entity;

import com.google.gson.JsonElement;

/**
 * The target description sent to Unity (Gson).
 */
public class TargetBean {

    private String jsonPath;
    private String targetType;
    private String modelName;
    private String targetName;
    private String videoPath;
    /**
     * Kept as a JsonElement, so whatever shape the size had in the source JSON is written back
     * unchanged.
     */
    private JsonElement videSize;
    /**
     * Left null when no audio is set, and Gson then omits the key by default.
     */
    private String audioPath;

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setVideSize(JsonElement videSize) {
        this.videSize = videSize;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}

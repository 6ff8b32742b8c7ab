package com.lorvono.unity.version2entity;

/**
 * The asset bundle Unity is told to load (Gson).
 */
public class TargetBundle {

    private String bundlePath;
    /**
     * Serialized as a JSON array of names.
     */
    private String[] modelNames;
    private String id;

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setModelNames(String[] modelNames) {
        this.modelNames = modelNames;
    }

    public void setId(String id) {
        this.id = id;
    }
}

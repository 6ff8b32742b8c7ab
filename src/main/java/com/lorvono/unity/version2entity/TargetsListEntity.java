/*
 * Holds the flattened AR target list. Each TargetAllEntity copies one entry's id, title and type
 * and adds the paths, names and sizes of one image and of that entry's model and video. Setters
 * cover every field, but getters exist only for id, type, imageName, targetPath, modelPath,
 * modelName, videoPath, videoSize and touchType. Title, the sizes, imagePath, targetName and
 * videoName can be set but not read back through this class.
 */
package com.lorvono.unity.version2entity;

import java.util.List;
import com.google.gson.JsonElement;

/**
 * All AR targets built from /home "appar", one per image.
 */
public class TargetsListEntity {

    /**
     * This stays null until setList is called. Serializing before then writes no list key by
     * default.
     */
    private List<TargetAllEntity> list;

    public List<TargetAllEntity> getList() {
        return list;
    }

    public void setList(List<TargetAllEntity> list) {
        this.list = list;
    }

    /** One image target with the fields of its entry. */
    public static class TargetAllEntity {
        private String id;
        private String title;
        private String type;
        /**
         * All sizes are int, matching the int file_size in HomeEntity.FileEntity. A size above
         * 2147483647 bytes would not fit.
         */
        private int fileSize;
        private String imagePath;
        private int imageSize;
        private String imageName;
        private String targetName;
        private String targetPath;
        private String modelPath;
        private int modelSize;
        private String modelName;
        private String videoPath;
        private String videoName;
        /**
         * This field keeps the underscore style, so its JSON key is video_file_size, while its
         * neighbours use camel case. This one is the byte count, whereas videoSize is the untyped
         * size element.
         */
        private int video_file_size;
        /**
         * Holds the size element unparsed, so any JSON shape (number, array or object) passes
         * through as is.
         */
        private JsonElement videoSize;
        /**
         * This field is only ever set and read back; nothing in this class checks or limits its
         * value.
         */
        private String touchType;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getImageName() {
            return imageName;
        }

        public String getTargetPath() {
            return targetPath;
        }

        public String getModelPath() {
            return modelPath;
        }

        public String getModelName() {
            return modelName;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public JsonElement getVideoSize() {
            return videoSize;
        }

        public String getTouchType() {
            return touchType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setFileSize(int fileSize) {
            this.fileSize = fileSize;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageSize(int imageSize) {
            this.imageSize = imageSize;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }

        public void setTargetName(String targetName) {
            this.targetName = targetName;
        }

        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }

        public void setModelPath(String modelPath) {
            this.modelPath = modelPath;
        }

        public void setModelSize(int modelSize) {
            this.modelSize = modelSize;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideo_file_size(int video_file_size) {
            this.video_file_size = video_file_size;
        }

        public void setVideoSize(JsonElement videoSize) {
            this.videoSize = videoSize;
        }

        public void setTouchType(String touchType) {
            this.touchType = touchType;
        }
    }
}

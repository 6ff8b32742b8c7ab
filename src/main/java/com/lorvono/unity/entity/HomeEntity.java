package com.lorvono.unity.entity;

import java.util.List;
import com.google.gson.JsonElement;

/**
 * The "appar" part of /home (Gson): the AR entries and the files each needs.
 */
public class HomeEntity {

    /**
     * null when the body has no "appar" key.
     */
    private List<ApparEntity> appar;

    public List<ApparEntity> getAppar() {
        return appar;
    }

    /** One AR entry: its images are the targets, model/video/object the content. */
    public static class ApparEntity {
        private String id;
        private String title;
        private String type;
        private String model_name;
        /**
         * An entry can have several target images.
         */
        private List<FileEntity> image;
        private FileEntity model;
        private FileEntity video;
        private FileEntity object;
        /**
         * Kept as raw JSON, so any shape of video_size is accepted and passed along unchanged.
         */
        private JsonElement video_size;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getModel_name() {
            return model_name;
        }

        public List<FileEntity> getImage() {
            return image;
        }

        public FileEntity getModel() {
            return model;
        }

        public FileEntity getVideo() {
            return video;
        }

        public FileEntity getObject() {
            return object;
        }

        public JsonElement getVideo_size() {
            return video_size;
        }
    }

    /** A file of an AR entry: its URL, size in bytes and (for the object) its type. */
    public static class FileEntity {
        private String url;
        /**
         * int: a size above 2147483647 bytes makes Gson fail the whole parse.
         */
        private int file_size;
        private String type;

        public String getUrl() {
            return url;
        }

        public int getFile_size() {
            return file_size;
        }

        public String getType() {
            return type;
        }
    }
}

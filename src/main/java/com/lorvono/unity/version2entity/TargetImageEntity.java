package com.lorvono.unity.version2entity;

import java.util.List;

/**
 * The "<image>_target.json" file written for Unity (Gson).
 */
public class TargetImageEntity {

    /**
     * Written as {"images":[...]}. A null list is left out by Gson.
     */
    private List<ImageEntity> images;

    public void setImages(List<ImageEntity> images) {
        this.images = images;
    }

    /** One image: its local path and name. */
    public static class ImageEntity {
        /**
         * image is the local path, and name is the target name.
         */
        private String image;
        private String name;

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

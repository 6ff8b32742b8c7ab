/*
 * Plain Gson holder with only getters. Gson fills the fields by reflection from JSON keys with the
 * same names, so renaming a field breaks that mapping. The body holds a list of scenic points plus
 * exit and washroom lists, each entry with a name and a coordinate list.
 */
package com.lorvono.baidu;

import java.util.List;

/**
 * The body of GET dest/list (Gson): the scenic points of the tile map and its exits and washrooms.
 * Coordinates are [lng, lat].
 */
public class PointEntity {

    /**
     * Gson leaves a list null, not empty, when its key is absent from the JSON, so callers need a
     * null check.
     */
    private List<ListEntity> list;
    private List<ExitlistEntity> exitlist;
    private List<WashroomlistEntity> washroomlist;

    public List<ListEntity> getList() {
        return list;
    }

    public List<ExitlistEntity> getExitlist() {
        return exitlist;
    }

    public List<WashroomlistEntity> getWashroomlist() {
        return washroomlist;
    }

    public static class ListEntity {
        private String destid;
        private String name;
        private String cover;
        /**
         * Scenic points read the key baidu_lnglat, while exits and washrooms read lnglat. Each
         * must match the JSON exactly.
         */
        private List<Double> baidu_lnglat;

        public String getDestid() {
            return destid;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public List<Double> getBaidu_lnglat() {
            return baidu_lnglat;
        }
    }

    public static class ExitlistEntity {
        private String name;
        /**
         * Boxed Double values allow JSON nulls in the array to come through as null entries.
         */
        private List<Double> lnglat;

        public String getName() {
            return name;
        }

        public List<Double> getLnglat() {
            return lnglat;
        }
    }

    public static class WashroomlistEntity {
        private String name;
        private List<Double> lnglat;

        public String getName() {
            return name;
        }

        public List<Double> getLnglat() {
            return lnglat;
        }
    }
}

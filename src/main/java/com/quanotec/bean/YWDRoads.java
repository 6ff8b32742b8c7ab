/*
 * Carries twenty-one strings describing a road, set only through the constructor. Only the title
 * can be read back here, and fields such as medias, dests and memorys are held as plain strings
 * that nothing here parses.
 */
package com.quanotec.bean;

import java.io.Serializable;

/**
 * A road (/dest/roads "road"), handed on as the "road_main_contents" extra; the "package" key is kept in package_path.
 */
public class YWDRoads implements Serializable {
    /**
     * No serialVersionUID is declared, so the derived one changes whenever fields are added or
     * removed, and a copy serialized from the older shape no longer deserializes.
     */
    private String roadid;
    private String type;
    private String title;
    private String summary;
    private String content;
    private String childs_map;
    private String tour;
    private String address;
    private String distance;
    private String landscape;
    private String medias;
    private String panoramas;
    private String dests;
    private String sections;
    private String max_altitude;
    private String min_altitude;
    private String roadsections;
    private String tip_count;
    private String memorys;
    private String around_counter;
    private String package_path;

    /**
     * All twenty-one parameters are strings in a fixed order, so a misplaced argument compiles and
     * is stored under the wrong field without any error.
     */
    public YWDRoads(String roadid, String type, String title, String summary, String content, String childs_map, String tour, String address, String distance, String landscape, String medias, String panoramas, String dests, String sections, String max_altitude, String min_altitude, String roadsections, String tip_count, String memorys, String around_counter, String package_path) {
        this.roadid = roadid;
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.content = content;
        this.childs_map = childs_map;
        this.tour = tour;
        this.address = address;
        this.distance = distance;
        this.landscape = landscape;
        this.medias = medias;
        this.panoramas = panoramas;
        this.dests = dests;
        this.sections = sections;
        this.max_altitude = max_altitude;
        this.min_altitude = min_altitude;
        this.roadsections = roadsections;
        this.tip_count = tip_count;
        this.memorys = memorys;
        this.around_counter = around_counter;
        this.package_path = package_path;
    }

    public String getTitle() {
        return title;
    }
}

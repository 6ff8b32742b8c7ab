package com.quanotec.bean;

import java.util.List;

/**
 * One entry of /wbd "dests" (Gson); baidu_lnglat is [lng, lat].
 */
public class BeanWenBao {
    private String destid;
    private String name;
    private String cover;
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

    /**
     * Index 0 is longitude and index 1 latitude. Null when the key is absent.
     */
    public List<Double> getBaidu_lnglat() {
        return baidu_lnglat;
    }
}

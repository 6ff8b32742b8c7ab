/*
 * Serializable holder of eleven string values, so the whole object can be passed as one Intent or
 * Bundle extra. Values are set either through the eleven-argument constructor or through the
 * no-argument constructor followed by setters.
 */
package com.quanotec.bean;

import java.io.Serializable;

public class HomeContent implements Serializable{
    private String home_dest;
    private String home_head;
    private String weather;
    private String topics;
    private String topic_stats;
    private String wifi;
    private String ar;
    private String urls;
    private String showlogin;
    private String cp;
    private String phones;

    public String getPhones() {
        return phones;
    }

    public void setPhones(String phones) {
        this.phones = phones;
    }

    public String getUrls() {
        return urls;
    }
    public void setUrls(String urls) {
        this.urls = urls;
    }

    public String getShowlogin() {
        return showlogin;
    }

    public void setShowlogin(String showlogin) {
        this.showlogin = showlogin;
    }

    /**
     * The argument order differs from the field order: urls, showlogin and phones come right after
     * topic_stats, and ar, wifi and cp close the list. Every parameter is a String, so a call with
     * two arguments swapped still compiles and stores the values in the wrong fields.
     */
    public HomeContent(String home_dest, String home_head, String weather, String topics, String topic_stats, String urls,String showlogin,String phones,String ar,String wifi,String cp) {
        this.home_dest = home_dest;
        this.home_head = home_head;
        this.weather = weather;
        this.topics = topics;
        this.topic_stats = topic_stats;
        this.urls=urls;
        this.showlogin = showlogin;
        this.phones=phones;
        this.ar=ar;
        this.cp=cp;
        this.wifi=wifi;

    }

    public String getHome_dest() {
        return home_dest;
    }

    public void setHome_dest(String home_dest) {
        this.home_dest = home_dest;
    }

    public String getHome_head() {
        return home_head;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getAr() {
        return ar;
    }

    /**
     * cp has a getter but no setter, so only the full constructor can set it; after the
     * no-argument constructor it stays null.
     */
    public  String getCp() { return  cp;}

    public void setHome_head(String home_head) {
        this.home_head = home_head;
    }

    public String getWeather() {
        return weather;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTopics() {
        return topics;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public String getTopic_stats() {
        return topic_stats;
    }

    public void setTopic_stats(String topic_stats) {
        this.topic_stats = topic_stats;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public HomeContent() {

    }
}

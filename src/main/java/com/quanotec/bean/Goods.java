package com.quanotec.bean;

/**
 * One entry of a topic's "goods" JSON array (Gson).
 */
public class Goods {
    private String buy_link;
    private String name;
    private String photo;
    /**
     * Price is kept as the sent string; nothing here parses it as a number or currency.
     */
    private String price;

    public String getBuy_link() {
        return buy_link;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPrice() {
        return price;
    }
}

package com.quanotec.bean;

/**
 * One entry of a "memorys" JSON array (Gson).
 */
public class Memorys {
    private String pic;
    /**
     * Count and liked flag arrive as strings and are not parsed here.
     */
    private String like_count;
    private String liked;

    public String getPic() {
        return pic;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getLiked() {
        return liked;
    }
}

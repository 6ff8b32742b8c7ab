package com.quanotec.bean;

import java.util.List;

/**
 * One photo of a photo group: its "pics" are image paths (Gson).
 */
public class Photos {
    private String id;
    private String title;
    private String description;
    /**
     * Image paths in JSON order. Like the other fields, Gson sets them directly.
     */
    private List<String> pics;
}

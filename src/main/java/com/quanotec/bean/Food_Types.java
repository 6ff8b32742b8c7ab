package com.quanotec.bean;

/**
 * One entry of a restaurant's "types" JSON array (Gson).
 */
public class Food_Types {
    /**
     * The field name must match the JSON key for Gson to fill it.
     */
    private String name;

    public String getName() {
        return name;
    }
}

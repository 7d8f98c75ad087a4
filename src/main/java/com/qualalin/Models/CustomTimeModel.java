/*
 * Holds an id and its display text, both set once in the constructor and read through getters.
 */
package com.qualalin.Models;

public class CustomTimeModel {
    private String id, text;

    public CustomTimeModel(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

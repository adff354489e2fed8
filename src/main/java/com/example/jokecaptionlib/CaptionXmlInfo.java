package com.example.jokecaptionlib;

import java.util.ArrayList;

/**
 * Holds the values of one caption entry. items is an untyped ArrayList whose element type is not
 * fixed here, and setItems stores the given list, not a copy.
 */
class CaptionXmlInfo {

    private String name;
    private float duration;
    private String text;
    private String captionText;
    private float scale;
    private int index;
    private ArrayList items;
    private String key;

    final void setItems(ArrayList items) {
        this.items = items;
    }

    final String getName() {
        return this.name;
    }

    final void setDuration(float duration) {
        this.duration = duration;
    }

    final void setText(String text) {
        this.text = text;
    }

    final String getText() {
        return this.text;
    }

    final void setCaptionText(String captionText) {
        this.captionText = captionText;
    }

    final float getWidth() {
        return this.scale;
    }

    final float getDuration() {
        return this.duration;
    }

    final int getIndex() {
        return this.index;
    }

    public String getKey() {
        return key;
    }

    public void setFontFamily(String key) {
        this.key = key;
    }

    final void setName(String name) {
        this.name = name;
    }

    final void setIndex(int index) {
        this.index = index;
    }

    final ArrayList getItems() {
        return this.items;
    }

    final void setScale(float scale) {
        this.scale = scale;
    }
    
    
}

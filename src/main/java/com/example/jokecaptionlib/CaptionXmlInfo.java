/*
 * Mutable holder for one caption's settings, with text, sizing, ordering, font and a list of
 * items. Each setter stores its argument exactly as given and each getter returns it, with no
 * checks and no derived values. Fields that were never set keep Java defaults: null for references
 * and zero for numbers.
 */
package com.example.jokecaptionlib;

import java.util.ArrayList;

class CaptionXmlInfo {

    private String name;
    private float width;
    private String text;
    private String captionText;
    private float scale;
    private int index;
    /**
     * Raw ArrayList, so the element type is not checked; setItems keeps the caller's list
     * reference and getItems returns that same list, so changes through either are shared.
     */
    private ArrayList items;
    private String fontFamily;

    final void setItems(ArrayList items) {
        this.items = items;
    }

    final String getName() {
        return this.name;
    }

    final void setWidth(float width) {
        this.width = width;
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

    final float getScale() {
        return this.scale;
    }

    final float getWidth() {
        return this.width;
    }

    final int getIndex() {
        return this.index;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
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

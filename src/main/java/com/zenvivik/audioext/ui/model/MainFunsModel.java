/*
 * Serializable value holding an icon number, title, type and color for one entry, filled through
 * the constructor.
 */
package com.zenvivik.audioext.ui.model;

import java.io.Serializable;

public class MainFunsModel implements Serializable {

    public int icon;
    public String title;
    public int type;
    public String color;

    public MainFunsModel(int icon, String title, int type, String color) {
        this.icon = icon;
        this.title = title;
        this.type = type;
        this.color = color;
    }
}

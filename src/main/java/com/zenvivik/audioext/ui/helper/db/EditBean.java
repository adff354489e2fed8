/*
 * Holds one row of the music table as a serializable value, so it can be passed between components
 * that take Serializable objects. MusicDbHelper reads and writes every field here, with id as the
 * row key.
 */
package com.zenvivik.audioext.ui.helper.db;

import java.io.Serializable;

public class EditBean implements Serializable {

    public static final int TYPE_EDIT = 1;
    public static final int TYPE_DRAFT = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_MUSIC_MP3 = 4;
    public static final int TYPE_MUSIC_DAT = 5;
    public static final int TYPE_MUSIC_MP3_DAT = 6;

    public long id;
    public String title;
    public int type;
    public String path;
    public String pathCover;
    public int ratio;
    public long updateTime;
    public long duration;

    /**
     * Field-by-field copy; strings are shared by reference, which is harmless because they are
     * immutable.
     */
    public EditBean copy() {
        EditBean bean = new EditBean();

        bean.id = id;
        bean.title = title;
        bean.path = path;
        bean.pathCover = pathCover;
        bean.ratio = ratio;
        bean.updateTime = updateTime;
        bean.duration = duration;
        bean.type = type;

        return bean;
    }
}

/*
 * Maps EditBean objects to rows of the music table and back, passing the SQLiteOpenHelper it
 * receives to its base class. Reads select COLUMNS and fill each bean by looking up columns by
 * name. Writes build ContentValues from the bean fields, leave id to the database on insert, and
 * match on id for update and delete. Insert also remembers its argument, which getLastBean
 * returns.
 */
package com.zenvivik.audioext.ui.helper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.db.sql.Sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicDbHelper extends Sql<EditBean> {


    final static String TABLE_NAME = "music";

    final static String COLUMN_ID = "id";
    final static String COLUMN_TITLE = "title";
    final static String COLUMN_PATH = "path";
    final static String COLUMN_PATH_COVER = "pathCover";
    final static String COLUMN_EX1 = "ex1";
    final static String COLUMN_EX2 = "ex2";
    final static String COLUMN_RATIO = "ratio";
    final static String COLUMN_TYPE = "type";
    final static String COLUMN_DURATION = "duration";
    final static String COLUMN_UPDATE_TIME = "update_time";


    /**
     * Order here does not affect reads, because each value is fetched by column name through
     * getColumnIndex.
     */
    private final static String[] COLUMNS = new String[]{
            COLUMN_ID,
            COLUMN_TITLE,
            COLUMN_PATH,
            COLUMN_PATH_COVER,
            COLUMN_RATIO,
            COLUMN_UPDATE_TIME,
            COLUMN_DURATION,
            COLUMN_TYPE,
            COLUMN_EX1,
            COLUMN_EX2,
    };


    // the bean passed to the most recent insert
    private EditBean lastBean;

    public MusicDbHelper(SQLiteOpenHelper helper) {
        super(helper);
    }


    @Override
    public List<EditBean> queryAll() {
        ArrayList<EditBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();


        // Sorted by update time ascending. For update times 10, 30 and 20 the cursor yields 10,
        // 20, 30, and the reversal below turns this into 30, 20, 10.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, null, null, null, null, COLUMN_UPDATE_TIME + " asc");
        // An empty table leaves the loop at once and returns an empty list.
        while (cursor.moveToNext()) {
            EditBean bean = new EditBean();

            bean.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            bean.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            bean.path = cursor.getString(cursor.getColumnIndex(COLUMN_PATH));
            bean.pathCover = cursor.getString(cursor.getColumnIndex(COLUMN_PATH_COVER));
            bean.updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
            bean.duration = cursor.getLong(cursor.getColumnIndex(COLUMN_DURATION));
            bean.ratio = cursor.getInt(cursor.getColumnIndex(COLUMN_RATIO));
            bean.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
            list.add(bean);
        }
        cursor.close();

        // newest first
        Collections.reverse(list);

        return list;
    }

    @Override
    public void delete(EditBean param) {
        SQLiteDatabase db = getReadableDatabase();

        // Deletes by id alone; if no row has that id, nothing is removed.
        db.delete(TABLE_NAME, COLUMN_ID + "=?", new String[]{String.valueOf(param.id)});
    }

    @Override
    public long insert(EditBean param) {
        // Recorded before the write, so it changes even when the insert returns -1.
        lastBean = param;

        SQLiteDatabase db = getWritableDatabase();

        // id is left out so SQLite assigns a new rowid. That rowid is only returned and is not
        // written back into param.id.
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, param.title);
        values.put(COLUMN_PATH, param.path);
        values.put(COLUMN_PATH_COVER, param.pathCover);
        values.put(COLUMN_RATIO, param.ratio);
        values.put(COLUMN_UPDATE_TIME, param.updateTime);
        values.put(COLUMN_DURATION, param.duration);
        values.put(COLUMN_TYPE, param.type);

        return db.insert(TABLE_NAME, null, values);
    }

    @Override
    public EditBean findById(long id) {
        List<EditBean> list = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();

        // id is the primary key, so this matches at most one row; the sort order has no effect.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, COLUMN_ID + "=?", new String[]{String.valueOf(id)}, null, null, COLUMN_UPDATE_TIME + " asc");
        while (cursor.moveToNext()) {
            EditBean bean = new EditBean();

            bean.id = cursor.getLong(cursor.getColumnIndex(COLUMN_ID));
            bean.title = cursor.getString(cursor.getColumnIndex(COLUMN_TITLE));
            bean.path = cursor.getString(cursor.getColumnIndex(COLUMN_PATH));
            bean.pathCover = cursor.getString(cursor.getColumnIndex(COLUMN_PATH_COVER));
            bean.updateTime = cursor.getLong(cursor.getColumnIndex(COLUMN_UPDATE_TIME));
            bean.duration = cursor.getLong(cursor.getColumnIndex(COLUMN_DURATION));
            bean.ratio = cursor.getInt(cursor.getColumnIndex(COLUMN_RATIO));
            bean.type = cursor.getInt(cursor.getColumnIndex(COLUMN_TYPE));
            list.add(bean);
        }
        cursor.close();
        // A missing id gives an empty list, so the caller receives null.
        if (list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    @Override
    public void update(EditBean param) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE, param.title);
        values.put(COLUMN_PATH, param.path);
        values.put(COLUMN_PATH_COVER, param.pathCover);
        values.put(COLUMN_UPDATE_TIME, param.updateTime);
        values.put(COLUMN_DURATION, param.duration);
        values.put(COLUMN_RATIO, param.ratio);
        values.put(COLUMN_TYPE, param.type);

        // Overwrites every mapped column except id on the row with param.id. If no row has that
        // id, no rows change and no error is raised.
        db.update(TABLE_NAME, values, COLUMN_ID + "=?", new String[]{String.valueOf(param.id)});
    }


    /**
     * Returns null until insert has been called on this instance. Its id field is whatever the
     * caller set, not the rowid that insert returned.
     */
    public EditBean getLastBean() {
        return lastBean;
    }
}

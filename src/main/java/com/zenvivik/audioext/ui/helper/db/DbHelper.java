/*
 * Opens the SQLite database "cutmedia" at schema version 1 and, when the database file is first
 * created, builds the music table whose column names come from MusicDbHelper. Every constructor
 * call wraps a new MusicDbHelper around itself and stores it in a static field. getInstance runs
 * the constructor lazily and returns that stored helper.
 */
package com.zenvivik.audioext.ui.helper.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.syrifen.liblibrary.utils.LibUtils;

public class DbHelper extends SQLiteOpenHelper {

    /**
     * Shared by all callers of getInstance; each new DbHelper replaces it.
     */
    private static MusicDbHelper musicHelper;

    public DbHelper() {
        super(LibUtils.getContext(), "cutmedia", null, 1);

        musicHelper = new MusicDbHelper(this);
    }

    public static MusicDbHelper getInstance() {
        if (musicHelper == null) {
            synchronized (DbHelper.class) {
                // Checked again under the class lock so that two threads passing the first check
                // together still create only one DbHelper.
                if (musicHelper == null) {
                    // the constructor assigns musicHelper
                    new DbHelper();
                }
            }
        }

        return musicHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        // Builds a statement such as "CREATE TABLE music (id INTEGER PRIMARY KEY,title
        // TEXT,...,update_time INTEGER)", with each column's type listed after its name.
        builder.append("CREATE TABLE").append(" ").append(MusicDbHelper.TABLE_NAME).append(" ").append("(");
        // In SQLite an INTEGER PRIMARY KEY column is the rowid, so rows inserted without an id get
        // one assigned.
        builder.append(MusicDbHelper.COLUMN_ID).append(" INTEGER PRIMARY KEY").append(",");
        builder.append(MusicDbHelper.COLUMN_TITLE).append(" TEXT").append(",");
        builder.append(MusicDbHelper.COLUMN_PATH).append(" TEXT").append(",");
        builder.append(MusicDbHelper.COLUMN_PATH_COVER).append(" TEXT").append(",");
        builder.append(MusicDbHelper.COLUMN_EX1).append(" TEXT").append(",");
        builder.append(MusicDbHelper.COLUMN_EX2).append(" TEXT").append(",");
        builder.append(MusicDbHelper.COLUMN_RATIO).append(" INTEGER").append(",");
        builder.append(MusicDbHelper.COLUMN_TYPE).append(" INTEGER").append(",");
        builder.append(MusicDbHelper.COLUMN_DURATION).append(" INTEGER").append(",");
        // The last column has no trailing comma, so the closing parenthesis follows it directly.
        builder.append(MusicDbHelper.COLUMN_UPDATE_TIME).append(" INTEGER");
        builder.append(")");

        db.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}

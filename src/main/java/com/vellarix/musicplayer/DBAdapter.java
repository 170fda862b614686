/*
 * Keeps favourite songs in one SQLite table and offers insert, delete and query calls on it.
 * DatabaseHelper creates the table the first time the database is opened. open must run before any
 * other call, because db stays null until then, and close shuts the database again. Rows get
 * autoincrementing ids, which deleteContact uses and both queries return.
 */
package com.vellarix.musicplayer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourites store: one row a favourite song in the app's own SQLite database.
 */
public class DBAdapter {
    static final String KEY_ROWID = "_id";
    static final String KEY_TITLE = "title";
    static final String KEY_DURATION = "duration";
    static final String KEY_SIZE = "size";
    static final String KEY_PATH = "path";
    static final String KEY_ARTIST = "artist";
    static final String DATABASE_NAME = "favourites.db";
    static final String DATABASE_TABLE = "favourites";
    static final int DATABASE_VERSION = 1;

    /**
     * Only title is NOT NULL. Duration and size are stored as text, so callers pass numbers as
     * strings, for example size "2560.0".
     */
    static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " (" + KEY_ROWID
            + " integer primary key autoincrement, " + KEY_TITLE + " text not null, " + KEY_DURATION
            + " text, " + KEY_SIZE + " text, " + KEY_PATH + " text, " + KEY_ARTIST + " text);";

    private final DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    public DBAdapter(Context ctx) {
        DBHelper = new DatabaseHelper(ctx);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Dropping and recreating the table on a version change discards every stored
            // favourite.
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    public DBAdapter open() {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        DBHelper.close();
    }

    public long insertContact(String title, String duration, String size, String path, String artist) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_DURATION, duration);
        initialValues.put(KEY_SIZE, size);
        initialValues.put(KEY_PATH, path);
        initialValues.put(KEY_ARTIST, artist);
        // Returns the new row id, or -1 when the insert fails, for example on a null title.
        return db.insert(DATABASE_TABLE, null, initialValues);
    }

    public boolean deleteContact(long rowId) {
        // The id is passed as a bound argument. The result is true when at least one row was
        // removed.
        return db.delete(DATABASE_TABLE, KEY_ROWID + " = ?", new String[]{String.valueOf(rowId)}) > 0;
    }

    /**
     * All favourites, columns _id, title, duration, size, path, artist in that order.
     */
    public Cursor getAllContacts() {
        return db.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_TITLE, KEY_DURATION, KEY_SIZE,
                KEY_PATH, KEY_ARTIST}, null, null, null, null, null);
    }

    /**
     * The favourite stored under this title; column 0 is its row id, column 1 its path.
     */
    public Cursor getpath(String title) {
        // Matches the title exactly, so songs that share a title all come back as separate rows.
        return db.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_PATH}, KEY_TITLE + " = ?",
                new String[]{title}, null, null, null);
    }
}

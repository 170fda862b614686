/*
 * Stand-in for the device's media provider (authority "media"), which Robolectric lacks: songs are
 * inserted into MediaStore.Audio.Media.EXTERNAL_CONTENT_URI and kept in an in-memory SQLite database;
 * queries on audio/media, audio/albums, audio/artists, audio/genres and audio/genres/#/members honour
 * projection, selection with arguments and sort order. Albums, artists and genres are views over the
 * songs; an album's, artist's or genre's id is the lowest id of its songs.
 */
package com.vellarix.musicplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Rows live only in this in-memory database, unlike the device's persistent store, so they vanish
 * with the provider.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] TABLES = {"audio", "albums", "artists", "genres", "audio"};
    private static final int MEMBERS = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", 0);
        MATCHER.addURI("media", "external/audio/albums", 1);
        MATCHER.addURI("media", "external/audio/artists", 2);
        MATCHER.addURI("media", "external/audio/genres", 3);
        MATCHER.addURI("media", "external/audio/genres/#/members", MEMBERS);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " album TEXT, genre TEXT, duration INTEGER, _size INTEGER, _data TEXT,"
                + " is_music INTEGER DEFAULT 1, album_art TEXT)");
        db.execSQL("CREATE VIEW albums AS SELECT MIN(_id) AS _id, album, MAX(album_art) AS album_art,"
                + " COUNT(*) AS numsongs FROM audio GROUP BY album");
        db.execSQL("CREATE VIEW artists AS SELECT MIN(_id) AS _id, artist FROM audio GROUP BY artist");
        db.execSQL("CREATE VIEW genres AS SELECT MIN(_id) AS _id, genre AS name FROM audio"
                + " WHERE genre IS NOT NULL GROUP BY genre");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            return null;
        }
        if (match == MEMBERS) {
            String members = "genre IN (SELECT name FROM genres WHERE _id = CAST(? AS INTEGER))";
            selection = selection == null ? members : members + " AND (" + selection + ")";
            String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
            args[0] = uri.getPathSegments().get(3);
            if (selectionArgs != null) {
                System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
            }
            selectionArgs = args;
        }
        return db.query(TABLES[match], projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert("audio", null, values));
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the device's media provider, which reports a MIME type
        // for its audio URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, unlike the device's media provider, which removes
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Likewise updates nothing and returns 0.
        return 0;
    }
}

/*
 * Serves as the base of the album, artist and genre screens: a subclass calls showSongs from
 * onCreate with a title and a MediaStore query. showSongs sets the layout and reads each matching
 * song into songs, and each title into a parallel list shown by a plain ArrayAdapter. A tap passes
 * songs and the tapped position to AllSongMediaPlayer.
 */
package com.vellarix.musicplayer;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.data.MediaData;

import java.util.ArrayList;

/**
 * Shared screen of the album, artist and genre song lists: a name over the songs of one query;
 * tapping a song plays that list from it.
 */
public class SongListDisplay extends Activity {

    ArrayList<MediaData> songs = new ArrayList<MediaData>();

    protected void showSongs(String name, Uri uri, String selection, String[] selectionArgs) {
        setContentView(R.layout.songlist_display);
        ((TextView) findViewById(R.id.listname)).setText(name);
        ((ImageView) findViewById(R.id.imageview1)).setImageResource(R.drawable.list_icon_mp3);

        // The getString indices below rely on this order: title 0, artist 1, duration 2 and file
        // path 3.
        String[] projection = new String[]{
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.DATA,
        };
        ArrayList<String> titles = new ArrayList<String>();
        // Rows come back sorted by title. A null selection, which the genre screen passes, returns
        // every row of the uri.
        Cursor cursor = getContentResolver().query(uri, projection, selection, selectionArgs, MediaStore.Audio.Media.TITLE);
        // A null cursor leaves both lists empty, and the screen shows no songs.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MediaData mediaData = new MediaData();
                mediaData.Title = cursor.getString(0);
                mediaData.Artist = cursor.getString(1);
                mediaData.Duration = cursor.getString(2);
                mediaData.Path = cursor.getString(3);
                songs.add(mediaData);
                // Titles are added in step with songs, so list position i is songs.get(i), which
                // the tap handler relies on.
                titles.add(mediaData.Title);
            }
            cursor.close();
        }

        ListView listView = (ListView) findViewById(R.id.songlistview);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AllSongMediaPlayer.play(SongListDisplay.this, songs, position);
            }
        });
    }
}

/*
 * Opens the shared song list for one album, matching the album column exactly against "Albumname",
 * and then puts that album's cover above the list.
 */
package com.vellarix.musicplayer;

import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

/**
 * The songs of the album named in "Albumname", under its cover from "albumpath".
 */
public class AlbumSongListDisplay extends SongListDisplay {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        String albumname = b.getString("Albumname");
        showSongs(albumname, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ALBUM + " = ?", new String[]{albumname});
        // This must follow showSongs, which sets the layout and a default icon. setCover replaces
        // that icon, or shows the same icon when "albumpath" is missing or unreadable.
        AlbumListAdapter.setCover((ImageView) findViewById(R.id.imageview1), b.getString("albumpath"));
    }
}

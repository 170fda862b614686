/*
 * Opens the shared song list for the songs whose artist column exactly equals "artistname", using
 * that name as the screen's title.
 */
package com.vellarix.musicplayer;

import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The songs of the artist named in "artistname".
 */
public class ArtistSongListDisplay extends SongListDisplay {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String artistname = getIntent().getExtras().getString("artistname");
        showSongs(artistname, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.ARTIST + " = ?", new String[]{artistname});
    }
}

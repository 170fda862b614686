package com.vellarix.musicplayer;

import android.os.Bundle;
import android.provider.MediaStore;

/**
 * The songs of the genre with id "generid", under its name from "genresname".
 */
public class GenresSongListDisplay extends SongListDisplay {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getIntent().getExtras();
        // The members URI of genre "generid" on the external volume already limits the songs, so
        // no selection is needed.
        showSongs(b.getString("genresname"),
                MediaStore.Audio.Genres.Members.getContentUri("external", b.getLong("generid")), null, null);
    }
}

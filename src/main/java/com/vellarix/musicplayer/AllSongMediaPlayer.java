/*
 * Plays one song from a list passed in the starting intent and keeps the current position in
 * index. play packs the list and the position into an intent. onCreate wires the three buttons to
 * onClick and starts the chosen song, and each Previous or Next click calls playSong with a
 * neighbouring position. A single MediaPlayer is reused for every song and released when the
 * activity is destroyed.
 */
package com.vellarix.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data.MediaData;

import java.util.ArrayList;

/**
 * Plays the song at "index" of the list in "keyarraylist"; Previous and Next step through that list.
 */
public class AllSongMediaPlayer extends Activity implements View.OnClickListener {

    ArrayList<MediaData> songs;
    int index;
    MediaPlayer mediaPlayer = new MediaPlayer();
    TextView songtitle;
    TextView artistname;
    Button playpause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player);
        songtitle = (TextView) findViewById(R.id.songtitle);
        artistname = (TextView) findViewById(R.id.artistname);
        playpause = (Button) findViewById(R.id.playpause);
        playpause.setOnClickListener(this);
        findViewById(R.id.previous).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);

        Bundle b = getIntent().getExtras();
        // The extras must hold the list, and "index" must be a valid position in it, or songs.get
        // throws.
        songs = (ArrayList<MediaData>) b.getSerializable("keyarraylist");
        playSong(b.getInt("index"));
    }

    /**
     * Opens the player on the song at index of songs.
     */
    public static void play(Context context, ArrayList<MediaData> songs, int index) {
        Intent intent = new Intent(context, AllSongMediaPlayer.class);
        Bundle b = new Bundle();
        b.putSerializable("keyarraylist", songs);
        b.putInt("index", index);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    public void playSong(int songIndex) {
        index = songIndex;
        MediaData song = songs.get(index);
        songtitle.setText(song.Title);
        artistname.setText(song.Artist);
        try {
            // reset returns the reused player to its idle state, which setDataSource needs when a
            // song was already loaded or playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(song.Path);
            // prepare is synchronous, so start can follow at once. A missing or unplayable file
            // throws here and lands in the catch, which leaves the new title shown and the button
            // label unchanged.
            mediaPlayer.prepare();
            mediaPlayer.start();
            playpause.setText(R.string.pause);
        } catch (Exception e) {
            Log.e("player", "cannot play " + song.Path, e);
            Toast.makeText(this, "Cannot play " + song.Title, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.previous:
                // Previous at the first song and Next at the last one do nothing. From index 1,
                // two Previous clicks stop at 0.
                if (index > 0) {
                    playSong(index - 1);
                }
                break;
            case R.id.next:
                if (index < songs.size() - 1) {
                    playSong(index + 1);
                }
                break;
            // Any other clicked view is the play/pause button, which toggles according to whether
            // the player is playing right now.
            default:
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playpause.setText(R.string.play);
                } else {
                    mediaPlayer.start();
                    playpause.setText(R.string.pause);
                }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's resources. It cannot be used after this call.
        mediaPlayer.release();
        super.onDestroy();
    }
}

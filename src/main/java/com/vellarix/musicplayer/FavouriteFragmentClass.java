/*
 * Shows the favourite songs read from DBAdapter in a song list, with a count line above it.
 * onCreateView registers this fragment's tag with MainActivity, builds the list and fills it
 * through refresh. Other code calls refresh again after the stored favourites change. Tapping a
 * row opens the player on the adapter's current list at that position.
 */
package com.vellarix.musicplayer;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data.MediaData;

import java.util.ArrayList;

/**
 * Lists the favourites stored in DBAdapter; the song list adapter refreshes it when a star is tapped.
 */
public class FavouriteFragmentClass extends Fragment {

    AllSongListAdapter allSongListAdapter;
    TextView favouritetext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.allsong_main, container, false);

        ((MainActivity) getActivity()).setTabFragmentB(getTag());

        ListView listView = (ListView) view.findViewById(R.id.allsonglistview);
        favouritetext = (TextView) view.findViewById(R.id.totalsong);
        allSongListAdapter = new AllSongListAdapter(getActivity());
        listView.setAdapter(allSongListAdapter);
        refresh();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the adapter's own list, so Next and Previous in the player step through
                // the favourites.
                AllSongMediaPlayer.play(getActivity(), allSongListAdapter.data, position);
            }
        });
        return view;
    }

    /**
     * Reloads the shown favourites from the database.
     */
    public void refresh() {
        ArrayList<MediaData> favourites = new ArrayList<MediaData>();
        DBAdapter dba = new DBAdapter(getActivity());
        dba.open();
        Cursor cursor = dba.getAllContacts();
        // The column indices follow the order that getAllContacts selects. Column 0 is the row id,
        // which is skipped here.
        while (cursor.moveToNext()) {
            MediaData mediaData = new MediaData();
            mediaData.Title = cursor.getString(1);
            mediaData.Duration = cursor.getString(2);
            mediaData.Size = cursor.getString(3);
            // The stored size text must parse as a number: "2560.0" gives a Sizeinkb of 2560.0.
            mediaData.Sizeinkb = Double.parseDouble(mediaData.Size);
            mediaData.Path = cursor.getString(4);
            mediaData.Artist = cursor.getString(5);
            favourites.add(mediaData);
        }
        cursor.close();
        // Each refresh opens its own connection and closes it here, along with the helper.
        dba.close();
        // For example, one stored row shows "1 favourite song in Queue".
        favouritetext.setText(favourites.size() + " " + "favourite song in Queue");
        allSongListAdapter.addAll(favourites);
    }

    public void b_updateText(String t) {
        Toast.makeText(getActivity(), "favourite fragment class" + t, Toast.LENGTH_LONG).show();
    }
}

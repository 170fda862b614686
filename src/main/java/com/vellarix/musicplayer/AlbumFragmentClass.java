package com.vellarix.musicplayer;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.data.AlbumData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Grid of albums from the MediaStore albums table, with a search filter and a banner ad.
 */
public class AlbumFragmentClass extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    private InterstitialAd interstitialAds;
    ContentResolver contentResolver;
    AlbumListAdapter albumListAdapter;
    Handler bannerHandler;
    /**
     * Refilled by onCreateView and appended to by prepare, so calling both adds every album twice.
     */
    ArrayList<AlbumData> albumDatas=new ArrayList<>();
    AlbumData albumData;
    FrameLayout adBar;
    AdView adView;
    public AlbumFragmentClass() {
    }


    @Override
    public  View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container,
                              @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.album_main, container, false);

        adBar = (FrameLayout) rootView.findViewById(R.id.addbar);
        // Stays hidden until the banner listener posts message 121 to the handler.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        GridView gridView=(GridView) rootView.findViewById(R.id.albumgridview);
        TextView totalalbum=(TextView) rootView.findViewById(R.id.totalsong);

        albumListAdapter=new AlbumListAdapter(getActivity());
        gridView.setAdapter(albumListAdapter);

        setHasOptionsMenu(true);
        albumDatas.clear();

        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        // Perform a query on the content resolver. The URI we're passing specifies that we
        // want to query for all albums on external storage (e.g. SD card)
        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
        };

        // Sorted by album name, so grid positions follow that order.
        String sortOrder = MediaStore.Audio.Albums.ALBUM;
        Log.e("musicretriver",""+uri.toString());

        // Runs on the calling thread during view creation; a large library delays the first frame.
        Cursor cursor =getActivity().getContentResolver().query(
                uri,        // URI
                projection, // Projection
                null,       // Selection
                null,       // Selection args (none)
                sortOrder   // Sort order
        );

        Log.e("musicretriver","Query finished"+ (cursor==null?"Returned NULL.":"Returned a cursor."));

        // On a null or empty cursor the grid stays empty and the count label keeps its layout
        // text.
        if (cursor == null) {
            // Query failed...
            Log.e("musicretriver","Failed to retrieve music: cursor is null :-(");

        } else if (!cursor.moveToFirst()) {
            // Nothing to query. There is no music on the device.
            Log.e("musicretriver","Failed to move cursor to first row (no query results).");
            cursor.close();
        } else {
            // Read the name, album art and song count of each album
            do
            {
                albumData = new AlbumData();

                // getColumnIndex is fine here because every column read is in the projection.
                albumData.Album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                // ALBUM_ART may be null for albums without cover art, so consumers must handle a
                // null path.
                albumData.Albumpath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                albumData.numofsong = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                Log.e("album column", "" + albumData.Album);
                Log.e("Album path", "" + albumData.Albumpath);

                albumDatas.add(albumData);

            } while (cursor.moveToNext());
            cursor.close();

            // The count is only set when at least one album was read.
            totalalbum.setText(albumDatas.size()+" "+"album in Queue");

            for(int i=0;i<albumDatas.size();i++)
            {

                // This loop only logs each album name; the objects it builds are never stored.
                albumData=new AlbumData();

                albumData.Album=albumDatas.get(i).Album;
                Log.e("Album ", "" + albumData.Album);

            }
            // The adapter copies the list; the click handler reads the adapter's shown items.
            albumListAdapter.addAll(albumDatas);
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each album tap bumps the shared global counter before opening the song list.
                counterdisplay();

                Intent intent = new Intent(getActivity(), AlbumSongListDisplay.class);
                Bundle bundle = new Bundle();
                // The position indexes the adapter's shown (possibly filtered) list.
                bundle.putString("Albumname",albumListAdapter.getItem(position).Album);
                bundle.putString("albumpath",albumListAdapter.getItem(position).Albumpath);
                Log.e("album name", "" + albumListAdapter.getItem(position).Album);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });


        return rootView;

    }

    /**
     * Appends every album to albumDatas and returns that shared list, not a fresh one.
     */
    public ArrayList<AlbumData> prepare(Context c) {
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

        // Perform a query on the content resolver. The URI we're passing specifies that we
        // want to query for all albums on external storage (e.g. SD card)
        String[] projection = new String[]{
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.Albums.ALBUM,
                MediaStore.Audio.Albums.ALBUM_ART,
                MediaStore.Audio.Albums.NUMBER_OF_SONGS,
        };


        Log.e("musicretriver", "" + uri.toString());

        // No sort order, so rows arrive in provider order, unlike the grid query.
        Cursor cursor = c.getContentResolver().query(
                uri,        // URI
                projection, // Projection
                null,       // Selection
                null,       // Selection args (none)
                null  // Sort order
        );

        Log.e("musicretriver", "Query finished" + (cursor == null ? "Returned NULL." : "Returned a cursor."));

        // A null or empty result leaves the list unchanged and returns it as is.
        if (cursor == null) {
            // Query failed...
            Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");

        } else if (!cursor.moveToFirst()) {

            // There is no music on the device.
            Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
            cursor.close();
        } else {
            // Read the name, album art and song count of each album
            do {
                albumData = new AlbumData();

                albumData.Album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM));
                albumData.Albumpath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_ART));
                albumData.numofsong = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS));
                Log.e("album column", "" + albumData.Album);
                Log.e("Album path", "" + albumData.Albumpath);

                albumDatas.add(albumData);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return albumDatas;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Assumes R.menu.main holds an action_search item whose action view is a SearchView.
        SearchView searchView = (SearchView) searchItem.getActionView();

        searchView.setSearchableInfo(
               searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);

        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // this is your adapter that will be filtered
                albumListAdapter.getFilter().filter(query);
                System.out.println("on query submit: " + query);
                albumListAdapter.notifyDataSetChanged();
                return true;
            }

            // Returning true marks the event handled, so the SearchView takes no default action.
            @Override
            public boolean onQueryTextChange(String newText) {
                // this is your adapter that will be filtered
                albumListAdapter.getFilter().filter(newText);
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);

        super.onCreateOptionsMenu(menu, inflater);
    }

    public void counterdisplay()
    {
        // Increments a static shared across the app; it is not synchronized.
        GlobalClass.globalvar++;
        Log.e("counter value",""+GlobalClass.globalvar);

    }

    private void LoadBannerAd(final FrameLayout frame) {
        // Shows the ad bar once the banner listener reports a loaded ad
        bannerHandler = new Handler(new Handler.Callback(){ @Override public boolean handleMessage(Message msg) {
            // 121 is the message code this fragment treats as banner loaded.
            if(msg.what==121) {
                adBar.setVisibility(View.VISIBLE);
            }
            return false;}});


        adView = new AdView(getActivity());
        // The ad unit id must be set before loadAd or the request cannot be made.
        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), bannerHandler));

// Add the AdView to the view hierarchy.

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        // Attaches the banner inside the hidden bar, so it only appears once the bar is shown.
        frame.addView(adView, params);

        adView.loadAd(new AdRequest.Builder().build());
        System.out.println("admob called");

    }

    @Override
    public void onDestroyView() {
        adView.destroy();
        super.onDestroyView();
    }
}

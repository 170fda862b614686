/*
 * Lists the device's audio genres and opens one on tap. onCreateView queries MediaStore genres
 * sorted by name, copies each row into a GenresData in gDatas, passes that list to
 * GenresListAdapter and shows the count. The options menu's SearchView sends typed text to the
 * adapter's filter. A row tap bumps the shared GlobalClass counter, which loads an interstitial ad
 * on every tenth tap, then starts GenresSongListDisplay with that genre's id and name. A banner ad
 * is loaded into a hidden bar that bannerHandler reveals, and prepare repeats the query for
 * callers holding only a Context.
 */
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.data.GenresData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class GenresFragmentClass extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";
    GenresListAdapter genresListAdapter;
    /**
     * Shared by onCreateView and prepare: onCreateView clears it before filling, while prepare
     * appends to it without clearing.
     */
    ArrayList<GenresData> gDatas = new ArrayList<GenresData>();
    AdView adView;
    TextView totalgenres;
    /**
     * Scratch holder for the row currently being built; a fresh object is created per row, so each
     * list entry is distinct.
     */
    GenresData genresData;
    FrameLayout adBar;
    private InterstitialAd interstitialAds;
    /**
     * Built in LoadBannerAd; a message whose what is 121 makes adBar visible, and any other
     * message is ignored.
     */
    Handler bannerHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.genres_main, container, false);
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        // The bar stays GONE until bannerHandler receives what 121, so no blank strip shows at
        // first.
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);
        final ListView listView = (ListView) view.findViewById(R.id.genreslistview);
        totalgenres = (TextView) view.findViewById(R.id.totalsong);
        genresListAdapter = new GenresListAdapter(getActivity());
        listView.setAdapter(genresListAdapter);
        setHasOptionsMenu(true);
        // Fields outlive the view, so onCreateView can run again on the same fragment; clearing
        // keeps genres from being listed twice.
        gDatas.clear();
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        String[] projectionExternal = {"name", "_id"};

        // Sorted by name, so list positions follow alphabetical genre order.
        Cursor cursor = getActivity().getContentResolver().query(uri,
                projectionExternal,
                null,
                null,
                "name");


        Log.e("musicretriver", "Query finished"+ //which cursor? NULL or Returned a cursor
                ((cursor == null)? "Returned NULL." : "Returned a cursor."));
        //if not successful getting cursor OR number of items is zero
        if (cursor == null) { //no cursor, something may be wrong
            // With no cursor the adapter stays empty and totalgenres keeps its layout text.
            Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");
        } else if (!cursor.moveToFirst()) {
            Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
            // A cursor with zero rows is closed here, since the loop branch that would close it is
            // skipped.
            cursor.close();
        } else {
            do {
                genresData = new GenresData();
                genresData.name = cursor.getString(cursor.getColumnIndex("name"));
                int index = cursor.getColumnIndex("_id");
                genresData.id = cursor.getInt(index);
                // Reads the same _id column again as a string and parses it, so genreId is a long
                // copy of id, as in id 5 giving genreId 5L.
                genresData.genreId = Long.parseLong(cursor.getString(index));
                Log.e("genres name", genresData.name + "");
                Log.e("genres id", genresData.id + "");
                gDatas.add(genresData);
            } while (cursor.moveToNext());
            cursor.close();
            for (int i = 0; i < gDatas.size(); i++) {
                Log.e("genres in arraylist", gDatas.get(i).name + "");
            }
            // For example, 12 rows give the text "12 genres in Queue".
            totalgenres.setText(gDatas.size() + " " + "genres in Queue");
            // The adapter copies the rows into its own list, so later changes to gDatas don't
            // reach the shown rows.
            genresListAdapter.addAll(gDatas);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Counts the tap before launching, so the tenth tap both requests an interstitial
                // and opens the song list.
                counterdisplay();
                Intent i = new Intent(getActivity(), GenresSongListDisplay.class);

                Bundle bundle = new Bundle();
                // The position indexes the adapter's shown (possibly filtered) list.
                bundle.putLong("generid", genresListAdapter.getItem(position).genreId);
                bundle.putString("genresname", genresListAdapter.getItem(position).name);
                i.putExtras(bundle);

                startActivity(i);
            }
        });

        return view;
    }

    /**
     * Queries the same genres with no sort order, so rows come in provider order. A null cursor
     * returns the current gDatas, a cursor with no rows returns null, and otherwise rows are
     * appended to gDatas and that same list object is returned, not a copy.
     */
    public ArrayList<GenresData> prepare(Context c) {
        ArrayList<GenresData> gDatass = null;
        Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;

        ContentResolver cr = c.getContentResolver();
        String[] projectionExternal = {"name", "_id"};
        Cursor cursor = cr.query(uri,
                projectionExternal,
                null,
                null,
                null);

        Log.e("musicretriver", "Query finished"+ //which cursor? NULL or Returned a cursor
                ((cursor == null)? "Returned NULL." : "Returned a cursor."));
        //if not successful getting cursor OR number of items is zero
        if (cursor == null) { //no cursor, something may be wrong
            Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");
            gDatass = gDatas;
        } else if (!cursor.moveToFirst()) {
            Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
            cursor.close();
        } else {
            do {
                genresData = new GenresData();
                genresData.name = cursor.getString(cursor.getColumnIndex("name"));
                int index = cursor.getColumnIndex("_id");
                genresData.id = cursor.getInt(index);
                genresData.genreId = Long.parseLong(cursor.getString(index));
                Log.e("genres name", genresData.name + "");
                Log.e("genres id", genresData.id + "");
                gDatas.add(genresData);
            } while (cursor.moveToNext());
            cursor.close();
            gDatass = gDatas;
        }
        return gDatass;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // R.menu.main must contain an action_search item whose action view is a SearchView, or the
        // cast and calls below fail.
        inflater.inflate(R.menu.main, menu);
        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String newText) {
                // this is your adapter that will be filtered
                genresListAdapter.getFilter().filter(newText);
                System.out.println("on text chnge text: " + newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // this is your adapter that will be filtered
                genresListAdapter.getFilter().filter(query);
                System.out.println("on query submit: " + query);
                // Filtering runs asynchronously, so the filtered rows are applied later when the
                // filter publishes its results.
                genresListAdapter.notifyDataSetChanged();
                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * GlobalClass.globalvar is a static counter shared across the app. Each call adds one, and a
     * fresh interstitial is requested only when the new value is a multiple of ten, for example
     * going from 9 to 10 or from 19 to 20.
     */
    public void counterdisplay() {
        GlobalClass.globalvar = GlobalClass.globalvar + 1;
        Log.e("counter value", GlobalClass.globalvar + "");
        if (GlobalClass.globalvar % 10 == 0) {

            interstitialAds = new InterstitialAd(getActivity());
            interstitialAds.setAdUnitId(getResources().getString(R.string.full_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAds.loadAd(adRequest);
            // The ad is shown only once it reports loaded and isLoaded confirms it; a failed load
            // is only passed to the parent listener.
            interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (interstitialAds.isLoaded()) {
                        interstitialAds.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }
            });
        }
    }
    /**
     * Creates the banner, adds it centered horizontally inside adBar, and starts its load.
     * BannerAdListner gets bannerHandler so it can post the message that reveals the bar.
     */
    private void LoadBannerAd(final FrameLayout adBar) {
        // Created on the thread running onCreateView, so handleMessage runs there and can change
        // adBar's visibility.
        bannerHandler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {

                switch (msg.what){
                    case 121:
                        adBar.setVisibility(View.VISIBLE);
                        break;

                }
                // Returning false lets the Handler also run its own handleMessage after this
                // callback.
                return false;
            }
        });
        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(),bannerHandler));
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
        adBar.addView(adView, layout);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    @Override
    public void onDestroyView() {
        // adView is always created in onCreateView through LoadBannerAd, so it is set by the time
        // the view is destroyed.
        adView.destroy();
        super.onDestroyView();
    }
}

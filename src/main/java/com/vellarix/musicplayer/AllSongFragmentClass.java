/*
 * Builds the all-songs tab. onCreateView queries MediaStore for rows flagged as music, sorted by
 * title, and turns each row into a MediaData in aDatas. That list is handed to AllSongListAdapter.
 * Tapping a row opens AllSongMediaPlayer with the adapter's current list and the tapped index.
 * When songs exist, the options menu adds a SearchView that filters the adapter by title. A banner
 * ad is built into a hidden frame, which a Handler shows on message 121. prepare repeats the query
 * with a caller's Context and returns the same aDatas list.
 */
package com.vellarix.musicplayer;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.Toast;

import com.example.data.MediaData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class AllSongFragmentClass extends Fragment {

    public static final String ARG_SECTION_NUMBER = "section_number";

    AllSongListAdapter allSongListAdapter;
    Cursor cursor;
    /**
     * Rows read from MediaStore. Both onCreateView and prepare fill this list and share the
     * mediaData field as scratch space for each row.
     */
    ArrayList<MediaData> aDatas = new ArrayList<MediaData>();
    ArrayList<MediaData> mArrayList = new ArrayList<>();
    MediaData mediaData;
    ListView listView;
    FrameLayout adBar;
    AdView adView;
    Handler bannerHandler;
    private InterstitialAd interstitialAds;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ad frame starts GONE and is only made visible by bannerHandler, so an ad that never
        // triggers message 121 leaves no empty strip.
        View view = inflater.inflate(R.layout.allsong_main, container, false);
        adBar = (FrameLayout)view.findViewById(R.id.addbar);
        adBar.setVisibility(View.GONE);
        LoadBannerAd(adBar);

        ((MainActivity) getActivity()).setTabFragmentB(getTag());

        listView = (ListView) view.findViewById(R.id.allsonglistview);
        TextView totalsong = (TextView) view.findViewById(R.id.totalsong);

        // The adapter takes the hosting activity as its context; it also needs that activity to be
        // a MainActivity when a favourite star is tapped.
        allSongListAdapter = new AllSongListAdapter(getActivity());
        listView.setAdapter(allSongListAdapter);
        listView.setTextFilterEnabled(true);
        aDatas.clear();

        // Everything returned from an audio query.
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        Log.e("musicretriver",""+musicUri.toString());
        String[] projection = new String[]{
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA,
        };
        // IS_MUSIC = 1 keeps only the audio rows MediaStore marks as music. The sort order is the
        // TITLE column, so the list and the player's index order follow title order.
        String Selection = MediaStore.Audio.Media.IS_MUSIC + " = 1";
        String[] SelectionArgs = null;
        String SortOrder = MediaStore.Audio.Media.TITLE;
        // The query runs on the calling thread while the view is created; getActivity() is
        // non-null here because onCreateView runs while the fragment is attached.
        cursor =  getActivity().getContentResolver().query(musicUri, projection, Selection, SelectionArgs, SortOrder);

        Log.e("musicretriver", "Query finished" + ((cursor == null) ? "Returned NULL." : "Returned a cursor."));
        // A null cursor only logs: no dialog is shown, the list stays empty and no search menu is
        // added.
        if (cursor == null)
        {
            Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");
        }
        else if (!cursor.moveToFirst())
        {
            Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
            cursor.close();
            // Zero rows shows a non-cancelable dialog whose only button just dismisses it;
            // setHasOptionsMenu is not reached, so no search action appears.
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(getActivity());
            alt_bld.setMessage("Copy music to your phone or sd card");
            alt_bld.setCancelable(false);
            alt_bld.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            AlertDialog alert = alt_bld.create();
            // Title for AlertDialog
            alert.setTitle("My Music");
            // Icon for AlertDialog
            alert.setIcon(R.drawable.list_icon_mp3);

            alert.show();
        }
        else
        {
            // A do/while is used because moveToFirst above has already placed the cursor on the
            // first row; a while(moveToNext) loop would skip it.
            do
            {

                mediaData = new MediaData();

                mediaData.Artist= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                mediaData.Album= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                mediaData.Title=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                mediaData.Duration=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                mediaData.Path= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                mediaData.Size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                // SIZE is read as text and parsed to long; a null size counts as 0.
                long size = mediaData.Size == null ? 0 : Long.parseLong(mediaData.Size);
                // Integer division truncates, so 1536 bytes gives 1 KB and anything under 1024
                // bytes gives 0 KB.
                mediaData.Sizeinkb = size/ 1024;

                Log.e("Artist Column",""+ mediaData.Artist);
                Log.e("album column",""+ mediaData.Album);
                Log.e("Id",""+ mediaData.Id);
                Log.e("titlem column",""+mediaData.Title);
                Log.e("duration column",""+mediaData.Duration);
                Log.e("path",""+mediaData.Path);

                // Rows are appended to aDatas, emptied above each time the view is made; prepare()
                // appends to it too, so calling both doubles the entries.
                aDatas.add(mediaData);

            } while (cursor.moveToNext());

            cursor.close();
            // For example, 12 rows give the label "12 song in Queue".
            totalsong.setText(aDatas.size() + " " + "song in Queue");
            // The menu is requested only when at least one song was read, so the search view can
            // always filter a non-empty list.
            setHasOptionsMenu(true);

            // addAll copies the rows into the adapter's own list, so later changes to aDatas are
            // not seen until addAll is called again.
            allSongListAdapter.addAll(aDatas);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Every tap bumps the shared GlobalClass counter before the player is started.
                counterdisplay();
                mediaData=new MediaData();
                // The position indexes the adapter's shown list, which after a search is the
                // filtered subset.
                mediaData.Path=allSongListAdapter.getItem(position).Path;
                mediaData.Title=allSongListAdapter.getItem(position).Title;

                Intent intent=new Intent(getActivity(), AllSongMediaPlayer.class);
                Bundle b = new Bundle();
                // The shown list goes to the player with the tapped index, so the player can step
                // through neighbours.
                b.putSerializable("keyarraylist", allSongListAdapter.data);
                // The index is the position in the shown list, so it matches the list sent
                // alongside it even when a search is active.
                b.putInt("index", position);

                intent.putExtras(b);
                startActivity(intent);

            }

        });

        return view;
    }

    /**
     * Android re-creates fragments through a public no-argument constructor, so state must come
     * from arguments or lifecycle methods, not from constructor parameters.
     */
    public AllSongFragmentClass() {
        // Required empty public constructor
    }
    public void b_updateText( String t)
    {
        // Shows a long toast of the fixed prefix followed by t.
        Toast.makeText(getActivity(),"favourite fragment class"+t,Toast.LENGTH_LONG).show();
    }

    // Get a list of files
    public ArrayList<MediaData> prepare(Context c) {
        // Everything returned from an audio query.
        Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Differs from onCreateView in three ways: it uses the given Context, it passes no sort
        // order, so rows come back in the provider's default order, and it shows no dialog on
        // empty results. It returns aDatas itself rather than a copy, and it appends to that list
        // without clearing it first.
        Log.e("musicretriver",""+musicUri.toString());
        String[] projection = new String[]{
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DATA,
        };
        String Selection = MediaStore.Audio.Media.IS_MUSIC + " = 1";
        String[] SelectionArgs = null;
        String SortOrder = null;
        Cursor cursor = c.getContentResolver().query(musicUri, projection, Selection, SelectionArgs, SortOrder);

        Log.e("musicretriver", "Query finished" + ((cursor == null) ? "Returned NULL." : "Returned a cursor."));
        if (cursor == null)
        {
            Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");
        }
        else if (!cursor.moveToFirst())
        {
            Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
            cursor.close();
        }
        else
        {
            do
            {

                mediaData = new MediaData();

                mediaData.Artist= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                mediaData.Album= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                mediaData.Title=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                mediaData.Duration=cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
                mediaData.Path= cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                mediaData.Size = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
                long size = mediaData.Size == null ? 0 : Long.parseLong(mediaData.Size);
                mediaData.Sizeinkb = size/ 1024;

                Log.e("Artist Column",""+mediaData.Artist);
                Log.e("album column",""+mediaData.Album);
                Log.e("Id",""+mediaData.Id);
                Log.e("titlem column",""+mediaData.Title);
                Log.e("duration column",""+mediaData.Duration);
                Log.e("path",""+mediaData.Path);

                aDatas.add(mediaData);

            } while (cursor.moveToNext());

            cursor.close();
        }
        return aDatas;
    }

    @Override
    public  void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Runs only after setHasOptionsMenu(true), which onCreateView calls only when the query
        // returned rows.
        inflater.inflate(R.menu.main, menu);
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // The search view uses the searchable configuration of the hosting activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.setIconifiedByDefault(true);
        SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
        {

            @Override
            public boolean onQueryTextChange(String newText)
            {
                // this is your adapter that will be filtered
                allSongListAdapter.getFilter().filter(newText);
                // Each keystroke re-filters, so the list narrows while the user types.
                System.out.println("on text chnge text: "+newText);
                return true;
            }
            @Override
            public boolean onQueryTextSubmit(String query)
            {


                allSongListAdapter.getFilter().filter(query);
                System.out.println("on query submit: "+query);
                // Filter.filter runs asynchronously, so this notify runs before the new results
                // arrive; the adapter's publishResults notifies again once filtering finishes.
                allSongListAdapter.notifyDataSetChanged();

                return true;
            }
        };
        searchView.setOnQueryTextListener(textChangeListener);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Increments the shared GlobalClass.globalvar counter and logs the new value.
     */
    public void counterdisplay()
    {

        GlobalClass.globalvar++;
        Log.e("counter value",""+GlobalClass.globalvar);
    }

    /**
     * Creates the AdView in code with the banner_id unit and the smart banner size, centres it in
     * the given frame and requests an ad. bannerHandler is passed to the ad listener, which is how
     * the frame is later shown.
     */
    private void LoadBannerAd(FrameLayout frame) {

        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only a message whose what is 121 reveals the ad bar; returning false lets the
                // Handler's own handleMessage run as well.
                if (msg.what == 121) {

                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        adView = new AdView(getActivity());
        adView.setAdUnitId(getResources().getString(R.string.banner_id));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(getActivity(), bannerHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        frame.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
    }

    @Override
    public void onDestroyView() {
        // The AdView was made in onCreateView, so it is destroyed along with the view; a later
        // onCreateView builds a new one.
        adView.destroy();
        super.onDestroyView();
    }
}

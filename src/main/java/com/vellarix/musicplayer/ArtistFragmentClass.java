/*
 * Shows the artists from the device's external audio store in a grid, with a search box that
 * narrows the list and ads placed around it. onCreateView queries the artist table sorted by name
 * and copies each row's id and name into artistDatas. It hands that list to ArtistListAdapter and
 * makes a tap on a cell open ArtistSongListDisplay with that artist's name. The options menu's
 * SearchView sends the typed text to the adapter's filter. Each tap also counts toward an
 * interstitial ad. A banner is loaded into a bar that starts hidden and is shown when the banner
 * handler receives a message whose what is 121.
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
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.data.ArtistData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class ArtistFragmentClass extends Fragment {
ArtistListAdapter artistListAdapter;
	/**
	 * Full query result; refilled in onCreateView and also appended to by prepare, so calling both
	 * leaves duplicate artists in the list.
	 */
	ArrayList<ArtistData> artistDatas = new ArrayList<ArtistData>();
   	public static final String ARG_SECTION_NUMBER = "section_number";
	/**
	 * Scratch object reused for every cursor row; after a load it holds the last row built.
	 */
	ArtistData artistData;
   	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
   	/**
   	 * Created in LoadBannerAd during onCreateView and destroyed in onDestroyView, so those two
   	 * must stay paired.
   	 */
   	AdView adView;
	Handler bannerHandler;
	FrameLayout  adBar;
	
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final 
	ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.artist_main, container, false);
		
		// The bar starts GONE so no empty strip shows before an ad arrives; the banner's handler
		// makes it visible later.
		adBar = (FrameLayout) rootView.findViewById(R.id.addbar);
		this.adBar.setVisibility(View.GONE);
		LoadBannerAd(adBar);
		GridView gridView = (GridView) rootView
				.findViewById(R.id.artistgridview);
		final TextView totalartist=(TextView)rootView.findViewById(R.id.totalsong);
		artistListAdapter = new ArtistListAdapter(getActivity());

		gridView.setAdapter(artistListAdapter);
		setHasOptionsMenu(true);
		// Clearing before the query keeps a recreated view from stacking a second copy of every
		// artist.
		artistDatas.clear();
		Uri  contentUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
		String order=MediaStore.Audio.Artists.ARTIST;
		String projection[] ={MediaStore.Audio.Artists._ID,MediaStore.Audio.Artists.ARTIST};
		Log.e("Artistdataretriver", "" + contentUri.toString());
		// Rows come back sorted by artist name, so the grid shows them alphabetically; a filter
		// keeps that order.
		Cursor musicCursor = getActivity().getContentResolver().query(contentUri,projection,null, null, order);
		
		Log.e("musicretriver", "Query finished"
				+ ((musicCursor == null) ? "Returned NULL." : "Returned a cursor."));
// There are three outcomes. A null cursor leaves the grid empty and the count text as the layout
// defines it. A cursor with no rows is closed and also leaves the grid empty. Otherwise every row
// is read.
if (musicCursor == null) {
		// query failed, handle error.
		Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");
	} else if (!musicCursor.moveToFirst()) {
		Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
		musicCursor.close();
	} else {
		// A do-while is used because moveToFirst already placed the cursor on row one; a plain
		// while with moveToNext would skip that row.
		do {
			artistData=new ArtistData();
			// Both columns are in the projection, so these indexes are found; they are looked up
			// again for each row.
			int nameIndex = musicCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
			int idIndex = musicCursor.getColumnIndex(MediaStore.Audio.Artists._ID);
			artistData.artistname = musicCursor.getString(nameIndex);
			
			artistData.id=musicCursor.getString(idIndex);
			Log.e("List Of Artist",""+artistData.artistname);
			artistDatas.add(artistData);
		} while (musicCursor.moveToNext());
		musicCursor.close();
		// For example, 12 rows give the text "12 artist album in Queue".
		totalartist.setText(artistDatas.size()+" "+"artist album in Queue");
		for(int i=0;i<artistDatas.size();i++){
			artistData=new ArtistData();
			artistData.artistname=artistDatas.get(i).artistname;
		Log.e("artistname in array",""+artistData.artistname);
		}
		// The adapter copies the entries into its own list, so later edits to artistDatas reach
		// the grid only through another addAll.
		artistListAdapter.addAll(artistDatas);
		
	}
gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The tap is counted before the activity starts, so every tenth tap also requests an
		// interstitial.
		counterdisplay();

		Intent artist = new Intent(getActivity(),
				ArtistSongListDisplay.class);
		Bundle b = new Bundle();
		// the adapter holds the currently shown (possibly filtered) list
		b.putString("artistname",artistListAdapter.getItem(position).artistname);
		artist.putExtras(b);
		startActivity(artist);
	
	}
});
		
		return rootView;
	}

	/**
	 * Runs the same query with no sort order, so rows come in the provider's default order. It
	 * appends to the shared artistDatas list and returns it, or returns the unchanged list when
	 * the cursor is null. It returns null only when the query has no rows.
	 */
	public ArrayList<ArtistData> prepare(Context c) {
		Uri contentUri = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;

		String projection[] ={MediaStore.Audio.Artists._ID,MediaStore.Audio.Artists.ARTIST};

		Log.e("Artistdataretriver", "" + contentUri.toString());
		ContentResolver contentResolver = c.getContentResolver();
		Cursor musicCursor = contentResolver.query(contentUri,projection,null, null, null);
		
		Log.e("musicretriver", "Query finished"
				+ ((musicCursor == null) ? "Returned NULL." : "Returned a cursor."));
if (musicCursor == null) {
		// query failed, handle error.
		Log.e("musicretriver", "Failed to retrieve music: cursor is null :-(");
	} else if (!musicCursor.moveToFirst()) {
		Log.e("musicretriver", "Failed to move cursor to first row (no query results).");
		musicCursor.close();
		return null;
	} else {
		do {
			artistData=new ArtistData();
			int nameIndex = musicCursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
			int idIndex = musicCursor.getColumnIndex(MediaStore.Audio.Artists._ID);
			artistData.artistname = musicCursor.getString(nameIndex);
			
			artistData.id=musicCursor.getString(idIndex);
			Log.e("List Of Artist",""+artistData.artistname);
			artistDatas.add(artistData);
		} while (musicCursor.moveToNext());
		musicCursor.close();
	}

		return artistDatas;

	}
	 /**
	  * Called because onCreateView set setHasOptionsMenu(true).
	  */
	 @Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		 inflater.inflate(R.menu.main, menu);

			SearchManager searchManager = (SearchManager) getActivity()
					.getSystemService(Context.SEARCH_SERVICE);

			// Expects the main menu to have an action_search item whose action view is a
			// SearchView.
			SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
			searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
			searchView.setIconifiedByDefault(true);

			// Both callbacks feed the adapter's filter. Filter.filter works asynchronously, and
			// the grid changes when the filter publishes its results.
			SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					
					// this is your adapter that will be filtered
					artistListAdapter.getFilter().filter(query);
					System.out.println("on query submit: " + query);
					artistListAdapter.notifyDataSetChanged();
					// Returning true marks the query as handled, so SearchView does not run its
					// default search action.
					return true;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					// this is your adapter that will be filtered
					artistListAdapter.getFilter().filter(newText);
					System.out.println("on text chnge text: " + newText);
					return true;
				}
			};
			searchView.setOnQueryTextListener(textChangeListener);
			super.onCreateOptionsMenu(menu, inflater);
		}

	private InterstitialAd interstitialAds;

	/**
	 * GlobalClass.globalvar is a static counter, shared outside this fragment. An interstitial is
	 * requested only when the count reaches a multiple of ten: taps 10, 20, 30 and so on.
	 */
	public void counterdisplay() {
		GlobalClass.globalvar++;
		
		Log.e("counter value", "" + GlobalClass.globalvar);
		if ((GlobalClass.globalvar % 10) == 0) {
			// A new ad object is made per request; the listener below shows it once loading
			// finishes.
			interstitialAds = new InterstitialAd(getActivity());
			// Defined in res/values/strings.xml
			interstitialAds.setAdUnitId(getResources().getString(
					R.string.full_id));

			AdRequest ad = new AdRequest.Builder().build();

			// start loading ad in the background
			interstitialAds.loadAd(ad);

			// set ad listner

			interstitialAds.setAdListener(new ToastAdListener(getActivity()) {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// The check ensures show is called only on an ad that has finished loading.
					if (interstitialAds.isLoaded()) {
						// ad is loaded. show it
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
	 * Adds a banner AdView to the given frame and starts loading it. The bar is revealed only
	 * through the handler below.
	 */
	private void LoadBannerAd(FrameLayout frame) {
		bannerHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == 121) {
					adBar.setVisibility(View.VISIBLE);
				}

				// Returning false from a Handler.Callback lets the Handler's own handleMessage run
				// as well.
				return false;
			}
		});
		adView = new AdView(getActivity());
		adView.setAdUnitId(getResources().getString(R.string.banner_id));
		// SMART_BANNER sizes the ad to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdListener(new BannerAdListner(getActivity(), bannerHandler));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

		frame.addView(adView, layoutParams);
		AdRequest ad = new AdRequest.Builder().build();
		adView.loadAd(ad);
		System.out.println("admob called");
	}

	@Override
	public void onDestroyView() {
		// adView is set in onCreateView via LoadBannerAd, so this relies on onCreateView having
		// run.
		adView.destroy();
		super.onDestroyView();
	}
}

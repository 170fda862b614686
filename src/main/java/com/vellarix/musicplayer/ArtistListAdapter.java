/*
 * Backs the artist grid. data is the list the grid shows, filled by addAll, and each cell shows an
 * artist name beside a fixed icon. The first filter run snapshots data into ori. Each run then
 * sets data to the entries of ori whose names contain the query, or to ori itself when the query
 * is empty. Because ori is taken only once, a later addAll changes data but not what later filters
 * search.
 */
package com.vellarix.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.data.ArtistData;

import java.util.ArrayList;
import java.util.Locale;

public class ArtistListAdapter extends BaseAdapter implements Filterable{
	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * The list currently shown; after filtering it points at a new subset list or at ori.
	 */
	ArrayList<ArtistData> data=new ArrayList<ArtistData>();
	/**
	 * Unfiltered snapshot; null until the first filter run.
	 */
	ArrayList<ArtistData> ori;
	public ArtistListAdapter(Activity c) {
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = c;
	}

	public int getCount() {
		return data.size();
	}

	public ArtistData getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it shifts when a filter changes the list.
		return position;
	}

	/**
	 * Replaces the contents instead of appending. A null argument throws inside the try, leaving
	 * the list cleared; the grid is still notified.
	 */
	public void addAll(ArrayList<ArtistData> files) {
		try {
			data.clear();
			data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled cell reuses the views cached in its tag, so findViewById runs only when a
		// cell is first inflated.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.artistlist_item, null);
			holder = new ViewHolder();
			holder.artistimage=(ImageView)convertView.findViewById(R.id.imageview1);
			holder.artistName = (TextView) convertView
					.findViewById(R.id.artistname);
	
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			
			String songartistname=data.get(position).artistname;
			// The match ignores case, but replace is case-sensitive, so only the exact text
			// "<unknown>" is rewritten to "unknown".
			if("<unknown>".equalsIgnoreCase(songartistname)){
				
				String newString = songartistname.replace("<unknown>","unknown");
			holder.artistName.setText(newString);
			}
			else{
			holder.artistName.setText(data.get(position).artistname);
			}
			holder.artistimage.setImageResource(R.drawable.list_icon_mp3);
			
		} catch (Exception e) {
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView artistimage;
		TextView artistName;
		
	}
	DataFilter dataFilter;
	@Override
	public Filter getFilter() {
		// One filter is created lazily and reused for every query.
		if (dataFilter == null) {

			dataFilter = new DataFilter();
			notifyDataSetChanged();
		}
		return dataFilter;
	}

	private class DataFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Locale locale = Locale.getDefault();
			CharSequence charSequence = constraint.toString().toLowerCase(
					locale);

			FilterResults result = new FilterResults();

			// The first run copies whatever data holds at that moment; later runs search this
			// copy, never the narrowed list.
			if (ori == null)
				ori = new ArrayList<ArtistData>(data);

			if (charSequence != null
					&& charSequence.toString().length() > 0) {
				ArrayList<ArtistData> filteritems = new ArrayList<ArtistData>();
				int l = ori.size();
				for (int i = 0; i < l; i++) {
					ArtistData item = ori.get(i);
					String name = ori.get(i).artistname;
					if (name.toLowerCase(locale)
							.contains(charSequence)) {
						filteritems.add(item);
					}
				}
				result.count = filteritems.size();
				result.values = filteritems;
			} else {
				synchronized (this) {
					result.values = ori;
					result.count = ori.size();
				}
			}
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			Log.e("published", "published");
			Log.i("publish result", "publish result");
			// This runs on the main thread. After an empty query, data and ori are the same list
			// object.
			data = (ArrayList<ArtistData>) results.values;

			// With zero matches the grid is invalidated instead of just notified.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}
	}

}

/*
 * Feeds album rows to a grid. addAll replaces the backing list, and getView binds each row,
 * through a ViewHolder, to a cover, a name and "N songs". The filter narrows the list to albums
 * whose name contains the query. Filtering works in two steps that share the adapter's fields:
 * performFiltering builds a new list from the snapshot in ori, and publishResults swaps that list
 * into data and notifies the grid.
 */
package com.vellarix.musicplayer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.data.AlbumData;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Grid adapter over albums, with cover, name and song count, filtered on the album name.
 */
public class AlbumListAdapter extends BaseAdapter implements Filterable {
	private LayoutInflater inflater;
	/**
	 * getCount, getItem and getView read this list, and publishResults replaces it with the
	 * filtered list rather than editing it.
	 */
	ArrayList<AlbumData> data = new ArrayList<AlbumData>();
	/**
	 * Snapshot of the unfiltered list, taken on the first filter pass.
	 */
	ArrayList<AlbumData> ori;

	public AlbumListAdapter(Activity c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return data.size();
	}

	public AlbumData getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids change whenever the list is filtered.
		return position;
	}

	public void addAll(ArrayList<AlbumData> files) {
		try {
			// Clearing first makes addAll replace the list rather than append to it. The notify
			// below runs even if the copy throws.
			data.clear();
			data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	/**
	 * Shows the cover decoded from albumpath, or list_icon_mp3 where there is none or it is unreadable.
	 */
	static void setCover(ImageView imageView, String albumpath) {
		// decodeFile returns null for a file that is missing or cannot be decoded, so both cases
		// fall back to the icon, just as a null path does.
		Bitmap cover = albumpath == null ? null : BitmapFactory.decodeFile(albumpath);
		if (cover != null) {
			imageView.setImageBitmap(cover);
		} else {
			imageView.setImageResource(R.drawable.list_icon_mp3);
		}
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated, its three views are looked up once and the holder is kept in
		// the tag. A recycled row reuses that holder, so every field must be set again below, or
		// the row would keep the previous album's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.albumlist_item, null);
			holder = new ViewHolder();
			holder.albumimage = (ImageView) convertView.findViewById(R.id.imageview1);
			holder.albumName = (TextView) convertView.findViewById(R.id.albumname);
			holder.numofsong = (TextView) convertView.findViewById(R.id.numofsong);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AlbumData album = data.get(position);
		setCover(holder.albumimage, album.Albumpath);
		holder.albumName.setText(album.Album);
		// For example, numofsong 2 shows "2 songs", and 1 shows "1 songs".
		holder.numofsong.setText(album.numofsong + " songs");
		return convertView;
	}

	public class ViewHolder {
		ImageView albumimage;
		TextView albumName;
		TextView numofsong;
	}

	DataFilter dataFilter;

	@Override
	public Filter getFilter() {
		// One filter is made per adapter, on the first request, and reused after that.
		if (dataFilter == null) {
			dataFilter = new DataFilter();
		}
		return dataFilter;
	}

	private class DataFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			Locale locale = Locale.getDefault();
			// The query and the names are lower-cased with the same locale, which makes the match
			// ignore case: "sec" matches the album "Second".
			String query = constraint.toString().toLowerCase(locale);
			FilterResults result = new FilterResults();
			// The full list is copied only once. Later queries, including an empty one that
			// matches every album, filter from this copy instead of from an already narrowed data.
			if (ori == null)
				ori = new ArrayList<AlbumData>(data);
			ArrayList<AlbumData> filteritems = new ArrayList<AlbumData>();
			for (AlbumData album : ori) {
				if (album.Album.toLowerCase(locale).contains(query)) {
					filteritems.add(album);
				}
			}
			result.count = filteritems.size();
			result.values = filteritems;
			return result;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// The result list becomes what getCount reads. An empty result invalidates the grid
			// instead of just notifying it.
			data = (ArrayList<AlbumData>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}

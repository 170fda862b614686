/*
 * Backs the genre ListView with a list that search can narrow. addAll replaces data, getView binds
 * each row's title, and DataFilter matches a lowercase substring against ori, a snapshot of data
 * taken on the first filter run, then publishes the matches as the new data. getCount and getItem
 * read the current, possibly filtered data, so a click position indexes the rows on screen.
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

import com.example.data.GenresData;

import java.util.ArrayList;
import java.util.Locale;

public class GenresListAdapter extends BaseAdapter implements Filterable {
    private Activity mContext;
    ArrayList<GenresData> data = new ArrayList<GenresData>();
    /**
     * Set once, on the first performFiltering, and never refreshed; later addAll calls change data
     * but not this snapshot.
     */
    ArrayList<GenresData> ori;
    DataFilter dataFilter;
    private LayoutInflater inflater;

    public GenresListAdapter(Activity c) {

        this.inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }

    @Override
    public int getCount() {

        return data.size();
    }

    @Override
    public GenresData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when filtering changes the shown list.
        return position;
    }

    /**
     * Clears and copies rather than keeping the given list; a null argument leaves data empty
     * because the exception is caught.
     */
    public void addAll(ArrayList<GenresData> files) {
        try {
            this.data.clear();
            this.data.addAll(files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.genreslist_item, null);
            holder = new ViewHolder();
            holder.defaultimage = (ImageView) convertView.findViewById(R.id.imageview1);
            holder.genrestitle = (TextView) convertView.findViewById(R.id.genrestitle);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }
        try {
            holder.defaultimage.setBackgroundResource(R.drawable.list_icon_mp3);
            String genresname = data.get(position).name;
            // Matches "<unknown>" in any letter case, but replace is case-sensitive: "<unknown>"
            // shows as "unknown" while "<UNKNOWN>" shows unchanged.
            if ("<unknown>".equalsIgnoreCase(genresname))
            {
                String newString = genresname.replace("<unknown>","unknown");
                holder.genrestitle.setText(newString);
            }
            else {
                holder.genrestitle.setText(data.get(position).name);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused, so ori is shared across all searches.
        if (dataFilter == null) {
            dataFilter = new DataFilter();
            notifyDataSetChanged();
        }
        return dataFilter;
    }

    public class ViewHolder {
        ImageView defaultimage;
        TextView genrestitle;
    }

    private class DataFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Locale locale = Locale.getDefault();

            // Both query and names are lowercased with the default locale, so "ro" matches "Rock"
            // and "Euro".
            constraint = constraint.toString().toLowerCase(locale);
            FilterResults result = new FilterResults();

            if (ori == null) {
                ori = new ArrayList<GenresData>(data);
            }

            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<GenresData> filteredItems = new ArrayList<GenresData>();
                for (int i = 0, l = ori.size(); i < l; i++) {
                    GenresData item = ori.get(i);

                    String name = ori.get(i).name;
                    if (name.toLowerCase(locale).contains(constraint))
                        filteredItems.add(item);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            } else {
                // An empty query publishes ori itself, so afterwards data and ori are one list and
                // addAll also changes ori.
                synchronized (this) {
                    result.values = ori;
                    result.count = ori.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            Log.e("published", "published");
            Log.i("publish result", "publish result");
            data = (ArrayList<GenresData>) results.values;
            // A count of zero, such as a query matching nothing, invalidates the list instead of
            // only refreshing it.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

/*
 * Supplies the song rows for the all-songs list and filters them by title. data is the list that
 * is shown; addAll replaces its contents, and DataFilter swaps in a filtered list. getView binds
 * each row with rounded embedded art, a shortened title and artist, a formatted duration and size,
 * and a favourite star. The star's state comes from a DBAdapter lookup by title. Tapping the star
 * inserts or deletes the favourite row, then refreshes the favourite fragment that MainActivity
 * names by tag. Filtering works on ori, a copy of data taken the first time a search runs.
 */
package com.vellarix.musicplayer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.data.MediaData;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AllSongListAdapter extends BaseAdapter implements Filterable {
    private LayoutInflater inflater;
    /**
     * getCount, getItem and getView all read this list; publishResults replaces it, so during a
     * search it holds only the matching songs.
     */
    ArrayList<MediaData> data = new ArrayList<>();
    private FragmentActivity mContext;
    MediaData mediaData;

    public AllSongListAdapter(FragmentActivity c) {
        inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = c;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MediaData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same song gets a different id when the filter
        // changes the list.
        return position;
    }

    /**
     * Created on the first getFilter call and reused after that.
     */
    DataFilter dataFilter;

    /**
     * Full list used as the search source; it is copied from data on the first filtering pass and
     * stays that copy for later searches.
     */
    ArrayList<MediaData> ori;

    public void addAll(ArrayList<MediaData> files) {
        // A null argument makes data.addAll throw after the clear; the exception is caught,
        // leaving an empty list, and the notify below still runs.
        try {
            data.clear();
            data.addAll(files);

        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views and is stored as the row view's tag, so a recycled row skips the
     * findViewById lookups.
     */
    public class ViewHolder {
        ImageView songimage;
        TextView filename;
        TextView artistname;
        TextView duration;
        TextView size;
        ImageButton button;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Only a fresh row is inflated; a recycled convertView reuses its holder, and every field
        // below is overwritten for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.allsonglist_item, null);
            holder = new ViewHolder();
            holder.songimage = (ImageView) convertView.findViewById(R.id.imageview1);
            holder.filename = (TextView) convertView.findViewById(R.id.songtitle);
            holder.artistname = (TextView) convertView.findViewById(R.id.artistname);
            holder.duration=(TextView)convertView.findViewById(R.id.duration);
            holder.size=(TextView)convertView.findViewById(R.id.size);
            holder.button=(ImageButton)convertView.findViewById(R.id.starimgebtn);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any exception in the binding below is caught by the empty handler at the end, so the
        // rest of a recycled row keeps the values from the song it showed before.
        try {
            // extract embedded album art from the song
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            // The file at the song's path is opened on every bind to read its embedded picture; a
            // path it cannot read throws into the outer catch.
            mmr.setDataSource(data.get(position).Path);
            byte[] artBytes = mmr.getEmbeddedPicture();
            if(artBytes!=null)
            {
                InputStream is = new ByteArrayInputStream(artBytes);
                Bitmap bm = BitmapFactory.decodeStream(is);

                // Art that does not decode shows the default icon.
                if (bm != null) {
                    // The art is clipped to rounded corners with a radius of 30 pixels.
                    holder.songimage.setImageBitmap(getRoundedCornerBitmap(bm, 30));
                } else {
                    holder.songimage.setImageResource(R.drawable.list_icon_mp3);
                }
            }
            else
            {

                holder.songimage.setImageResource(R.drawable.list_icon_mp3);
                Log.e("action","noimage available for this song");
            }
            // Releases the retriever's native resources; it is only reached when the lines above
            // did not throw.
            mmr.release();

            String songtitle=data.get(position).Title;
            // Titles longer than 17 characters are cut. For example, "A Very Long Song Title" (22
            // characters) becomes "A Very Long Song " followed by "...".
            if(songtitle.length()>17) {
                String substringtitle = songtitle.substring(0, 17);
                holder.filename.setText(substringtitle + "...");
            }
            else
            {
                holder.filename.setText(songtitle);
            }


            String songartistname=data.get(position).Artist;
            // The length check comes first, so a long artist name is cut even if it contains the
            // placeholder; "<unknown>" alone is shown as "by unknown".
            if(songartistname.length()>17)
            {
                String substringartist=songartistname.substring(0,17);
                holder.artistname.setText("by "+substringartist+"...");
            }
            else if(songartistname.equalsIgnoreCase("<unknown>"))
            {
                String newString = songartistname.replace("<unknown>", "unknown");
                holder.artistname.setText("by "+newString);
            }
            else
            {
                holder.artistname.setText("by "+songartistname);
            }



            // Duration is parsed from text; a null duration shows empty, a non-numeric value throws
            // and skips the rest of the row.
            String durationofsong=data.get(position).Duration == null ? "" : milliSecondsToTimer(Integer.parseInt(data.get(position).Duration));
            holder.duration.setText(durationofsong);



            double sizeoffile=data.get(position).Sizeinkb;

            // Sizeinkb of 5120 gives 5120 / 1024 = 5.0, which is shown as "5MB". A value of 1536
            // shows "1.5MB", and 700 stays "700KB".
            if(sizeoffile>=1024)
            {
                double j = sizeoffile/1024;

                holder.size.setText(new DecimalFormat("##.##").format(j)+"MB");
            }
            else
            {

                holder.size.setText(data.get(position).Sizeinkb+"KB");

            }


            // These values are captured as finals so the star's click listener can insert or look
            // up this song later, after the row has been rebound.
            final DBAdapter dba = new DBAdapter(mContext);
            final String title=data.get(position).Title;
            final String duration=data.get(position).Duration;
            final String size=""+data.get(position).Sizeinkb;
            final String path=data.get(position).Path;
            final String artist=data.get(position).Artist;

            dba.open();
            // A song counts as a favourite when getpath(title) returns at least one row, so songs
            // that share a title share the star state.
            Cursor cursor=dba.getpath(title);
            if (cursor.moveToFirst()){
                holder.button.setSelected(true);
                holder.button.setBackgroundResource(R.drawable.like_most);
            }
            else
            {
                holder.button.setSelected(false);
                holder.button.setBackgroundResource(R.drawable.like);
            }

            cursor.close();
            dba.close();


            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selected state is set from the database together with the background above.
                    if (holder.button.isSelected())
                    {
                        holder.button.setSelected(false);
                        holder.button.setBackgroundResource(R.drawable.like);


                        dba.open();
                        // delete
                        Cursor c = dba.getpath(title);
                        if (c.moveToFirst()){
                            // The first column of the lookup row is used as the id passed to
                            // deleteContact.
                            int row_id= c.getInt(0);
                            Log.e("Id",""+row_id);

                            try {
                                dba.deleteContact(row_id);
                                notifyDataSetChanged();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                            c.close();
                            dba.close();
                        }
                        else{
                            c.close();
                            dba.close();
                        }

                        // The favourite fragment is found through the tag MainActivity stores,
                        // then told about the deletion and refreshed so its list drops the song.
                        String TabOfFragmentB =((MainActivity) mContext).getTabFragmentB();
                        FavouriteFragmentClass fragmentB = (FavouriteFragmentClass) mContext.getSupportFragmentManager().findFragmentByTag(TabOfFragmentB);

                        fragmentB.b_updateText("deleted");
                        fragmentB.refresh();

                    }

                    else
                    {
                        holder.button.setSelected(true);
                        holder.button.setBackgroundResource(R.drawable.like_most);
                        try {

                            dba.open();
                            final Cursor cursor = dba.getpath(title);
                            // An existing row with this title means the star only changes its
                            // look; no second row is inserted.
                            if (cursor.moveToFirst()) {
                                Log.e("message", "data is already exists in database");
                                cursor.close();
                                dba.close();
                            } else {

                                dba.open();

                                // insert my data
                                dba.insertContact(title, duration, size, path, artist);
                                notifyDataSetChanged();

                                cursor.close();
                                dba.close();
                            }
                        }

                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    // Whichever branch ran, every favourite row is read and its title and duration
                    // logged, then the favourite fragment is refreshed again.
                    try
                        {
                            dba.open();
                            // cursor getalladata
                            Cursor cursor=dba.getAllContacts();
                            if (cursor.moveToFirst()) {
                                do {
                                    // Passing values
                                    String title = cursor.getString(1);
                                    String duration = cursor.getString(2);
                                    cursor.getString(3);
                                    cursor.getString(4);
                                    cursor.getString(5);
                                    Log.e("song title",""+ title);
                                    Log.e("duration",""+ duration);
                                } while(cursor.moveToNext());
                                cursor.close();
                                dba.close();
                            }
                            else{
                                cursor.close();
                                dba.close();
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        String TabOfFragmentB =((MainActivity) mContext).getTabFragmentB();
                        Log.e("all list adapter",""+TabOfFragmentB);

                        FavouriteFragmentClass fragmentB = (FavouriteFragmentClass) mContext.getSupportFragmentManager().findFragmentByTag(TabOfFragmentB);//finding the fragment by tag is done when we need to use specific fragment from an activity
                        fragmentB.refresh();

                    }
                });

            }catch (Exception e) {

        }

        return convertView;
    }

    /**
     * Hours appear only when non-zero, minutes are not zero-padded, and seconds always have two
     * digits. For example, 3,725,000 ms gives "1:2:05" and 65,000 ms gives "1:05".
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int) ( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
    public void showMsg()
    {
        Toast.makeText(mContext, "Contact Deleted", Toast.LENGTH_LONG).show();
    }
    public void showSaveMsg()
    {
        Toast.makeText(mContext, "Record saved successfully..!!", Toast.LENGTH_LONG).show();
    }
    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with corners of radius pixels
     * made transparent; the input bitmap is not modified.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;

        paint.setAntiAlias(true);
        // The output starts fully transparent, so anything outside the rounded rectangle stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps the song image only where the opaque rounded rectangle was drawn, which
        // cuts the corners away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    @Override
    public Filter getFilter() {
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
            // The query is lower-cased with the default locale, and each title is lower-cased the
            // same way, so matching ignores case.
            constraint =   constraint.toString().toLowerCase(locale);
            FilterResults result = new FilterResults();
            // The snapshot is taken before any filtered list replaces data; later searches,
            // including an empty one, work from this copy.
            if (ori == null) {
                ori = new ArrayList<MediaData>(data);
            }
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<MediaData> filteredItems = new ArrayList<MediaData>();
                int l = ori.size();
                for (int i = 0; i < l; i++) {
                    MediaData item = ori.get(i);
                    String title=ori.get(i).Title;
                    // A title matches if it contains the query anywhere. For example, "love"
                    // matches "Endless Love" and "Lovely Day".
                    if (title.toLowerCase(locale).contains(constraint))
                        filteredItems.add(item);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else {
                // An empty query returns the whole snapshot, which restores the full list.
                synchronized(this) {
                    result.values = ori;
                    result.count = ori.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            Log.e("published","published");
            Log.i("publish result","publish result");
            // data is replaced with the result list itself, so the next getCount and getItem calls
            // see only the matches.
            data= (ArrayList<MediaData>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            }
            else {
                // Zero matches invalidate the list rather than just notifying it of a change.
                notifyDataSetInvalidated();
            }
        }

    }
}

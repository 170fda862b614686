/*
 * Runs the app under Robolectric with a media provider filled from a text file, then reports the
 * All Songs tab as text and as an image. start registers the provider, adds one song per non-blank
 * library line through addSong, builds MainActivity and idles the main looper so that queued work
 * finishes before anything is read. MusicPlayerTest reuses registerMedia and addSong to build its
 * own libraries.
 */
package com.vellarix.musicplayer;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vellarix.musicplayer.stubs.MediaStoreProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the music player on the library named by -Dlibrary (one song a line, tab-separated: path,
 * title, artist, album, genre, duration in ms, size in bytes, optional cover image path), prints what
 * the All Songs tab shows and writes target/screenshot.png. Without -Dlibrary the library is empty.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicPlayerLauncher {

    /** Registers the media provider stand-in; songs added after this are what the player finds. */
    public static void registerMedia() {
        // After this, content queries for the authority "media" go to MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Adds one song, fields as in a library line, and lets the media player play its path. */
    public static void addSong(String... f) {
        // Needs at least seven fields, or indexing throws ArrayIndexOutOfBoundsException. f[5] and
        // f[6] must be whole numbers, or parsing throws NumberFormatException.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.DATA, f[0]);
        values.put(MediaStore.Audio.Media.TITLE, f[1]);
        values.put(MediaStore.Audio.Media.ARTIST, f[2]);
        values.put(MediaStore.Audio.Media.ALBUM, f[3]);
        // Stored under a plain "genre" key rather than a MediaStore column name.
        values.put("genre", f[4]);
        values.put(MediaStore.Audio.Media.DURATION, Long.parseLong(f[5]));
        // Size is parsed as a long, so a 3000000000-byte file, which is past the int range, still
        // fits.
        values.put(MediaStore.Audio.Media.SIZE, Long.parseLong(f[6]));
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        if (f.length > 7) {
            values.put(MediaStore.Audio.Albums.ALBUM_ART, f[7]);
        }
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        // Registers media for the path so the shadow player can play it. f[5] is the duration in
        // milliseconds with no preparation delay, and Integer.parseInt limits it to the int range.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f[0]),
                new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[5]), 0));
    }

    @Test
    public void start() throws Exception {
        registerMedia();
        String library = System.getProperty("library");
        // A property that is absent or empty leaves the library empty.
        if (library != null && !library.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(library), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty()) {
                    // Fields are separated by tabs. Spaces around them are kept; only blank lines
                    // are skipped.
                    addSong(line.split("\t"));
                }
            }
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's pending tasks, so posted dialogs and list loads have happened
        // before anything is read.
        shadowOf(getMainLooper()).idle();

        // An empty library shows an alert, and its message is printed.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {
            System.out.println(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        }
        View allSongs = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
        System.out.println(((TextView) allSongs.findViewById(R.id.totalsong)).getText());
        ListView list = (ListView) allSongs.findViewById(R.id.allsonglistview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh, with no recycled view.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(text(row, R.id.songtitle) + " | " + text(row, R.id.artistname) + " | "
                    + text(row, R.id.duration) + " | " + text(row, R.id.size) + " | "
                    + (row.findViewById(R.id.starimgebtn).isSelected() ? "favourite" : "-"));
        }

        View screen = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw. The native graphics mode makes the drawing produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        File png = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}

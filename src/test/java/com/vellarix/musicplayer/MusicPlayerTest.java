/*
 * Tests the app end to end under Robolectric. Each test builds a small media library through
 * MusicPlayerLauncher, starts MainActivity, and reads or taps the tab pages, which it finds by
 * their pager tags. Helpers turn a list tap into the Intent the app started, then launch that
 * Intent as a real player or song list screen, so one test follows a path from a tab through a
 * list to AllSongMediaPlayer. The tap counter in GlobalClass is reset before each test, and the
 * main looper is idled after each step that posts work.
 */
package com.vellarix.musicplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    private MainActivity activity;

    @Before
    public void library() {
        // Starting the static counter at zero fixes where the tenth counted tap falls in the ad
        // test.
        GlobalClass.globalvar = 0;
        MusicPlayerLauncher.registerMedia();
    }

    private void addLibrary() throws Exception {
        // A real 10 by 10 PNG on disk lets the album test tell a decoded cover, 10 pixels wide,
        // from the fallback icon.
        File cover = File.createTempFile("cover", ".png");
        cover.deleteOnExit();
        FileOutputStream out = new FileOutputStream(cover);
        android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Beta's artist "<unknown>" checks how unknown artists are shown. Alpha and Gamma share
        // album First, artist Ann and genre Rock, while Beta alone is Second and Jazz. That gives
        // two albums, two artists and two genres.
        MusicPlayerLauncher.addSong("/music/beta.mp3", "Beta", "<unknown>", "Second", "Jazz", "65000", "1500000");
        // Alpha's 3725000 ms and 2621440 bytes give round display values: "1:2:05" and "2.5MB".
        MusicPlayerLauncher.addSong("/music/alpha.mp3", "Alpha", "Ann", "First", "Rock", "3725000", "2621440",
                cover.getPath());
        MusicPlayerLauncher.addSong("/music/gamma.mp3", "Gamma ray long song", "Ann", "First", "Rock", "200000",
                "500000");
    }

    private void start() {
        // setup runs create, start and resume and makes the window visible, so the views of every
        // tab exist.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    private View page(int position) {
        return fragment(position).getView();
    }

    private Fragment fragment(int position) {
        // Relies on FragmentPagerAdapter's tag format and on all five pages being kept alive, so
        // any position can be found without swiping.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    /** Drops a tab's view and makes it again, as the pager's adapter does when a page leaves and returns. */
    private void rebuild(int position) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // Detach destroys the fragment's view, and attach runs onCreateView again on the same
        // fragment. Executing the pending transactions makes each step happen immediately.
        manager.beginTransaction().detach(fragment(position)).commit();
        manager.executePendingTransactions();
        manager.beginTransaction().attach(fragment(position)).commit();
        manager.executePendingTransactions();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static AbsListView list(View page, int id) {
        return (AbsListView) page.findViewById(id);
    }

    private static View row(AbsListView list, int position) {
        // A null convertView forces a newly inflated row each time.
        return list.getAdapter().getView(position, null, list);
    }

    private static Intent tap(Activity from, AbsListView list, int position) {
        // The click runs the list's item listener. The activity the app then started is popped
        // from the shadow's queue, or null is returned when none was started.
        list.performItemClick(null, position, position);
        return shadowOf(from).getNextStartedActivity();
    }

    private static AllSongMediaPlayer player(Intent intent) {
        // Building the activity with the captured Intent gives the player the same extras the app
        // put in.
        return Robolectric.buildActivity(AllSongMediaPlayer.class, intent).setup().get();
    }

    /** Opens a song list screen from the intent, checks its songs, and plays the first one. */
    private static void playFromSongList(Class<? extends SongListDisplay> screen, Intent intent, String name,
                                         String... titles) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        SongListDisplay display = Robolectric.buildActivity(screen, intent).setup().get();
        assertEquals(name, text(display.getWindow().getDecorView(), R.id.listname));
        AbsListView songs = list(display.getWindow().getDecorView(), R.id.songlistview);
        // Titles are compared in order, which also checks that the list is sorted by title.
        assertEquals(titles.length, songs.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], songs.getAdapter().getItem(i));
        }
        AllSongMediaPlayer player = player(tap(display, songs, 0));
        assertEquals(titles[0], text(player.getWindow().getDecorView(), R.id.songtitle));
        // The shadow player can play because addSong registered media for each path.
        assertTrue(player.mediaPlayer.isPlaying());
    }

    /** Searches on a tab; the filter runs on its own thread, so this waits until the list shows count rows. */
    private void searchTab(int position, String query, AbsListView list, int count) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        // Rebuilding the options menu makes the search item exist for the page now shown.
        activity.invalidateOptionsMenu();
        idle();
        SearchView searchView = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.action_search)
                .getActionView();
        searchView.setQuery(query, false);
        // Waits up to 250 rounds of 20 ms, about five seconds, and then checks the count anyway.
        for (int i = 0; i < 250 && list.getAdapter().getCount() != count; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(count, list.getAdapter().getCount());
    }

    @Test
    public void startShowsFiveTabsWithEveryFragment() throws Exception {
        addLibrary();
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        String[] titles = {"All Songs", "Favourites", "Albums", "Artists", "Genres"};
        Class<?>[] classes = {AllSongFragmentClass.class, FavouriteFragmentClass.class, AlbumFragmentClass.class,
                ArtistFragmentClass.class, GenresFragmentClass.class};
        assertEquals(5, pager.getAdapter().getCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
            assertEquals(classes[i], fragment(i).getClass());
            assertNotNull(page(i));
        }
        // The favourites fragment registers after All Songs, so MainActivity ends up holding its
        // tag.
        assertEquals(fragment(1).getTag(), activity.getTabFragmentB());
    }

    @Test
    public void allSongsListsSongsByTitle() throws Exception {
        addLibrary();
        // 3000000000 bytes is past the int range. Divided by 1048576, it is 2861.02 MB.
        MusicPlayerLauncher.addSong("/music/epsilon.wav", "Epsilon", "Ann", "First", "Rock", "200000", "3000000000");
        // A song with no duration or size must still be listed, with an empty duration and
        // "0.0KB".
        ContentValues noDurationOrSize = new ContentValues();
        noDurationOrSize.put(MediaStore.Audio.Media.DATA, "/music/delta.mp3");
        noDurationOrSize.put(MediaStore.Audio.Media.TITLE, "Delta");
        noDurationOrSize.put(MediaStore.Audio.Media.ARTIST, "Ann");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, noDurationOrSize);
        start();
        // Remaking the view must give the same list, with no song added twice.
        rebuild(0);
        assertEquals("5 song in Queue", text(page(0), R.id.totalsong));
        AbsListView songs = list(page(0), R.id.allsonglistview);
        // Worked values: 3725000 ms is 1 h 2 min 5 s, shown as "1:2:05", and 65000 ms is "1:05".
        // 1500000 bytes divided by 1048576 is about 1.43 MB. 500000 bytes shows as "488.0KB". The
        // long title is cut to 17 characters plus "...". Rows are sorted by title.
        String[][] expected = {
                {"Alpha", "by Ann", "1:2:05", "2.5MB"},
                {"Beta", "by unknown", "1:05", "1.43MB"},
                {"Delta", "by Ann", "", "0.0KB"},
                {"Epsilon", "by Ann", "3:20", "2861.02MB"},
                {"Gamma ray long so...", "by Ann", "3:20", "488.0KB"}};
        assertEquals(5, songs.getAdapter().getCount());
        // Delta's row, drawn into the recycled Alpha row, must show its own size and not Alpha's
        // leftover "2.5MB".
        View recycled = songs.getAdapter().getView(2, row(songs, 0), songs);
        assertEquals(expected[2][3], text(recycled, R.id.size));
        for (int i = 0; i < 5; i++) {
            View row = row(songs, i);
            assertEquals(expected[i][0], text(row, R.id.songtitle));
            assertEquals(expected[i][1], text(row, R.id.artistname));
            assertEquals(expected[i][2], text(row, R.id.duration));
            assertEquals(expected[i][3], text(row, R.id.size));
            // No favourites are stored in this test, so no star is selected.
            assertFalse(row.findViewById(R.id.starimgebtn).isSelected());
        }
    }

    @Test
    public void emptyLibraryAsksForMusic() {
        start();
        // With no songs, the app shows this alert, and the list stays empty.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Copy music to your phone or sd card", shadowOf(dialog).getMessage().toString());
        assertEquals(0, list(page(0), R.id.allsonglistview).getAdapter().getCount());
    }

    @Test
    public void searchFiltersTheCurrentTab() throws Exception {
        addLibrary();
        start();
        AbsListView songs = list(page(0), R.id.allsonglistview);
        // "BE" matches only Beta regardless of case: "be" is not contained in "alpha" or in "gamma
        // ray long song".
        searchTab(0, "BE", songs, 1);
        assertEquals("Beta", text(row(songs, 0), R.id.songtitle));
        assertEquals("Beta", text(player(tap(activity, songs, 0)).getWindow().getDecorView(), R.id.songtitle));

        AbsListView albums = list(page(2), R.id.albumgridview);
        searchTab(2, "sec", albums, 1);
        assertEquals("Second", text(row(albums, 0), R.id.albumname));
        // Tapping the filtered album must send the album at the tapped filtered position, not the
        // first album of the full list.
        assertEquals("Second", tap(activity, albums, 0).getStringExtra("Albumname"));

        AbsListView artists = list(page(3), R.id.artistgridview);
        // "an" matches "Ann" but is not contained in "unknown".
        searchTab(3, "an", artists, 1);
        assertEquals("Ann", text(row(artists, 0), R.id.artistname));

        AbsListView genres = list(page(4), R.id.genreslistview);
        searchTab(4, "jaz", genres, 1);
        assertEquals("Jazz", text(row(genres, 0), R.id.genrestitle));
        Intent genre = tap(activity, genres, 0);
        assertEquals("Jazz", genre.getStringExtra("genresname"));
        // The Jazz genre is expected to carry id 1 in "generid".
        assertEquals(1, genre.getLongExtra("generid", 0));

        // An empty query matches every genre, which brings both back.
        searchTab(4, "", genres, 2);
    }

    @Test
    public void tappingASongPlaysItAndTheButtonsStepAndPause() throws Exception {
        addLibrary();
        start();
        AllSongMediaPlayer player = player(tap(activity, list(page(0), R.id.allsonglistview), 0));
        View screen = player.getWindow().getDecorView();
        assertEquals("Alpha", text(screen, R.id.songtitle));
        assertEquals("Ann", text(screen, R.id.artistname));
        // Position 0 of the title-sorted list is Alpha, and the player shows its artist too.
        assertTrue(player.mediaPlayer.isPlaying());

        screen.findViewById(R.id.next).performClick();
        assertEquals("Beta", text(screen, R.id.songtitle));
        // The player must have loaded Beta's file, not just its title.
        assertEquals(DataSource.toDataSource("/music/beta.mp3"), shadowOf(player.mediaPlayer).getDataSource());
        assertTrue(player.mediaPlayer.isPlaying());

        // From Beta, the first Previous click reaches Alpha at 0, and the second does nothing.
        screen.findViewById(R.id.previous).performClick();
        screen.findViewById(R.id.previous).performClick();
        assertEquals("Alpha", text(screen, R.id.songtitle));

        // The button toggles between pausing and playing, and its label names the action the next
        // click will take.
        screen.findViewById(R.id.playpause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals("Play", text(screen, R.id.playpause));
        screen.findViewById(R.id.playpause).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("Pause", text(screen, R.id.playpause));
    }

    @Test
    public void starAddsAndRemovesAFavourite() throws Exception {
        addLibrary();
        // Stored before start, so All Songs shows Alpha's star selected and the favourites tab
        // lists one song. Size "2560.0" must parse as a number in refresh.
        new DBAdapter(RuntimeEnvironment.getApplication()).open()
                .insertContact("Alpha", "3725000", "2560.0", "/music/alpha.mp3", "Ann");
        start();
        AbsListView songs = list(page(0), R.id.allsonglistview);
        AbsListView favourites = list(page(1), R.id.allsonglistview);
        assertEquals("1 favourite song in Queue", text(page(1), R.id.totalsong));
        View stored = row(songs, 0).findViewById(R.id.starimgebtn);
        assertTrue(stored.isSelected());
        // Clicking a selected star removes the favourite and refreshes the favourites tab down to
        // zero.
        stored.performClick();
        assertEquals("0 favourite song in Queue", text(page(1), R.id.totalsong));

        View star = row(songs, 1).findViewById(R.id.starimgebtn);

        // Starring Beta adds it, and the favourites tab, found through the tag MainActivity holds,
        // is refreshed to list it.
        star.performClick();
        assertTrue(star.isSelected());
        assertEquals("1 favourite song in Queue", text(page(1), R.id.totalsong));
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals("Beta", text(row(favourites, 0), R.id.songtitle));
        assertTrue(row(favourites, 0).findViewById(R.id.starimgebtn).isSelected());

        // Playing from the favourites list opens the player on that list.
        AllSongMediaPlayer player = player(tap(activity, favourites, 0));
        assertEquals("Beta", text(player.getWindow().getDecorView(), R.id.songtitle));
        assertTrue(player.mediaPlayer.isPlaying());

        // A second click on the same star removes the favourite again.
        star.performClick();
        assertFalse(star.isSelected());
        assertEquals("0 favourite song in Queue", text(page(1), R.id.totalsong));
        assertEquals(0, favourites.getAdapter().getCount());
    }

    @Test
    public void albumsShowCoversAndCountsAndOpenTheirSongs() throws Exception {
        addLibrary();
        start();
        // The album tab is rebuilt before checking, so the counts below must hold for a recreated
        // view.
        rebuild(2);
        // There are two albums: First with Alpha and Gamma, and Second with Beta.
        assertEquals("2 album in Queue", text(page(2), R.id.totalsong));
        AbsListView albums = list(page(2), R.id.albumgridview);
        View first = row(albums, 0);
        assertEquals("First", text(first, R.id.albumname));
        assertEquals("2 songs", text(first, R.id.numofsong));
        // A width of 10 shows the cover was decoded from the PNG written in addLibrary, not taken
        // from the icon.
        assertEquals(10, ((BitmapDrawable) ((ImageView) first.findViewById(R.id.imageview1)).getDrawable())
                .getBitmap().getWidth());
        assertEquals("1 songs", text(row(albums, 1), R.id.numofsong));
        // Beta's album has no cover, so its row falls back to list_icon_mp3.
        assertEquals(R.drawable.list_icon_mp3, shadowOf(((ImageView) row(albums, 1).findViewById(R.id.imageview1))
                .getDrawable()).getCreatedFromResId());

        // First's songs are listed in title order.
        playFromSongList(AlbumSongListDisplay.class, tap(activity, albums, 0), "First", "Alpha", "Gamma ray long song");
    }

    @Test
    public void artistsListAndOpenTheirSongs() throws Exception {
        addLibrary();
        start();
        rebuild(3);
        assertEquals("2 artist album in Queue", text(page(3), R.id.totalsong));
        AbsListView artists = list(page(3), R.id.artistgridview);
        // "<unknown>" is shown as "unknown", and it is listed before Ann.
        assertEquals("unknown", text(row(artists, 0), R.id.artistname));
        assertEquals("Ann", text(row(artists, 1), R.id.artistname));

        playFromSongList(ArtistSongListDisplay.class, tap(activity, artists, 1), "Ann", "Alpha", "Gamma ray long song");
    }

    @Test
    public void genresListAndOpenTheirSongs() throws Exception {
        addLibrary();
        start();
        rebuild(4);
        assertEquals("2 genres in Queue", text(page(4), R.id.totalsong));
        AbsListView genres = list(page(4), R.id.genreslistview);
        assertEquals("Jazz", text(row(genres, 0), R.id.genrestitle));
        assertEquals("Rock", text(row(genres, 1), R.id.genrestitle));

        // The Rock genre lists its member songs in title order as well.
        playFromSongList(GenresSongListDisplay.class, tap(activity, genres, 1), "Rock", "Alpha", "Gamma ray long song");
    }

    @Test
    public void adBarShowsOnceBannerLoadsAndTenthTapShowsInterstitial() throws Exception {
        addLibrary();
        start();
        // Once the banner loads, BannerAdListner posts 121 and each of these tabs shows its ad
        // bar. Position 1 is not checked.
        for (int position : new int[]{0, 2, 3, 4}) {
            assertEquals(View.VISIBLE, page(position).findViewById(R.id.addbar).getVisibility());
        }
        AbsListView genres = list(page(4), R.id.genreslistview);
        // Nine counted taps on the genre list show no dialog. The tenth, counted through
        // GlobalClass, shows an interstitial whose content view is an AdView.
        for (int i = 0; i < 9; i++) {
            tap(activity, genres, 0);
        }
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        tap(activity, genres, 0);
        idle();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        assertTrue(((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0) instanceof AdView);
    }
}

package com.vellarix.musicplayer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher activity: five tabs in a ViewPager, All Songs, Favourites, Albums, Artists and Genres.
 */
public class MainActivity extends FragmentActivity {

    /**
     * Tag of the last fragment that registered itself; the favourites fragment registers after All
     * Songs, so the song list adapter finds it under this tag.
     */
    String TabFragmentB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // All five pages stay alive, so the favourites fragment exists whenever a star is tapped.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new SectionsPagerAdapter(getSupportFragmentManager()));
    }

    public void setTabFragmentB(String t) {
        // Each caller overwrites this, so only the most recent registration counts.
        TabFragmentB = t;
    }

    public String getTabFragmentB() {
        return TabFragmentB;
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * The order must match the cases in getItem, and getCount is the length of this array.
         */
        private final int[] titles = {R.string.tab_allsongs, R.string.tab_favourites, R.string.tab_albums,
                R.string.tab_artists, R.string.tab_genres};

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment is tagged
            // "android:switcher:<pager id>:<position>". The tests look fragments up by that tag.
            switch (position) {
                case 0:
                    return new AllSongFragmentClass();
                case 1:
                    return new FavouriteFragmentClass();
                case 2:
                    return new AlbumFragmentClass();
                case 3:
                    return new ArtistFragmentClass();
                // This covers position 4, the last one getCount allows.
                default:
                    return new GenresFragmentClass();
            }
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(titles[position]);
        }
    }
}

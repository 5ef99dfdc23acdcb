package com.calridex.android.prayertimesqibla;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

/**
 * The launcher: the Today, Month and Events pages for the stored location, and a menu of the
 * other screens. While no location is stored it sends the user to SelectLocation instead.
 */
public class ViewPagerActivity extends AppCompatActivity {

    // Each menu item opens the screen at its own index.
    private static final String[] MENU_TITLES = {"Qibla Compass", "Select Location",
            "Add Location", "Settings", "Application Log"};
    private static final Class<?>[] MENU_SCREENS = {CompassActivity.class, SelectLocation.class,
            AddLocation.class, Settings.class, ApplicationLog.class};

    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Util.getInstance(getApplicationContext());
        setContentView(R.layout.view_pager);
        viewPager = (ViewPager) findViewById(R.id.pager);
        showPages();
    }

    // Themes the bar and builds the pages anew from the stored location and settings; while no
    // location is stored, asks for one instead.
    private void showPages() {
        Util.updateActionBar(this, getSupportActionBar());
        if (PreferenceUtil.getLocationCoordinates() == null) {
            startActivityForResult(new Intent(this, SelectLocation.class), Util.VIEWPAGER_REQUEST_CODE);
        } else {
            viewPager.setAdapter(new PagesAdapter());
            // A notification's tap asks for the Today page with time_flag 0.
            viewPager.setCurrentItem(getIntent().getIntExtra("time_flag", 0));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Util.VIEWPAGER_REQUEST_CODE && resultCode == RESULT_OK) {
            showPages();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_TITLES.length; i++) {
            menu.add(Menu.NONE, i, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivityForResult(new Intent(this, MENU_SCREENS[item.getItemId()]),
                Util.VIEWPAGER_REQUEST_CODE);
        return true;
    }

    // A state pager adapter makes new pages when it is set again, so they show new settings.
    private class PagesAdapter extends FragmentStatePagerAdapter {

        PagesAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new TodayFragment();
                case 1:
                    return new MonthFragment();
                default:
                    return new EventsFragment();
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }
}

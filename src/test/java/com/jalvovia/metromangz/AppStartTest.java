/*
 * Drives the app through AppRun.start, which serves the download files, runs the launcher activity
 * and waits for the main screen's config, then checks the bottom bar, tab switching, the order of
 * back presses and the permission request. The first, second and fourth tests begin from
 * AppRun.start, so their preferences already hold the ad networks. The permission test runs only
 * the launcher activity and reads the intent it starts. After each click the main looper is idled,
 * so fragment transactions posted by the click are applied before visibility or the top fragment
 * is read.
 */
package com.jalvovia.metromangz;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jalvovia.metromangz.ui.MainFragment;
import com.jalvovia.metromangz.ui.SearchTabs.SearchFragment;
import com.jalvovia.metromangz.ui.home.HomeFragment;
import com.jalvovia.metromangz.ui.metro.MetroFragment;
import com.jalvovia.metromangz.view.BottomBarTab;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startOpensMainScreenWithFourTabsAndLoadsConfig() throws Exception {
        MainActivity activity = AppRun.start();
        MainFragment main = (MainFragment) AppRun.top(activity);
        ViewGroup bar = main.getView().findViewById(R.id.bottom_bar);
        assertEquals(4, bar.getChildCount());
        String[] labels = {"Search", "Metro", "Station", "Setting"};
        for (int i = 0; i < 4; i++) {
            // Each child of the bar is a BottomBarTab whose second child is its title, and the
            // loop reads them in order, so index 0 is Search and index 3 is Setting.
            TextView title = (TextView) ((BottomBarTab) bar.getChildAt(i)).getChildAt(1);
            assertEquals(labels[i], title.getText().toString());
        }
        // The first tab shows HomeFragment and the second shows SearchFragment, so at start only
        // the home fragment of the two is visible.
        Fragment home = main.findChildFragment(HomeFragment.class);
        Fragment lines = main.findChildFragment(SearchFragment.class);
        assertTrue(home.isVisible());
        assertFalse(lines.isVisible());

        bar.getChildAt(1).performClick();
        AppRun.idle();
        assertFalse(home.isVisible());
        assertTrue(lines.isVisible());
        assertTrue(bar.getChildAt(1).isSelected());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // AppRun.start returns only once the search banner key holds a non-empty value, so both
        // keys are read here without waiting again.
        assertEquals("tencent", prefs.getString("KEY_AD_SEARCH_BANNER_201909", ""));
        assertEquals("google", prefs.getString("KEY_AD_METRO_INTERSTITIAL_201909", ""));
    }

    @Test
    public void backClosesStartedScreenThenTwiceOnTabFinishes() throws Exception {
        MainActivity activity = AppRun.start();
        MainFragment main = (MainFragment) AppRun.top(activity);
        ViewGroup bar = main.getView().findViewById(R.id.bottom_bar);
        bar.getChildAt(1).performClick();
        AppRun.idle();
        Fragment lines = main.findChildFragment(SearchFragment.class);
        // The SearchFragment's toolbar button opens a screen above MainFragment, and AppRun.top
        // then returns that screen instead.
        lines.getView().findViewById(R.id.toolbar_button).performClick();
        AppRun.idle();
        assertFalse(AppRun.top(activity) instanceof MainFragment);

        // The first back press closes that screen and brings MainFragment back on top.
        activity.onBackPressed();
        AppRun.idle();
        assertTrue(AppRun.top(activity) instanceof MainFragment);
        assertTrue(main.isVisible());

        // On a tab, one back press keeps the activity running and a second finishes it; the second
        // is checked without idling, so the finish happens within onBackPressed itself.
        activity.onBackPressed();
        AppRun.idle();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startAsksForTheBasicPermissions() {
        // Only the launcher activity runs here, without the download server; nextStarted skips any
        // other activities it started before the permission request.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppRun.idle();
        Intent request = AppRun.nextStarted(PermissionActivity.class);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE},
                request.getStringArrayExtra("KEY_INPUT_PERMISSIONS"));
    }

    @Test
    public void barKeepsTheShownTabAcrossRecreation() throws Exception {
        MainActivity activity = AppRun.start();
        ((ViewGroup) AppRun.top(activity).getView().findViewById(R.id.bottom_bar)).getChildAt(2).performClick();
        AppRun.idle();
        // recreate destroys and restores the activity, so the new MainFragment must bring back the
        // selected tab rather than fall back to the first one.
        MainFragment main = (MainFragment) AppRun.top(AppRun.main.recreate().get());
        ViewGroup bar = main.getView().findViewById(R.id.bottom_bar);
        assertTrue(main.findChildFragment(MetroFragment.class).isVisible());
        assertTrue(bar.getChildAt(2).isSelected());
        assertFalse(bar.getChildAt(0).isSelected());

        // After recreation the bar still switches tabs, hiding MetroFragment when SearchFragment
        // is shown.
        bar.getChildAt(1).performClick();
        AppRun.idle();
        assertTrue(main.findChildFragment(SearchFragment.class).isVisible());
        assertFalse(main.findChildFragment(MetroFragment.class).isVisible());
    }
}

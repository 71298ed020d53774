package com.jalvovia.metromangz.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.jalvovia.metromangz.AppRun;
import com.jalvovia.metromangz.MainActivity;
import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.SplashActivity;
import com.jalvovia.metromangz.data.AppPrefs;
import com.jalvovia.metromangz.data.MapFiles;
import com.jalvovia.metromangz.screen.timetable.TimetableFragment;
import com.jalvovia.metromangz.ui.SearchTabs.SearchFragment;
import com.jalvovia.metromangz.ui.home.HomeFragment;
import com.jalvovia.metromangz.ui.metro.MetroFragment;
import com.jalvovia.metromangz.ui.station.StationFragment;

import metro.engine.core.MetroData;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The four tabs and the screens they open, from the app's own start.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MainActivity activity;
    private MainFragment main;

    /**
     * Runs before each test, so every test gets a fresh activity. The cast assumes the top
     * fragment at start is a MainFragment.
     */
    @Before
    public void start() throws Exception {
        activity = AppRun.start();
        main = (MainFragment) AppRun.top(activity);
    }

    @After
    public void releaseExit() {
        // Runs even after tests that never trapped exit, so a trap set in one test cannot throw in
        // the next.
        System.setSecurityManager(null);
    }

    /**
     * position is the index among bottom_bar's children. The tab is then found by the class-name
     * tag that findChildFragment looks up, so a wrong class gives a null fragment and a
     * NullPointerException.
     */
    private View openTab(int position, Class<? extends BaseFragment> tab) {
        ((ViewGroup) main.getView().findViewById(R.id.bottom_bar)).getChildAt(position).performClick();
        // The click commits its transaction asynchronously, so the looper must run before the
        // tab's view exists.
        AppRun.idle();
        return main.findChildFragment(tab).getView();
    }

    /** Picks the item with that text in the dialog just opened. */
    private static void pick(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If text is not among the items, indexOf gives -1 and that index is passed to
        // clickOnItem.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(text));
    }

    private GoogleMap shownMap(int mapViewId) {
        // MapView.getMapAsync posts its ready callback, so nothing is drawn on the map until the
        // looper runs.
        AppRun.idle();
        return ((MapView) AppRun.top(activity).getView().findViewById(mapViewId)).map;
    }

    @Test
    public void routeSearchOpensTheRouteMapWithItsSegmentsAndMarkers() {
        View home = openTab(0, HomeFragment.class);
        // Searching before both stations are chosen only shows the no-station toast.
        home.findViewById(R.id.toolbar_button).performClick();
        assertEquals(MetroData.getText("MsgNoStation"), ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.home_departure).performClick();
        pick("Chen Clan Academy");
        home.findViewById(R.id.home_arrival).performClick();
        pick("Yuexiu Park");
        assertEquals("Arrival: Yuexiu Park", ((TextView) home.findViewById(R.id.home_arrival)).getText().toString());
        home.findViewById(R.id.toolbar_button).performClick();

        GoogleMap map = shownMap(R.id.route_map_view);
        // Two stops on line 1, the transfer, two stops on line 2.
        assertEquals(4, map.polylines.size());
        assertEquals(Color.parseColor("#F3D03E"), map.polylines.get(0).options.color);
        assertEquals(Color.parseColor("#00629B"), map.polylines.get(3).options.color);
        // Five markers are the four route stops plus the transfer, with each title starting with
        // the station name and a "|".
        assertEquals(5, map.markers.size());
        assertTrue(map.markers.get(0).options.title.startsWith("Chen Clan Academy|"));
        assertTrue(map.markers.get(2).options.title.startsWith("Gongyuanqian|"));
        assertTrue(map.markers.get(4).options.title.startsWith("Yuexiu Park|"));
        // The bounds builder keeps the minimum latitude of every included point as southwest, so
        // 23.1261 is the southernmost point the screen included.
        assertEquals(23.1261, map.camera.bounds.southwest.latitude, 1e-9);
        // A finished search puts its entry at the head of the history suggestions.
        assertEquals("GZ0202", AppPrefs.getHistorySuggestions().get(0).code);

        // The same screen given a new view draws the route once, not over the old one.
        Fragment routeMap = AppRun.top(activity);
        // commitNow applies the detach and the attach at once, so the view is torn down and
        // rebuilt before shownMap idles.
        routeMap.getParentFragmentManager().beginTransaction().detach(routeMap).commitNow();
        routeMap.getParentFragmentManager().beginTransaction().attach(routeMap).commitNow();
        map = shownMap(R.id.route_map_view);
        assertEquals(4, map.polylines.size());
        assertEquals(5, map.markers.size());
    }

    @Test
    public void metroTabListsTheLinesAndOpensTheMetroMap() {
        View lines = openTab(1, SearchFragment.class);
        ListView lineList = lines.findViewById(R.id.line_list);
        assertEquals(3, lineList.getAdapter().getCount());
        assertTrue(lineList.getAdapter().getItem(0).toString().startsWith("1: Changshou Lu - Chen Clan Academy"));
        lines.findViewById(R.id.toolbar_button).performClick();

        GoogleMap map = shownMap(R.id.metro_map_view);
        assertEquals(3, map.polylines.size());
        assertEquals(6, map.polylines.get(0).options.points.size());
        assertEquals(12, map.camera.zoom, 0);
    }

    @Test
    public void stationTapOpensItsTimetableAndItsMap() {
        View stations = openTab(2, MetroFragment.class);
        ((SearchView) stations.findViewById(R.id.toolbar_search)).setQuery("HAIZHU", false);
        RecyclerView.Adapter adapter = ((RecyclerView) stations.findViewById(R.id.station_list)).getAdapter();
        assertEquals(1, adapter.getItemCount());
        // The single match's holder is created and bound through the adapter itself, using the
        // list's parent view as its parent, and then its item view is clicked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) stations, 0);
        adapter.bindViewHolder(holder, 0);
        holder.itemView.performClick();
        AppRun.idle();

        View timetable = AppRun.top(activity).getView();
        assertTrue(AppRun.top(activity) instanceof TimetableFragment);
        assertEquals("Haizhu Square", ((TextView) timetable.findViewById(R.id.toolbar_title)).getText().toString());
        // A timetable with more than 17 rows is enough here; no exact count is checked.
        assertTrue(((RecyclerView) timetable.findViewById(R.id.timetable_list)).getAdapter().getItemCount() > 17);
        assertEquals("GZ0204", AppPrefs.getHistorySuggestions().get(0).code);
        timetable.findViewById(R.id.toolbar_button).performClick();

        GoogleMap map = shownMap(R.id.station_map_view);
        assertEquals(23.1191, map.camera.target.latitude, 1e-9);
        assertEquals(17, map.camera.zoom, 0);
    }

    @Test
    public void languageChangeIsSavedAndRestarts() {
        // The language pick ends in an exit, which the trap turns into the SecurityException that
        // is asserted next.
        AppRun.trapExit();
        openTab(3, StationFragment.class).findViewById(R.id.setting_language).performClick();
        assertThrows(SecurityException.class, () -> pick("中文"));
        assertEquals("cn", PreferenceManager.getDefaultSharedPreferences(activity).getString("KEY_LANG_201804", ""));
        // The restart is seen as the next activity the application shadow recorded as started.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityChangeDownloadsTheCityOrAlertsAndChangesNothing() throws Exception {
        AppRun.trapExit();
        View settings = openTab(3, StationFragment.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        String failed = MetroData.getText("MsgDownloadFailed");
        settings.findViewById(R.id.setting_city).performClick();
        pick("Beijing");
        // Loops until the latest dialog shows the failure message. String.valueOf turns a missing
        // message into "null", so the check stays false instead of throwing.
        AppRun.idleUntil(() -> failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(failed, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failed download leaves no version for the city and keeps "gz" as the saved city.
        assertNull(MapFiles.getLatestVersion("bj"));
        assertEquals("gz", prefs.getString("KEY_CITY_201804", ""));

        settings.findViewById(R.id.setting_city).performClick();
        pick("Shanghai");
        // The condition never turns true, so only the trapped exit after a successful download can
        // end the loop.
        assertThrows(SecurityException.class, () -> AppRun.idleUntil(() -> false));
        assertEquals(Integer.valueOf(1), MapFiles.getLatestVersion("sh"));
        assertEquals("sh", prefs.getString("KEY_CITY_201804", ""));
    }
}

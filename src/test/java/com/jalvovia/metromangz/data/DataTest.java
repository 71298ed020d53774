/*
 * Exercises the data layer against the city data the app ships: the lines and their stations,
 * names in several languages, saved settings and station history, the saved search, the versioned
 * map files, route finding and the timetable. Each test calls start(), which runs
 * AppPrefs.loadBasicPrefs, MapFiles.updateCityData and AppState.reloadState in the app's own
 * order. A test that changes the city, the language or the search saves the change and calls
 * start() again, so each check reads the state as a fresh start would rebuild it.
 */
package com.jalvovia.metromangz.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.jalvovia.metromangz.adapter.TimetableAdapter;
import com.jalvovia.metromangz.screen.timetable.TimetableData;

import base.common.util.FileUtil;

import metro.engine.core.Coordinate;
import metro.engine.core.Line;
import metro.engine.core.MetroData;
import metro.engine.core.RouteNetwork;
import metro.engine.core.Stop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The data layer from the program's own start: settings, the city's data, then the state.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private static void start() {
        AppPrefs.loadBasicPrefs();
        MapFiles.updateCityData();
        AppState.reloadState();
    }

    /**
     * Returns the stops' codes in list order, so assertions can compare whole lists of stops at
     * once.
     */
    private static List<String> codes(List<? extends Stop> stops) {
        List<String> codes = new ArrayList<>();
        for (Stop stop : stops) {
            codes.add(stop.code);
        }
        return codes;
    }

    @Test
    public void startLoadsLinesWithTheirStationsOnce() {
        start();
        assertEquals("gz", AppPrefs.city);
        assertEquals(Arrays.asList("1", "2", "APM"), AppState.routeNames);
        assertEquals(Arrays.asList("GZ0201", "GZ0202", "GZ0203", "GZ0104", "GZ0204"), codes(AppState.routeStations.get(1)));
        // The loop line visits Haizhu Square twice; it is listed once.
        assertEquals(Arrays.asList("GZ0204", "GZ0301", "GZ0302", "GZ0303"), codes(AppState.routeStations.get(2)));
    }

    @Test
    public void namesFollowTheLanguageAndStationsSortAndFilterByThem() {
        start();
        // Names follow the current language, English here, and an unknown code gives an empty
        // string.
        assertEquals("Gongyuanqian", StationNames.getNameByCode("GZ0104"));
        assertEquals("", StationNames.getNameByCode("XX"));
        List<Stop> stations = new ArrayList<>(MetroData.stops);
        // sortByName orders by name rather than by code, so a GZ03 station leads the list.
        AppState.sortByName(stations);
        assertEquals(Arrays.asList("GZ0302", "GZ0101", "GZ0102"), codes(stations).subList(0, 3));
        // Matching runs on the station's name, and a lowercase query still matches it.
        assertTrue(AppState.matchesName("GZ0204", "haizhu"));
        assertFalse(AppState.matchesName("GZ0204", "yide"));
        // Lines have ids apart from the stations' and resolve by id without joining the stations.
        assertEquals("Chen Clan Academy", StationNames.getStationNameById(2));
        assertEquals("Line 2", StationNames.getLineNameById(102));
        assertEquals(13, MetroData.stops.size());

        // The language takes effect only after it is saved and the state is rebuilt; then
        // getNameByCode and getLineNameById give Chinese, while getDisplayNameByCode and
        // getRouteNameById still give the English names.
        AppPrefs.lang = "cn";
        AppPrefs.saveBasicPrefs(true);
        start();
        assertEquals("公园前", StationNames.getNameByCode("GZ0104"));
        assertEquals("Gongyuanqian", StationNames.getDisplayNameByCode("GZ0104"));
        assertEquals("2号线", StationNames.getLineNameById(102));
        assertEquals("Line 2", StationNames.getRouteNameById(102));
        assertTrue(StationNames.getDetailLabel("GZ0104").endsWith("|gongyuanqian|GYQ"));
        // In Chinese, the initials query "hzgc" also matches GZ0204.
        assertTrue(AppState.matchesName("GZ0204", "hzgc"));
        assertEquals("车站", MetroData.getText("Station"));
        assertEquals("中文", AppPrefs.getLangLabel());
    }

    @Test
    public void basicPrefsCountUsesAndFallBackToShippedCity() {
        // The Japanese locale is set only around the first start and is restored in finally, so
        // other tests keep the device locale; the language read from it on first use is kept by
        // the second start.
        Locale device = Locale.getDefault();
        Locale.setDefault(Locale.JAPAN);
        try {
            start();
        } finally {
            Locale.setDefault(device);
        }
        assertEquals(1, AppPrefs.useCount);
        assertEquals("ja", AppPrefs.lang);
        // A city whose data is missing falls back to the shipped one.
        AppPrefs.city = "sh";
        AppPrefs.saveBasicPrefs(true);
        start();
        assertEquals(2, AppPrefs.useCount);
        // The saved city "sh" has no data, so the reload goes back to gz, while the use count
        // still rises to 2 and the language stays Japanese.
        assertEquals("gz", AppPrefs.city);
        assertEquals("ja", AppPrefs.lang);
        assertEquals("Guangzhou", AppPrefs.getCityAppText());
    }

    @Test
    public void historyKeepsFiftyUpperCaseCodesAndSuggestsTheCitysTenNewest() {
        start();
        // Worked count: 60 "sh" codes, the 13 stops, and GZ9999 give 74 distinct entries. The
        // repeated GZ0101 is moved to the end rather than added again, and the empty code is not
        // kept. Keeping the newest 50 drops SH0 to SH23, so the list starts at SH24; a duplicate
        // entry would have made it SH25.
        for (int i = 0; i < 60; i++) {
            AppPrefs.addHistory("sh" + i);
        }
        for (Stop stop : MetroData.stops) {
            AppPrefs.addHistory(stop.code.toLowerCase());
        }
        AppPrefs.addHistory("GZ0101");
        AppPrefs.addHistory("GZ9999");
        AppPrefs.addHistory("");
        start();
        String saved = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("KEY_HISTORY_STATION_201803", "");
        List<String> history = Arrays.asList(saved.split(","));
        assertEquals(50, history.size());
        assertEquals("SH24", history.get(0));
        assertEquals(Arrays.asList("GZ0303", "GZ0101", "GZ9999"), history.subList(47, 50));
        // Suggestions take the newest history entries that are stations of the current city, so
        // the SH codes and GZ9999 are passed over and GZ0101, moved to the end, comes first.
        List<Stop> suggestions = AppPrefs.getHistorySuggestions();
        assertEquals(10, suggestions.size());
        assertEquals(Arrays.asList("GZ0101", "GZ0303", "GZ0302"), codes(suggestions).subList(0, 3));
    }

    @Test
    public void searchIsSavedReloadedAndReset() {
        start();
        AppState.departure = MetroData.getStation("GZ0101");
        AppState.arrival = MetroData.getStation("GZ0201");
        AppState.searchResults.add(new RouteNetwork());
        AppState.selectedIndex = 0;
        // Only the two stations survive the save and reload: the time, the results and the
        // selection come back empty, with Integer.MIN_VALUE as the unset index.
        AppPrefs.pullSearchFromState();
        AppState.departure = null;
        AppState.reloadState();
        assertEquals("GZ0101", AppState.departure.code);
        assertEquals("GZ0201", AppState.arrival.code);
        assertNull(AppState.searchTime);
        assertTrue(AppState.searchResults.isEmpty());
        assertEquals(Integer.MIN_VALUE, AppState.selectedIndex);
        // resetSearch clears the saved stations and puts the search type back to 4.
        AppPrefs.resetSearch();
        AppState.reloadState();
        assertNull(AppState.departure);
        assertEquals(4, AppState.searchType);
    }

    /**
     * Only empty files are created, because the version checks here look only at which files
     * exist.
     */
    private static void writeCity(String dir, String... files) throws Exception {
        new File(dir).mkdirs();
        for (String file : files) {
            new File(dir, file).createNewFile();
        }
    }

    @Test
    public void mapFilesPickTheNewestCompleteVersionOfBothRoots() throws Exception {
        start();
        // Before any download, gz resolves to version 1 under the v201901 path, and a city with no
        // data gives null and an empty path.
        assertEquals(Integer.valueOf(1), MapFiles.getLatestVersion("gz"));
        assertEquals("v201901/gz/1", MapFiles.getLatestMapPath("gz"));
        assertNull(MapFiles.getLatestVersion("sh"));
        assertEquals("", MapFiles.getLatestMapPath("sh"));

        String downloads = MapFiles.getVersionFile("gz");
        // Version 2 holds all thirteen csv files and is taken; version 3 holds only two of them
        // and is passed over even though its number is higher.
        writeCity(downloads + "/2", "holiday.csv", "config.csv", "lang.csv", "uno.csv", "fare.csv", "station.csv",
                "line.csv", "way.csv", "link.csv", "transferfrom.csv", "transferto.csv", "timetable.csv", "weekday.csv");
        writeCity(downloads + "/3", "station.csv", "line.csv");
        assertEquals(Integer.valueOf(2), MapFiles.getLatestVersion("gz"));
        assertEquals(downloads + "/2", MapFiles.getLatestMapPath("gz"));

        // tw falls back to the English map name until its own file is written, then uses it; cn
        // gets its own name and ko the English one, although neither file exists.
        assertEquals(downloads + "/2/routemap_gz_en.png", MapFiles.getRouteMapPath("gz", "tw"));
        writeCity(downloads + "/2", "routemap_gz_tw.png");
        assertEquals(downloads + "/2/routemap_gz_tw.png", MapFiles.getRouteMapPath("gz", "tw"));
        assertEquals(downloads + "/2/routemap_gz_cn.png", MapFiles.getRouteMapPath("gz", "cn"));
        assertEquals(downloads + "/2/routemap_gz_en.png", MapFiles.getRouteMapPath("gz", "ko"));
    }

    @Test
    public void findRouteRidesEachLineToTheTransfer() {
        start();
        RouteNetwork route = MetroData.findRoute("GZ0102", "GZ0202");
        assertEquals(2, route.lines.size());
        Line first = route.lines.get(0);
        Line second = route.lines.get(1);
        assertEquals("GZL1", first.code);
        assertEquals("GZ0102", first.firstStation);
        assertEquals(Arrays.asList("GZ0103"), first.intermediateStations);
        assertEquals("GZ0104", first.lastStation);
        assertEquals("GZL2", second.code);
        assertEquals(Arrays.asList("GZ0203"), second.intermediateStations);
        assertEquals("GZ0202", second.lastStation);
        assertNull(MetroData.findRoute("GZ0102", "XX"));

        List<Coordinate> points = MetroData.getLineCoordinates("GZL2", "GZ0104", "GZ0202");
        assertEquals(3, points.size());
        assertEquals(23.1266, points.get(0).lat, 1e-9);
        assertEquals(23.1398, points.get(2).lat, 1e-9);
        assertTrue(MetroData.getLineCoordinates("GZL2", "GZ0101", "GZ0202").isEmpty());

        // The loop leg rides the loop's closing link, so it is drawn between the two stations alone.
        Line loop = MetroData.findRoute("GZ0101", "GZ0303").lines.get(2);
        assertEquals("GZAPM", loop.code);
        assertTrue(loop.intermediateStations.isEmpty());
        // Along the loop, GZ0204 is followed by GZ0301, GZ0302 and GZ0303, so closing the loop
        // from GZ0204 to GZ0303 skips the other two stations.
        points = MetroData.getLineCoordinates("GZAPM", "GZ0204", "GZ0303");
        assertEquals(2, points.size());
        assertEquals(23.1191, points.get(0).lat, 1e-9);
        assertEquals(23.1262, points.get(1).lat, 1e-9);
    }

    @Test
    public void timetableHoldsTheStationsHoursAndTheAdapterPlacesThem() {
        start();
        // GZ0104 has 18 service hours, each with its own list of minutes, and an unknown station
        // has none.
        TimetableData timetable = new TimetableData("GZ0104");
        assertEquals(18, timetable.hours.size());
        assertEquals("6", timetable.hours.get(0));
        assertEquals(Arrays.asList("15", "24", "33", "42", "51"), timetable.minutes.get(0));
        assertTrue(new TimetableData("XX").hours.isEmpty());

        // Hour 6 has 5 minutes (one row), hour 7 has 15 (three rows).
        TimetableAdapter adapter = new TimetableAdapter(timetable);
        // Each hour takes one header row plus one row per five minutes: hour 6 uses positions 0
        // and 1, and hour 7 uses 2 to 5, so hour index 2 starts at 6.
        assertEquals(0, adapter.getPositionForHour(0));
        assertEquals(2, adapter.getPositionForHour(1));
        assertEquals(6, adapter.getPositionForHour(2));
        // An index one past the last hour maps to the last position.
        assertEquals(adapter.getItemCount() - 1, adapter.getPositionForHour(18));
        // Position 1 is a minutes row, of type 2, and position 2 is an hour header, of type 1.
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(1, adapter.getItemViewType(2));
        // A timetable with no hours gives -1 for any hour.
        assertEquals(-1, new TimetableAdapter(new TimetableData("XX")).getPositionForHour(0));
    }
}

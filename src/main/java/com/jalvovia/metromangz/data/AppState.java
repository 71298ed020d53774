/*
 * Keeps process-wide mutable state in static fields: the current search, its results and
 * selection, and per-line lists built from MetroData, plus text spacing, sorting and restart
 * helpers. reloadState restores this state in a set order. Stored search values are loaded and
 * pushed here, old results are cleared, history is loaded, and the line lists are rebuilt, which
 * needs MetroData already loaded for the current city.
 */
package com.jalvovia.metromangz.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import base.common.util.StringUtil;

import metro.engine.core.Line;
import metro.engine.core.MetroData;
import metro.engine.core.RouteNetwork;
import metro.engine.core.Station;
import metro.engine.core.Stop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class AppState {
    public static Station departure;
    public static Station arrival;
    public static Date searchTime;
    public static int searchType;
    public static int searchOption;
    public static List<RouteNetwork> searchResults = new ArrayList<>();
    /**
     * Integer.MIN_VALUE marks that no result is selected, and clearResults resets the field to it.
     */
    public static int selectedIndex = Integer.MIN_VALUE;

    /**
     * routeList, routeNames and routeStations are parallel: index i of each describes the same
     * line.
     */
    public static List<Line> routeList = new ArrayList<>();
    public static List<String> routeNames = new ArrayList<>();
    public static List<List<Stop>> routeStations = new ArrayList<>();

    public static String getSpacer() {
        return AppPrefs.isCjkLanguage() ? "" : " ";
    }
    public static String padWithSpaces(String text, Boolean startSpace, Boolean endSpace) {
        String text2 = text;
        if (startSpace) {
            text2 = getSpacer() + text;
        }
        if (endSpace) {
            text2 = text2 + getSpacer();
        }
        return text2;
    }


    // activities
    public static void restartApp(Activity activity) {
        Context context = activity.getBaseContext();
        String packageName = context.getPackageName();
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mStartActivity != null) {
            mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The cleared task starts afresh and System.exit ends the process, so all static state is
        // rebuilt on the next launch.
        activity.startActivity(mStartActivity);
        System.exit(0);
    }

    public static void sortByName(List<Stop> listToSort) {
        Collections.sort(listToSort, (e1, e2) -> {
            String s1 = StationNames.getDetailLabel(e1.code);
            String s2 = StationNames.getDetailLabel(e2.code);
            return s1.compareToIgnoreCase(s2);
        });
    }

    public static boolean matchesName(String stationCode, String filter) {
        String name = StationNames.getDetailLabel(stationCode);
        // Only the label is lowercased, so filter must already be lowercase to match regardless of
        // case.
        return name.toLowerCase().contains(filter);
    }

    public static void reloadState() {
        AppPrefs.loadSearch();
        AppPrefs.pushSearchToState();
        clearResults();
        AppPrefs.loadHistory();
        rebuildRoutes();
    }

    private static void clearResults() {
        searchResults.clear();
        selectedIndex = Integer.MIN_VALUE;
    }
    private static void rebuildRoutes() {
        routeList.clear();
        routeNames.clear();
        for (Line r : MetroData.lines) {
            Station record = MetroData.getStation(r.nameCode);
            // Lines whose name station has no short name are left out of all three lists.
            if (StringUtil.isEmpty(record.shortName)) {
                continue;
            }
            routeList.add(r);
            routeNames.add(record.shortName);
        }
        routeStations.clear();
        for (Line r : routeList) {
            List<Stop> stations = new ArrayList<Stop>();
            for (Integer stationId : r.stationIds) {
                Stop stationRecord = MetroData.getStopById(stationId);
                // A stop that appears more than once in a line's ids is listed only at its first
                // place.
                if (!stations.contains(stationRecord)) {
                    stations.add(stationRecord);
                }
            }
            routeStations.add(stations);
        }
    }
}

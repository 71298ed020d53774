/*
 * Holds app settings in static fields and mirrors them into the default SharedPreferences: ad unit
 * ids, use count, city, language, recent stations and the last search. Each load method reads its
 * keys with defaults into the fields and at once writes the result back with commit, so defaults
 * become stored values. Search settings move to and from AppState through pushSearchToState and
 * pullSearchFromState. loadBasicPrefs has to run before code that reads city or lang, such as
 * getHistorySuggestions, which calls city.toUpperCase().
 */
package com.jalvovia.metromangz.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import base.common.util.AppContext;
import base.common.util.LocaleUtil;
import base.common.util.StringUtil;

import metro.engine.core.GeoPoint;
import metro.engine.core.MetroData;
import metro.engine.core.Stop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AppPrefs {
    /**
     * Incremented once on each loadBasicPrefs call and saved with the city and language.
     */
    public static int useCount = 0;
    public static String adSplash;
    public static String adSearchBanner;
    public static String adResultBanner;
    public static String adRouteBanner;
    public static String adInfoBanner;
    public static String adMetroInterstitial;
    public static String city;
    public static String lang;
    /**
     * Set only by loadBasicPrefs, and only when no city was stored.
     */
    public static boolean defaultToGuangzhou = false;
    private static String searchDep;
    private static String searchArr;
    private static long searchTime = 0;
    private static int searchType;
    private static int searchOption = 0;
    /**
     * Uppercase station codes, oldest first; addHistory keeps the list at 50 entries at most,
     * without repeats.
     */
    private static List<String> history = new ArrayList<>();

    public static final String[] allCityCodes = new String[] {
            "bj", "sh", "gz", "sz", "hk", "tb", "nj", "cq", "wh", "cd", "tj", "dl", "su", "hz", "zz",
            "xa", "km", "nb", "cs", "cc", "hf", "wx", "sy", "nn", "nc", "qd", "gx", "dg", "sj", "xm",
            "fz", "hb", "gy", "wl", "wz", "jn", "lz", "fs", "xz", "cz", "wu", "am"
    };
    /**
     * The first 37 codes of allCityCodes, which adds five more after them.
     */
    public static final String[] mainCityCodes = new String[] {
            "bj", "sh", "gz", "sz", "hk", "tb", "nj", "cq", "wh", "cd", "tj", "dl", "su", "hz", "zz",
            "xa", "km", "nb", "cs", "cc", "hf", "wx", "sy", "nn", "nc", "qd", "gx", "dg", "sj", "xm",
            "fz", "hb", "gy", "wl", "wz", "jn", "lz"
    };

    // preferences
    private static SharedPreferences getPrefs() {
        Context context = AppContext.getContext();
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * Each call opens a new editor, and its changes persist only once commitOrApply is called on
     * it.
     */
    private static SharedPreferences.Editor getEditor() {
        SharedPreferences prefs = getPrefs();
        return prefs.edit();
    }

    // app
    public static boolean isChinese() {
        // The language checks compare the stored lang code, and isCjkLanguage combines four of
        // them.
        return StringUtil.equals("cn", lang);
    }
    public static boolean isTaiwan() {
        return StringUtil.equals("tw", lang);
    }
    public static boolean isJapanese() {
        return StringUtil.equals("ja", lang);
    }
    public static boolean isKorean() {
        return StringUtil.equals("ko", lang);
    }
    public static boolean isGuangzhou() {
        return StringUtil.equals("gz", "cn");
    }
    public static boolean isTencent(String provider) {
        return "tencent".equals(provider);
    }
    public static boolean isGoogle(String provider) {
        return "google".equals(provider);
    }
    public static boolean isCjkLanguage() {
        return isChinese() || isTaiwan() || isJapanese() || isKorean();
    }

    /**
     * Builds a MetroData text key: for example, "gz" becomes "AppGZ". code must not be null.
     */
    private static String toAppCode(String code) {
        return StringUtil.format("App%s", code.toUpperCase());
    }

    public static String getCityAppText() {
        return getAppText(city);
    }

    public static String getLangLabel() {
        return findLangName(lang);
    }

    /**
     * commit writes synchronously before returning, while apply updates memory at once and writes
     * to disk in the background.
     */
    private static void commitOrApply(SharedPreferences.Editor editor, boolean immediately) {
        if (immediately) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
    /**
     * Writes the given ids straight to storage without touching the static ad fields, which keep
     * their old values until loadAdIds runs.
     */
    public static void saveAdIds(String splashAdId, String searchBannerId, String resultBannerId,
                                 String routeBannerId, String infoBannerId, String metroInterstitialId) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("KEY_AD_SPLASH_201909", splashAdId);
        editor.putString("KEY_AD_SEARCH_BANNER_201909", searchBannerId);
        editor.putString("KEY_AD_RESULT_BANNER_201909", resultBannerId);
        editor.putString("KEY_AD_ROUTE_BANNER_201909", routeBannerId);
        editor.putString("KEY_AD_INFO_BANNER_201909", infoBannerId);
        editor.putString("KEY_AD_METRO_INTERSTITIAL_201909", metroInterstitialId);
        commitOrApply(editor, true);
    }
    public static void saveCachedAdIds(boolean immediately) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("KEY_AD_SPLASH_201909", adSplash);
        editor.putString("KEY_AD_SEARCH_BANNER_201909", adSearchBanner);
        editor.putString("KEY_AD_RESULT_BANNER_201909", adResultBanner);
        editor.putString("KEY_AD_ROUTE_BANNER_201909", adRouteBanner);
        editor.putString("KEY_AD_INFO_BANNER_201909", adInfoBanner);
        editor.putString("KEY_AD_METRO_INTERSTITIAL_201909", adMetroInterstitial);
        commitOrApply(editor, immediately);
    }
    public static void saveBasicPrefs(boolean immediately) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt("KEY_USE_201804", useCount);
        editor.putString("KEY_CITY_201804", city);
        editor.putString("KEY_LANG_201804", lang);
        commitOrApply(editor, immediately);
    }
    /**
     * Uppercasing before the remove lets a differently cased code replace its old entry. Re-adding
     * a station moves it to the end as the newest, and when a 51st entry is added, the oldest at
     * index 0 is dropped.
     */
    public static void addHistory(String station) {
        if (StringUtil.isEmpty(station)) {
            return;
        }
        station = station.toUpperCase();
        history.remove(station);
        history.add(station);
        while (history.size() > 50) {
            history.remove(0);
        }
        saveHistory(true);
    }
    public static void saveHistory(boolean immediately) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("KEY_HISTORY_STATION_201803", StringUtil.join(history));
        commitOrApply(editor, immediately);
    }
    public static void saveSearch(boolean immediately) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString("KEY_SEARCH_DEP_201804", searchDep);
        editor.putString("KEY_SEARCH_ARR_201804", searchArr);
        editor.putLong("KEY_SEARCH_TIME_201804", searchTime);
        editor.putInt("KEY_SEARCH_TYPE_201804", searchType);
        editor.putInt("KEY_SEARCH_OPTION_201804", searchOption);
        commitOrApply(editor, immediately);
    }
    public static void loadAdIds() {
        SharedPreferences prefs = getPrefs();
        // The splash provider defaults to "tencent", the value isTencent checks, and the other ids
        // default to empty text.
        adSplash = prefs.getString("KEY_AD_SPLASH_201909", "tencent");
        adSearchBanner = prefs.getString("KEY_AD_SEARCH_BANNER_201909", "");
        adResultBanner = prefs.getString("KEY_AD_RESULT_BANNER_201909", "");
        adRouteBanner = prefs.getString("KEY_AD_ROUTE_BANNER_201909", "");
        adInfoBanner = prefs.getString("KEY_AD_INFO_BANNER_201909", "");
        adMetroInterstitial = prefs.getString("KEY_AD_METRO_INTERSTITIAL_201909", "");
        saveCachedAdIds(true);
    }
    public static void loadBasicPrefs() {
        SharedPreferences prefs = getPrefs();
        useCount = prefs.getInt("KEY_USE_201804", 0);
        city = prefs.getString("KEY_CITY_201804", "");
        lang = prefs.getString("KEY_LANG_201804", "");
        // Counted after reading, so the stored value includes this launch: a fresh install stores
        // 1.
        useCount++;
        // With no stored city, or with a stored city for which MapFiles finds no complete data
        // version, city falls back to "sh" or "gz" depending on isGuangzhou().
        if (StringUtil.equals(city, "")) {
            // default values
            defaultToGuangzhou = isGuangzhou();
            city = isGuangzhou() ? "sh" : "gz";
        } else {
            // check data is downloaded
            if (MapFiles.getLatestVersion(city) == null) {
                city = isGuangzhou() ? "sh" : "gz";
            }
        }
        if (StringUtil.equals(lang, "")) {
            // An unset language is taken from the device locale and then stored.
            lang = LocaleUtil.getLanguage();
        }
        saveBasicPrefs(true);
    }
    public static void loadHistory() {
        SharedPreferences prefs = getPrefs();
        String importString = prefs.getString("KEY_HISTORY_STATION_201803", "");
        // Cleared first so that a second load replaces the list rather than appending to it.
        history.clear();
        history.addAll(Arrays.asList(StringUtil.split(importString)));
        saveHistory(true);
    }
    public static void loadSearch() {
        SharedPreferences prefs = getPrefs();
        searchDep = prefs.getString("KEY_SEARCH_DEP_201804", "");
        searchArr = prefs.getString("KEY_SEARCH_ARR_201804", "");
        searchTime = prefs.getLong("KEY_SEARCH_TIME_201804", 0);
        // Search type defaults to 4, the same value resetSearch uses.
        searchType = prefs.getInt("KEY_SEARCH_TYPE_201804", 4);
        searchOption = prefs.getInt("KEY_SEARCH_OPTION_201804", 0);
        saveSearch(true);
    }

    /**
     * Walks history from newest to oldest and keeps codes that begin with the uppercased current
     * city code and that MetroData can resolve. It stops at 10 stations.
     */
    public static List<Stop> getHistorySuggestions() {
        List<Stop> stations = new ArrayList<>();
        String myCode = city.toUpperCase();
        for (int i = history.size() - 1; i >= 0; i--) {
            String station = history.get(i);
            if (station.startsWith(myCode)) {
                Stop record = MetroData.getStop(station);
                if (record != null) {
                    stations.add(record);
                    if (stations.size() >= 10) {
                        break;
                    }
                }
            }
        }
        return stations;
    }

    public static void resetSearch() {
        searchDep = "";
        searchArr = "";
        searchTime = 0;
        searchType = 4;
        searchOption = 0;
        saveSearch(true);
    }

    /**
     * AppState.departure and arrival must be set, as their codes are read directly. A null search
     * time is stored as 0.
     */
    public static void pullSearchFromState() {
        searchDep = AppState.departure.code;
        searchArr = AppState.arrival.code;
        searchTime = AppState.searchTime == null ? 0 : AppState.searchTime.getTime();
        searchType = AppState.searchType;
        searchOption = AppState.searchOption;
        saveSearch(true);
    }

    /**
     * Reverses pullSearchFromState: codes become stations through MetroData, and a stored time of
     * 0 becomes a null date.
     */
    public static void pushSearchToState() {
        AppState.departure = MetroData.getStation(searchDep);
        AppState.arrival = MetroData.getStation(searchArr);
        AppState.searchTime = searchTime == 0 ? null : new Date(searchTime);
        AppState.searchType = searchType;
        AppState.searchOption = searchOption;
    }

    // strings
    public static String getAppText(String name) {
        return MetroData.getText(toAppCode(name));
    }
    public static String findLangName(String langCode) {
        // langCodes and langNames are parallel lists. The name at the first matching code index is
        // returned, or empty text if no code matches.
        for (int i=0; i<MetroData.langCodes.size(); i++) {
            if (StringUtil.equals(langCode, MetroData.langCodes.get(i))) {
                return MetroData.langNames.get(i);
            }
        }
        return "";
    }

    public static GeoPoint getGuangzhouData() {
        return MetroData.getGeoPoint("gz");
    }
}

/*
 * Finds a city's map data and image files. Data can sit under two roots, the data-version folder
 * from getDataFile and the same-named folder under the app root dir from getVersionFile, and each
 * holds numbered version subfolders. A subfolder counts only if hasAllData passes.
 * getLatestVersion and getLatestMapPath choose the higher number across both roots. updateCityData
 * sets dataDir and cityMapPath and loads MetroData, and the route, rail and QR image getters read
 * those fields, so it must run first.
 */
package com.jalvovia.metromangz.data;

import base.common.util.AppContext;
import base.common.util.FileUtil;
import base.common.util.StringUtil;

import metro.engine.core.MetroData;

public class MapFiles {
    public static String dataDir;
    public static String cityMapPath;

    public static String getDataVersion() {
        return "v201901";
    }
    public static String getVersionDir() {
        // makeDirs runs on every call, before the path is returned.
        String versionDir = FileUtil.join(FileUtil.getRootDir(), getDataVersion());
        FileUtil.makeDirs(versionDir);
        return versionDir;
    }
    public static String getVersionFile(String name) {
        return FileUtil.join(getVersionDir(), name);
    }
    public static String getDataFile(String cityCode) {
        return FileUtil.join(getDataVersion(), cityCode);
    }

    private static boolean fileExists(String dataDir, String name) {
        return FileUtil.exists(FileUtil.join(dataDir, name));
    }
    private static boolean hasAllData(String dataDir) {
        // Asset paths are accepted without checking files, while other folders need all thirteen
        // CSV files.
        return AppContext.isAssetPath(dataDir) || (
            fileExists(dataDir, "holiday.csv") && fileExists(dataDir, "config.csv") &&
                fileExists(dataDir, "lang.csv") && fileExists(dataDir, "uno.csv") &&
                fileExists(dataDir, "fare.csv") && fileExists(dataDir, "station.csv") &&
                fileExists(dataDir, "line.csv") && fileExists(dataDir, "way.csv") &&
                fileExists(dataDir, "link.csv") && fileExists(dataDir, "transferfrom.csv") &&
                fileExists(dataDir, "transferto.csv") && fileExists(dataDir, "timetable.csv") &&
                fileExists(dataDir, "weekday.csv")
        );
    }
    /**
     * Names of complete subfolders are parsed as integers, so a complete folder with a non-numeric
     * name throws NumberFormatException. The method returns null when no complete version exists.
     */
    private static Integer findMaxVersion(String dataDir) {
        String[] versions = FileUtil.list(dataDir);
        Integer maxVersion = null;
        for (String path : versions) {
            if (hasAllData(FileUtil.join(dataDir, path))) {
                Integer version = Integer.parseInt(path);
                if (maxVersion == null || version > maxVersion) {
                    maxVersion = version;
                }
            }
        }
        return maxVersion;
    }

    public static Integer getLatestVersion(String cityCode) {
        String dataDir = getDataFile(cityCode);
        Integer maxDataVersion = findMaxVersion(dataDir);
        String versionDir = getVersionFile(cityCode);
        Integer maxVersion = findMaxVersion(versionDir);
        // With 3 in the data root and 5 under the version dir, the result is 5. If only one root
        // has a version, that one is returned, and the result is null if neither has one.
        if (maxDataVersion != null && maxVersion != null) {
            return Math.max(maxDataVersion, maxVersion);
        }
        return maxDataVersion == null ? maxVersion : maxDataVersion;
    }
    public static String getLatestMapPath(String cityCode) {
        String dataDir = getDataFile(cityCode);
        Integer maxDataVersion = findMaxVersion(dataDir);
        String versionDir = getVersionFile(cityCode);
        Integer maxVersion = findMaxVersion(versionDir);
        // On a tie the data root wins: with both at 4, the data root's folder 4 is returned. With
        // no version in either root, the path is empty text.
        if (maxDataVersion == null) {
            return maxVersion == null ? "" : FileUtil.join(versionDir, String.valueOf(maxVersion));
        } else {
            if (maxVersion == null) {
                return FileUtil.join(dataDir, String.valueOf(maxDataVersion));
            } else {
                if (maxDataVersion < maxVersion) {
                    return FileUtil.join(versionDir, String.valueOf(maxVersion));
                } else {
                    return FileUtil.join(dataDir, String.valueOf(maxDataVersion));
                }
            }
        }
    }
    public static void updateCityData() {
        // dataDir is set to the data version name itself, so the rail map and QR file paths are
        // joined onto that name.
        dataDir = MapFiles.getVersion();
        cityMapPath = MapFiles.getLatestMapPath(AppPrefs.city);
        MapFiles.getLatestVersion(AppPrefs.city);
        MetroData.load(AppPrefs.city, AppPrefs.lang, dataDir, cityMapPath);
    }


    /**
     * For city "gz" and lang "en", this is routemap_gz_en.png inside dir.
     */
    private static String routeMapFile(String dir, String city, String lang) {
        return FileUtil.join(dir, StringUtil.format("routemap_%s_%s.png", city, lang));
    }
    public static String getRouteMapPath(String cityCode, String lang) {
        String latestMapPath = getLatestMapPath(cityCode);
        String cnPath = routeMapFile(latestMapPath, cityCode, "cn");
        String enPath = routeMapFile(latestMapPath, cityCode, "en");
        String twPath = routeMapFile(latestMapPath, cityCode, "tw");
        String jaPath = routeMapFile(latestMapPath, cityCode, "ja");
        // The cn and en paths are returned without checking that they exist. tw and ja fall back
        // to the en file when theirs is missing, and any other language gets en.
        if (StringUtil.equals(lang, "cn")) {
            return cnPath;
        }
        if (StringUtil.equals(lang, "en")) {
            return enPath;
        }
        if (StringUtil.equals(lang, "tw")) {
            return FileUtil.exists(twPath) ? twPath : enPath;
        }
        if (StringUtil.equals(lang, "ja")) {
            return FileUtil.exists(jaPath) ? jaPath : enPath;
        }
        return enPath;
    }

    public static String getRouteMap() {
        // Uses the map language from the MetroData display settings and falls back to the en image
        // when that file is missing.
        String defaultPath = routeMapFile(cityMapPath, AppPrefs.city, MetroData.display.mapLang);
        return FileUtil.exists(defaultPath) ? defaultPath : routeMapFile(cityMapPath, AppPrefs.city, "en");
    }
    public static String getRailMap() {
        return FileUtil.join(dataDir, "railmap.png");
    }

    public static String getWeixinQr() {
        return FileUtil.join(dataDir, "weixin.png");
    }
    public static String getVersion() {
        return getDataVersion();
    }
}

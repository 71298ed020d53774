/*
 * Builds localized labels for stations from the per-language name fields of Station records.
 * selectNameByLang maps a language code to one of those fields, and three variants take the code
 * from different settings: MetroData.config.lang, display.mainLang and display.subLang. The last
 * gives empty text when no sub language is set. Public lookups resolve a code, or a numeric id
 * through its stop's nameCode, into a Station before formatting. getDetailLabel joins several of
 * these names into one string that AppState sorts and filters by.
 */
package com.jalvovia.metromangz.data;

import base.common.util.StringUtil;

import metro.engine.core.MetroData;
import metro.engine.core.Station;
import metro.engine.core.Stop;

public class StationNames {
    // station names
    private static String getNameForCurrentLang(String name, String name_cn, String name_tw, String name_ja,
                                               String name_ko, String name_ru, String name_fr, String name_es, String name_de,
                                               String name_pt, String name_it) {
        // Returns the name in the configured language; only getDetailLabel reaches it, through
        // getNameFromRecord.
        String lang = MetroData.config.lang;
        return selectNameByLang(lang, name, name_cn, name_tw, name_ja, name_ko, name_ru, name_fr, name_es, name_de, name_pt, name_it);
    }

    private static String selectNameByLang(String lang, String name, String name_cn, String name_tw, String name_ja,
                                           String name_ko, String name_ru, String name_fr, String name_es, String name_de,
                                           String name_pt, String name_it) {
        // Ten codes have their own field, and any other code, including "en", returns the default
        // name. lang must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (lang) {
            case "cn":
                return name_cn;
            case "tw":
                return name_tw;
            case "ja":
                return name_ja;
            case "ko":
                return name_ko;
            case "ru":
                return name_ru;
            case "fr":
                return name_fr;
            case "es":
                return name_es;
            case "de":
                return name_de;
            case "pt":
                return name_pt;
            case "it":
                return name_it;
            default:
                return name;
        }
    }

    private static String getAltNameForCurrentLang(String name, String name_cn, String name_tw, String name_ja,
                                               String name_ko, String name_ru, String name_fr, String name_es, String name_de,
                                               String name_pt, String name_it) {
        String lang = MetroData.display.mainLang;
        return selectNameByLang(lang, name, name_cn, name_tw, name_ja, name_ko, name_ru, name_fr, name_es, name_de, name_pt, name_it);
    }

    private static String getOptionalName(String name, String name_cn, String name_tw, String name_ja,
                                           String name_ko, String name_ru, String name_fr, String name_es, String name_de,
                                           String name_pt, String name_it) {
        // Without a sub language no second name is given, whatever the record holds.
        if (StringUtil.isEmpty(MetroData.display.subLang)) {
            return "";
        } else {
            String lang = MetroData.display.subLang;
            return selectNameByLang(lang, name, name_cn, name_tw, name_ja, name_ko, name_ru, name_fr, name_es, name_de, name_pt, name_it);
        }
    }

    public static String getNameByCode(String code) {
        Station record = MetroData.getStation(code);
        return getFormattedName(record);
    }
    private static String getNameFromRecord(Station record) {
        // A null record gives empty text instead of an exception.
        if (record == null) {
            return "";
        }
        return getNameForCurrentLang(record.name, record.nameCn, record.nameTw, record.nameJa, record.nameKo,
                record.nameRu, record.nameFr, record.nameEs, record.nameDe, record.namePt, record.nameIt);
    }
    private static String getAltNameFromRecord(Station record) {
        if (record == null) {
            return "";
        }
        return getAltNameForCurrentLang(record.name, record.nameCn, record.nameTw, record.nameJa, record.nameKo,
                record.nameRu, record.nameFr, record.nameEs, record.nameDe, record.namePt, record.nameIt);
    }
    private static String getOptionalNameFromRecord(Station record) {
        if (record == null) {
            return "";
        }
        return getOptionalName(record.name, record.nameCn, record.nameTw, record.nameJa, record.nameKo,
                record.nameRu, record.nameFr, record.nameEs, record.nameDe, record.namePt, record.nameIt);
    }
    public static String getDisplayNameFromRecord(Station record) {
        return getOptionalNameFromRecord(record);
    }
    public static String getCodeNameById(int stationId) {
        // The id must resolve to a stop, since its nameCode is read without a null check.
        return getNameByCode(MetroData.getStopById(stationId).nameCode);
    }
    public static String getLineNameById(int lineId) {
        Stop record = MetroData.getStopById(lineId);
        return getNameByCode(record.nameCode);
    }
    /**
     * Returns the sub-language name, so the result is empty when no sub language is set.
     */
    public static String getDisplayNameByCode(String lineCode) {
        Station record = MetroData.getStation(lineCode);
        return getDisplayNameFromRecord(record);
    }
    public static String getRouteNameById(int routeId) {
        Stop record = MetroData.getStopById(routeId);
        return getDisplayNameByCode(record.nameCode);
    }
    public static String getStationNameById(int nodeId) {
        return getNameByCode(MetroData.getStopById(nodeId).nameCode);
    }
    public static String getDetailLabel(String code) {
        Station record = MetroData.getStation(code);
        // The label joins the alt, optional, configured-language and default names with "|". With
        // alt "A", optional "", configured "B" and default "C", it is "A||B|C". record is read
        // directly for name, so code must resolve to a station.
        String displayName = StringUtil.format("%s|%s|%s|%s", getAltNameFromRecord(record), getOptionalNameFromRecord(record),
                getNameFromRecord(record), record.name);
        // For Chinese, pinyin and short name are appended, so matchesName and sortByName also see
        // them.
        return "cn".equals(AppPrefs.lang) ? StringUtil.format("%s|%s|%s", displayName, record.pinyin, record.shortName) : displayName;
    }
    public static String getFormattedName(Station record) {
        // Formatted names use the display main language.
        return getAltNameFromRecord(record);
    }
}

/*
 * Loads one city's CSV files into static lists and maps and answers lookups and route searches
 * over them. load(city, lang, dataDir, mapPath) must run first: it clears the tables and reads
 * station.csv, line.csv, lang.csv, config.csv and timetable.csv in that order. It then fixes the
 * language and calls load() to build coordinates, lineSpans and center. Lines refer to stations by
 * id, and stations and lines share one name map keyed by code, so most lookups go from id to Stop
 * to code to Station. findRoute builds neighbours from consecutive stations on each line, runs a
 * breadth-first search and splits the path into legs.
 */
package metro.engine.core;

import base.common.util.FileUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The loaded city, all static: the CSV files of one data folder and the map geometry built from
 * them.
 */
public class MetroData {
    public static class Config {
        public String lang;
    }

    public static class Display {
        public String mainLang;
        public String subLang;
        public String mapLang;
    }

    /**
     * Lines in line.csv order; their stationIds are Stop ids.
     */
    public static List<Line> lines = new ArrayList<>();
    public static List<Stop> stops = new ArrayList<>();
    /**
     * Codes from the lang.csv header without its key column, so position k here is column k+1 of
     * every lang.csv row.
     */
    public static List<String> langCodes = new ArrayList<>();
    /**
     * Display names from the LangName row, at the same positions as langCodes.
     */
    public static List<String> langNames = new ArrayList<>();
    public static Config config = new Config();
    public static Display display = new Display();
    /**
     * Set by load(); only its lat and lng are filled.
     */
    public static GeoPoint center;
    /**
     * Each line's stations in turn, so a station on two lines appears twice.
     */
    public static List<Coordinate> coordinates = new ArrayList<>();
    public static List<LineSpan> lineSpans = new ArrayList<>();
    /**
     * The rows of timetable.csv: station code, hour, minutes (space-separated).
     */
    public static List<String[]> timetable = new ArrayList<>();

    // name records of stations and lines, by code
    private static Map<String, Station> stations = new HashMap<>();
    // rows of lang.csv by key: key, then one column per entry of langCodes
    private static Map<String, String[]> texts = new HashMap<>();
    /**
     * config.csv rows keyed by their code column.
     */
    private static Map<String, GeoPoint> geoPoints = new HashMap<>();

    /**
     * Reads the CSV files of folder mapPath (an asset path or an absolute folder), then builds the
     * map geometry. A lang that the data has no column for becomes "en".
     */
    public static void load(String city, String lang, String dataDir, String mapPath) {
        // Each table is cleared, so loading a second city keeps nothing of the first; coordinates,
        // lineSpans and center are replaced by load() instead.
        lines.clear();
        stops.clear();
        langCodes.clear();
        langNames.clear();
        timetable.clear();
        stations.clear();
        texts.clear();
        geoPoints.clear();

        List<String[]> rows = readRows(mapPath, "station.csv");
        // Row 0 is the header, so reading starts at 1.
        for (int i = 1; i < rows.size(); i++) {
            String[] row = rows.get(i);
            Stop stop = new Stop();
            // Columns are id, code, lat, lng, then the name columns read by readNames.
            stop.id = Integer.parseInt(row[0]);
            stop.code = row[1];
            stop.nameCode = row[1];
            stops.add(stop);
            Station station = readNames(row);
            // Coordinates stay as strings until toCoordinate parses them while the geometry is
            // built.
            station.lat = row[2];
            station.lng = row[3];
            stations.put(station.code, station);
        }

        rows = readRows(mapPath, "line.csv");
        for (int i = 1; i < rows.size(); i++) {
            String[] row = rows.get(i);
            Line line = new Line();
            line.id = Integer.parseInt(row[0]);
            line.code = row[1];
            line.nameCode = row[1];
            line.color = row[2];
            line.stationIds = new ArrayList<>();
            // Ids are space-separated: "3 4 5" gives [3, 4, 5]; an empty column makes parseInt
            // throw.
            for (String id : row[3].split(" ")) {
                line.stationIds.add(Integer.parseInt(id));
            }
            lines.add(line);
            // Line names go into the stations map, so a line code equal to a station code replaces
            // that station's record.
            stations.put(line.code, readNames(row));
        }

        rows = readRows(mapPath, "lang.csv");
        // lang.csv starts at row 0 because its header holds the language codes.
        for (int i = 0; i < rows.size(); i++) {
            String[] row = rows.get(i);
            // values drops the key column: the row "Map,Map,Carte" gives [Map, Carte].
            List<String> values = Arrays.asList(row).subList(1, row.length);
            if (i == 0) {
                langCodes.addAll(values);
            } else {
                // The whole row is stored, key included, so getText adds one to each language
                // index.
                texts.put(row[0], row);
                if (row[0].equals("LangName")) {
                    langNames.addAll(values);
                }
            }
        }

        rows = readRows(mapPath, "config.csv");
        for (int i = 1; i < rows.size(); i++) {
            String[] row = rows.get(i);
            GeoPoint point = new GeoPoint();
            point.code = row[0];
            point.lat = Double.parseDouble(row[1]);
            point.lng = Double.parseDouble(row[2]);
            point.adMobAppId = row[3];
            point.adMobBannerId = row[4];
            point.adMobInterstitialId = row[5];
            point.tencentAppId = row[6];
            point.tencentBannerPosId = row[7];
            point.tencentInterstitialPosId = row[8];
            point.tencentSplashPosId = row[9];
            geoPoints.put(point.code, point);
        }

        rows = readRows(mapPath, "timetable.csv");
        for (int i = 1; i < rows.size(); i++) {
            // Rows are kept whole; TimetableData splits their minutes column.
            timetable.add(rows.get(i));
        }

        // A lang missing from the header, such as "xx", falls back to "en"; getText also reads an
        // en column.
        config.lang = langCodes.contains(lang) ? lang : "en";
        display.mainLang = config.lang;
        // The secondary language is English, or empty when the main one is English.
        display.subLang = config.lang.equals("en") ? "" : "en";
        display.mapLang = config.lang;
        // The geometry needs stations and lines, so it is built last.
        load();
    }

    /**
     * Builds the map geometry from the loaded lines and stations: each line's stations in
     * coordinates with one LineSpan, and center at the mean of all stations.
     */
    public static void load() {
        // New lists rather than clear(), so lists handed out earlier keep their old contents.
        coordinates = new ArrayList<>();
        lineSpans = new ArrayList<>();
        for (Line line : lines) {
            LineSpan span = new LineSpan();
            span.lineId = line.id;
            span.startIndex = coordinates.size();
            for (int id : line.stationIds) {
                // Each id must resolve to a name record; otherwise toCoordinate throws on null.
                coordinates.add(toCoordinate(getStationById(id)));
            }
            span.endIndex = coordinates.size() - 1;
            lineSpans.add(span);
        }
        double lat = 0;
        double lng = 0;
        for (Stop stop : stops) {
            Coordinate c = toCoordinate(getStation(stop.code));
            lat += c.lat;
            lng += c.lng;
        }
        center = new GeoPoint();
        // With no stops this divides 0 by 0, giving NaN.
        center.lat = lat / stops.size();
        center.lng = lng / stops.size();
    }

    /**
     * The name record of a station or a line; null when unknown.
     */
    public static Station getStation(String code) {
        return stations.get(code);
    }

    public static Stop getStop(String code) {
        for (Stop stop : stops) {
            if (stop.code.equals(code)) {
                return stop;
            }
        }
        return null;
    }

    public static Stop getStopById(int id) {
        for (Stop stop : stops) {
            if (stop.id == id) {
                return stop;
            }
        }
        // An id no stop has can still name a line: a fresh Stop then carries the line's code, so
        // the id resolves to the line's name record. When a stop and a line share an id, the stop
        // wins.
        for (Line line : lines) {
            if (line.id == id) {
                // A new object on every call; it is never added to stops.
                Stop entry = new Stop();
                entry.id = line.id;
                entry.code = line.code;
                entry.nameCode = line.nameCode;
                return entry;
            }
        }
        return null;
    }

    public static Station getStationById(int id) {
        Stop stop = getStopById(id);
        return stop == null ? null : getStation(stop.code);
    }

    /**
     * The text in config.lang, or in English when that is empty; "" for an unknown key.
     */
    public static String getText(String key) {
        String[] row = texts.get(key);
        if (row == null) {
            return "";
        }
        // With langCodes [en, fr] and config.lang fr, column 2 is read, because indexOf + 1 skips
        // the key column. An empty cell falls back to the en column.
        String text = row[langCodes.indexOf(config.lang) + 1];
        return text.isEmpty() ? row[langCodes.indexOf("en") + 1] : text;
    }

    public static GeoPoint getGeoPoint(String code) {
        return geoPoints.get(code);
    }

    /**
     * The coordinates of the stations from fromCode to toCode along the line, both included and
     * taken at the places on the line that lie nearest each other; empty when a code is not on it.
     */
    public static List<Coordinate> getLineCoordinates(String lineCode, String fromCode, String toCode) {
        List<Coordinate> points = new ArrayList<>();
        // getLine gives null for an unknown line code and stationCodes would then throw, so
        // lineCode must exist.
        List<String> codes = stationCodes(getLine(lineCode));
        int from = -1;
        int to = -1;
        // All pairs are tried because a code can appear twice on a line, as on a loop. For [A, B,
        // C, A] from C to A, the pairs (2, 0) and (2, 3) both match; the second is closer, so the
        // result is C, A rather than C, B, A. On a tie the first pair found is kept.
        for (int i = 0; i < codes.size(); i++) {
            for (int j = 0; j < codes.size(); j++) {
                if (codes.get(i).equals(fromCode) && codes.get(j).equals(toCode)
                        && (from < 0 || Math.abs(i - j) < Math.abs(from - to))) {
                    from = i;
                    to = j;
                }
            }
        }
        if (from < 0) {
            return points;
        }
        // The walk goes forward or backward, and to + step is one past the end in that direction,
        // so both ends are included.
        int step = from <= to ? 1 : -1;
        for (int i = from; i != to + step; i += step) {
            points.add(toCoordinate(getStation(codes.get(i))));
        }
        return points;
    }

    /**
     * The route with the fewest stops, one leg per ride on one line; null for an unknown station or
     * when there is no path.
     */
    public static RouteNetwork findRoute(String fromCode, String toCode) {
        if (getStop(fromCode) == null || getStop(toCode) == null) {
            return null;
        }
        Map<String, List<String>> neighbours = new HashMap<>();
        for (Line line : lines) {
            List<String> codes = stationCodes(line);
            for (int i = 0; i + 1 < codes.size(); i++) {
                // Edges go both ways; a pair shared by two lines is added twice, and the search
                // ignores the repeat because previous already holds it.
                neighbours.computeIfAbsent(codes.get(i), k -> new ArrayList<>()).add(codes.get(i + 1));
                neighbours.computeIfAbsent(codes.get(i + 1), k -> new ArrayList<>()).add(codes.get(i));
            }
        }

        // breadth-first search; previous holds each reached station's predecessor
        Map<String, String> previous = new HashMap<>();
        // fromCode maps to itself to mark it reached; the walk back stops there.
        previous.put(fromCode, fromCode);
        Deque<String> queue = new ArrayDeque<>();
        queue.add(fromCode);
        // The search stops once toCode is reached; being breadth-first, the path found has the
        // fewest stations.
        while (!queue.isEmpty() && !previous.containsKey(toCode)) {
            String code = queue.poll();
            for (String next : neighbours.getOrDefault(code, Collections.emptyList())) {
                if (!previous.containsKey(next)) {
                    previous.put(next, code);
                    queue.add(next);
                }
            }
        }
        if (!previous.containsKey(toCode)) {
            return null;
        }
        List<String> path = new ArrayList<>();
        // Walks predecessors back from toCode, inserting at the front. When fromCode equals toCode
        // the path is just [fromCode] and no legs are built.
        for (String code = toCode; !code.equals(fromCode); code = previous.get(code)) {
            path.add(0, code);
        }
        path.add(0, fromCode);

        // each leg rides the line that goes on furthest along the path
        RouteNetwork network = new RouteNetwork();
        int start = 0;
        while (start < path.size() - 1) {
            Line best = null;
            int bestEnd = start;
            for (Line line : lines) {
                int end = start;
                while (end < path.size() - 1 && connects(line, path.get(end), path.get(end + 1))) {
                    end++;
                }
                // Strictly greater, so when two lines reach equally far the earlier one in lines
                // wins.
                if (end > bestEnd) {
                    best = line;
                    bestEnd = end;
                }
            }
            // best is never null here: each consecutive pair in path came from adjacent stations
            // of some line, so at least one line moves end forward.
            Line leg = new Line();
            leg.id = best.id;
            leg.code = best.code;
            leg.nameCode = best.nameCode;
            leg.color = best.color;
            leg.firstStation = path.get(start);
            // Both ends are excluded, so a one-stop leg has an empty list.
            leg.intermediateStations = new ArrayList<>(path.subList(start + 1, bestEnd));
            leg.lastStation = path.get(bestEnd);
            network.lines.add(leg);
            // The next leg starts at this leg's last station, so a transfer station belongs to two
            // legs.
            start = bestEnd;
        }
        return network;
    }

    /**
     * Tells whether a and b stand next to each other on the line, in either order.
     */
    private static boolean connects(Line line, String a, String b) {
        List<String> codes = stationCodes(line);
        for (int i = 0; i + 1 < codes.size(); i++) {
            if (codes.get(i).equals(a) && codes.get(i + 1).equals(b)
                    || codes.get(i).equals(b) && codes.get(i + 1).equals(a)) {
                return true;
            }
        }
        return false;
    }

    private static Line getLine(String code) {
        for (Line line : lines) {
            if (line.code.equals(code)) {
                return line;
            }
        }
        return null;
    }

    private static List<String> stationCodes(Line line) {
        List<String> codes = new ArrayList<>();
        for (int id : line.stationIds) {
            // Each id must name a stop or a line, or getStopById gives null and this throws.
            codes.add(getStopById(id).code);
        }
        return codes;
    }

    private static Coordinate toCoordinate(Station station) {
        return new Coordinate(Double.parseDouble(station.lat), Double.parseDouble(station.lng));
    }

    // the non-empty lines of a CSV file, split at commas, the header first
    private static List<String[]> readRows(String dir, String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : FileUtil.readLines(FileUtil.join(dir, name))) {
            if (!line.isEmpty()) {
                // Limit -1 keeps trailing empty columns, so a row ending in commas keeps the
                // header's column count. There is no quoting, so a field cannot contain a comma.
                rows.add(line.split(",", -1));
            }
        }
        return rows;
    }

    // the name columns of station.csv and line.csv, from name (index 4) to shortName
    private static Station readNames(String[] row) {
        // Reads columns 4 to 16 in this order; a shorter row throws
        // ArrayIndexOutOfBoundsException.
        Station station = new Station();
        station.code = row[1];
        station.name = row[4];
        station.nameCn = row[5];
        station.nameTw = row[6];
        station.nameJa = row[7];
        station.nameKo = row[8];
        station.nameRu = row[9];
        station.nameFr = row[10];
        station.nameEs = row[11];
        station.nameDe = row[12];
        station.namePt = row[13];
        station.nameIt = row[14];
        station.pinyin = row[15];
        station.shortName = row[16];
        return station;
    }
}

package metro.engine.core;

import java.util.List;

/**
 * A line of the data (id, code, nameCode, color, stationIds), or a leg of a found route, which
 * also has firstStation, intermediateStations and lastStation (station codes).
 */
public class Line {
    public int id;
    public String code;
    public String nameCode;
    public String color;
    public List<Integer> stationIds;

    public String firstStation;
    public List<String> intermediateStations;
    public String lastStation;
}

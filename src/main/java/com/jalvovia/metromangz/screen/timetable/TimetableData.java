package com.jalvovia.metromangz.screen.timetable;

import metro.engine.core.MetroData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One station's timetable: hours and, at the same index, that hour's minutes, in file order.
 */
public class TimetableData {
    public List<String> hours = new ArrayList<>();
    public List<List<String>> minutes = new ArrayList<>();

    public TimetableData(String stationCode) {
        for (String[] row : MetroData.timetable) {
            if (row[0].equals(stationCode)) {
                hours.add(row[1]);
                minutes.add(Arrays.asList(row[2].split(" ")));
            }
        }
    }
}

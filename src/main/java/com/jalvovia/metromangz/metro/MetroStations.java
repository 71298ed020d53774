package com.jalvovia.metromangz.metro;

import android.graphics.Color;

import com.jalvovia.metromangz.data.AppState;

import metro.engine.core.Line;
import metro.engine.core.MetroData;
import metro.engine.core.RouteNetwork;

public class MetroStations {
    /**
     * The colour of the line with that code; black when there is none.
     */
    public static int getLineColor(String lineCode) {
        for (Line line : MetroData.lines) {
            if (line.code.equals(lineCode)) {
                return Color.parseColor(line.color);
            }
        }
        return Color.BLACK;
    }

    /**
     * The colour of the line with that id; black when there is none.
     */
    public static int getLineColor(int lineId) {
        for (Line line : MetroData.lines) {
            if (line.id == lineId) {
                return Color.parseColor(line.color);
            }
        }
        return Color.BLACK;
    }

    /**
     * The selected search result.
     */
    public static RouteNetwork getRouteNetwork() {
        return AppState.searchResults.get(AppState.selectedIndex);
    }
}

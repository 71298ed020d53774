/*
 * Shows the whole metro network on a map. newInstance loads MetroData so its fields are ready when
 * the map appears. The view is inflated, its map view is assigned, and initMap starts the map.
 * Once the map is ready, drawContent centres the camera on the network centre at zoom 12 and draws
 * each line span as a coloured polyline.
 */
package com.jalvovia.metromangz.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.android.util.UiUtil;
import metro.engine.core.GeoPoint;
import metro.engine.core.LineSpan;
import metro.engine.core.MetroData;

import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.metro.MetroStations;

public class MetroMapFragment extends BaseMapFragment
{
    public static MetroMapFragment newInstance()
    {
        MetroData.load();
        Bundle args = new Bundle();
        MetroMapFragment f = new MetroMapFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_map_metro, container, false);

        // mapView has to be assigned before initMap, which calls into it.
        mapView = v.findViewById(R.id.metro_map_view);
        initMap(savedInstanceState, UiUtil.getScreenSize(getContext()));

        setupCloseFab(v);

        return v;
    }

    @Override
    protected void drawContent()
    {
        GeoPoint center = MetroData.center;
        moveCamera(12, center.lat, center.lng);

        drawAllLines();
    }

    private void drawAllLines()
    {
        for (LineSpan ls : MetroData.lineSpans) {
            // A span whose start is not below its end would give a single point or nothing, so it
            // is skipped.
            if (ls.startIndex < ls.endIndex) {
                int color = MetroStations.getLineColor(ls.lineId);
                // subList excludes its end index, so adding one keeps the endIndex point. For
                // example, start 10 and end 14 draw coordinates 10 through 14, which is five
                // points.
                addPolyline(8, color, MetroData.coordinates.subList(ls.startIndex, ls.endIndex + 1));
            }
        }
    }
}

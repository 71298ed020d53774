/*
 * Centres a map on one station. newInstance puts a station id and a zone into the arguments.
 * onCreateView reads them before starting the map. Once the map is ready, drawContent moves the
 * camera to that station at zoom 17.
 */
package com.jalvovia.metromangz.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.android.util.UiUtil;
import metro.engine.core.MetroData;
import metro.engine.core.Station;

import com.jalvovia.metromangz.R;

public class StationMapFragment extends BaseMapFragment
{
    /**
     * Stays 0 when the fragment has no arguments.
     */
    protected int stationId;

    public static StationMapFragment newInstance(int stationId, int zone)
    {
        Bundle args = new Bundle();
        args.putInt("ARG_STATION", stationId);
        args.putInt("ARG_NEARBY", zone);

        StationMapFragment f = new StationMapFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // This has to run before initMap, because the map-ready callback reads stationId.
        readArguments();

        View v = inflater.inflate(R.layout.fragment_map_station, container, false);

        mapView = v.findViewById(R.id.station_map_view);
        initMap(savedInstanceState, UiUtil.getScreenSize(getContext()));

        setupCloseFab(v);

        return v;
    }

    @Override
    protected void drawContent()
    {
        moveToStation();
    }

    private void readArguments()
    {
        // Without arguments, nothing is read and stationId keeps its default.
        if (getArguments() == null) return;

        stationId = getArguments().getInt("ARG_STATION");
        getArguments().getInt("ARG_NEARBY");
    }

    private void moveToStation()
    {
        Station s = MetroData.getStationById(stationId);
        // Station coordinates are stored as strings and parsed here, so an unparseable value
        // throws NumberFormatException.
        moveCamera(17, Double.parseDouble(s.lat), Double.parseDouble(s.lng));
    }

}

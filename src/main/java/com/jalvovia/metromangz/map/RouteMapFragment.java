/*
 * Draws a route made of the route network's lines. Each line's station sequence is split into one
 * segment per pair of consecutive stations, and each segment is drawn as a polyline. A connector
 * joins adjacent segments whose ends do not meet. Markers are then placed at the departure, each
 * intermediate stop, each line change and the arrival, and the camera is fitted to all of them.
 * drawContent clears both lists and rebuilds them in this order, because buildMarkers reads
 * segment endpoints by index from what buildSegments produced.
 */
package com.jalvovia.metromangz.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import common.android.util.UiUtil;
import metro.engine.core.Coordinate;
import metro.engine.core.Line;
import metro.engine.core.MetroData;
import metro.engine.core.RouteNetwork;
import metro.engine.core.Station;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.data.StationNames;
import com.jalvovia.metromangz.metro.MetroStations;

import java.util.ArrayList;
import java.util.List;

public class RouteMapFragment extends BaseMapFragment
{
    /**
     * Segments of all lines in route order; marker placement depends on this order.
     */
    private List<RouteSegment> segments = new ArrayList<>();
    private List<RouteMarker> markers = new ArrayList<>();

    public static RouteMapFragment newInstance()
    {
        MetroData.load();
        Bundle args = new Bundle();
        RouteMapFragment f = new RouteMapFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_map_route, container, false);

        mapView = v.findViewById(R.id.route_map_view);
        initMap(savedInstanceState, UiUtil.getScreenSize(getContext()));

        setupCloseFab(v);

        return v;
    }

    @Override
    protected void drawContent()
    {
        segments.clear();
        markers.clear();
        buildSegments();
        buildMarkers();
    }

    private void buildSegments()
    {
        RouteNetwork network = MetroStations.getRouteNetwork();
        for (int i = 0; i < network.lines.size(); i++) {
            Line line = network.lines.get(i);
            List<String> stationCodes = new ArrayList<>();

            // A line with k intermediate stations gives k+2 codes and so k+1 segments.
            stationCodes.add(line.firstStation);
            stationCodes.addAll(line.intermediateStations);
            stationCodes.add(line.lastStation);

            for (int j=0; j < (stationCodes.size() - 1); j++) {
                RouteSegment segment = new RouteSegment(
                        line.code,
                        stationCodes.get(j),
                        stationCodes.get(j + 1));
                segments.add(segment);
            }
        }

        // Connectors are checked between every adjacent pair, including pairs within one line.
        // drawConnector returns early when the two ends coincide, and each connector is drawn
        // before its segment.
        for (int i = 0; i < segments.size(); i++) {
            RouteSegment segment = segments.get(i);
            if (i != 0) { // connect segments with uncovered line
                segment.drawConnector(segments.get(i - 1));
            }
            segment.draw();
        }
    }

    private void buildMarkers()
    {
        // segmentIndex advances in step with the segments list. A line with k intermediates moves
        // it k times in the stop loop and once at the end, giving k+1, its segment count. For
        // example, with two intermediates, the stops use the last points of segments 0 and 1, the
        // end marker uses segment 2, and the index then becomes 3, the next line's first segment.
        int segmentIndex = 0;
        RouteNetwork network = MetroStations.getRouteNetwork();
        for (int i = 0; i < network.lines.size(); i++) {
            Line line = network.lines.get(i);

            if (i == 0) {
                // Add departure marker
                Coordinate p = segments.get(segmentIndex).firstPoint();
                if (p != null) {
                    RouteMarker marker = new RouteMarker(
                            line.firstStation, p.lat, p.lng, departureIcon
                    );
                    markers.add(marker);
                }
            }

            // Add stop markers
            for (int j = 0; j < line.intermediateStations.size(); j++) {
                // Segment j of a line ends at its intermediate station j, so its last point places
                // that stop.
                Coordinate p = segments.get(segmentIndex).lastPoint();
                if (p != null) {
                    RouteMarker marker = new RouteMarker(
                            line.intermediateStations.get(j), p.lat, p.lng, stopIcon
                    );
                    markers.add(marker);
                }
                segmentIndex++;
            }

            // The last line ends at the arrival. Every earlier line ends at a transfer marked with
            // that line's lastStation.
            if (i == (network.lines.size() - 1)) {
                // Add arrival marker
                Coordinate p = segments.get(segmentIndex).lastPoint();
                if (p != null) {
                    RouteMarker marker = new RouteMarker(
                            line.lastStation, p.lat, p.lng, arrivalIcon
                    );
                    markers.add(marker);
                }
            }
            else {
                // Add transfer marker
                Coordinate p = segments.get(segmentIndex).lastPoint();
                if (p != null) {
                    RouteMarker marker = new RouteMarker(
                            line.lastStation, p.lat, p.lng, transferIcon
                    );
                    markers.add(marker);
                }
            }

            segmentIndex++;
        }

        // Markers go on the map only after all are built, so fitMarkers sees the full set.
        List<Marker> mapMarkers = new ArrayList<>();
        for (RouteMarker m : markers) {
            mapMarkers.add(m.addToMap());
        }
        fitMarkers(mapMarkers);
    }

    /**
     * A non-static inner class, so it can call the fragment's addPolyline.
     */
    private class RouteSegment
    {
        private int lineColor;
        private List<Coordinate> points;

        private RouteSegment(String lineCode, String startingCode, String endingCode)
        {
            this.lineColor = MetroStations.getLineColor(lineCode);
            // When no coordinates are known between the two stations, the two station positions
            // are appended to the returned list. They are parsed from strings, so the segment
            // becomes a straight line.
            this.points = MetroData.getLineCoordinates(lineCode, startingCode, endingCode);

            if (points.isEmpty()) {
                Station d = MetroData.getStation(startingCode);
                Station a = MetroData.getStation(endingCode);
                points.add(new Coordinate(Double.parseDouble(d.lat), Double.parseDouble(d.lng)));
                points.add(new Coordinate(Double.parseDouble(a.lat), Double.parseDouble(a.lng)));
            }
        }

        private Coordinate firstPoint()
        {
            return points.size() > 0 ? points.get(0) : null;
        }

        private Coordinate lastPoint()
        {
            return points.size() > 0 ? points.get(points.size() - 1) : null;
        }

        private void draw()
        {
            addPolyline(8, lineColor, points);
        }

        private void drawConnector(RouteSegment previousSegment)
        {
            if (previousSegment == null) return;

            Coordinate a = previousSegment.lastPoint();
            Coordinate d = firstPoint();

            if (a == null || d == null) return;
            // Exact equality: a connector is drawn only when the previous end and this start
            // differ. It takes this segment's line colour.
            if (a.lat == d.lat && a.lng == d.lng) return;

            List<Coordinate> newPath = new ArrayList<>();
            newPath.add(a);
            newPath.add(d);
            addPolyline(8, lineColor, newPath);
        }
    }

    private class RouteMarker
    {
        private String name;
        private double lat;
        private double lng;
        private BitmapDescriptor icon;

        private RouteMarker(String stationCode, double lat, double lng, BitmapDescriptor icon)
        {
            // The title is the detail label of the code of the station looked up by stationCode.
            this.name = StationNames.getDetailLabel(MetroData.getStation(stationCode).code);
            this.lat = lat;
            this.lng = lng;
            this.icon = icon;
        }

        private Marker addToMap()
        {
            // The marker is added with a title but no snippet text.
            return addStationMarker(this.name, null, lat, lng, icon);
        }
    }


}

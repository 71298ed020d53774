package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the map renderer (a host that draws the map), not rebuilt here: it keeps what it
 * is given so that a run can read it.
 */
public class GoogleMap {
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public CameraUpdate camera;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        camera = update;
    }

    /** The map's settings. */
    public UiSettings a() {
        return uiSettings;
    }

    public static class UiSettings {
        public boolean toolbarEnabled = true;

        public void a(boolean enabled) {
            toolbarEnabled = enabled;
        }
    }
}

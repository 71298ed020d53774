package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the map renderer (a host that draws the map), not rebuilt here: it keeps what it
 * is given so that a run can read it.
 */
public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        CameraUpdate update = new CameraUpdate();
        update.target = target;
        update.zoom = zoom;
        return update;
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        CameraUpdate update = new CameraUpdate();
        update.bounds = bounds;
        update.width = width;
        update.height = height;
        update.padding = padding;
        return update;
    }
}

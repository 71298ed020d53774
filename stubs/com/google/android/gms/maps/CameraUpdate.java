package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for the map renderer (a host that draws the map), not rebuilt here: it keeps what it
 * is given so that a run can read it.
 */
public class CameraUpdate {
    public LatLng target;
    public float zoom;
    public LatLngBounds bounds;
    public int width;
    public int height;
    public int padding;
}

package com.google.android.gms.maps;

/**
 * Stand-in for the map renderer (a host that draws the map), not rebuilt here: it keeps what it
 * is given so that a run can read it.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

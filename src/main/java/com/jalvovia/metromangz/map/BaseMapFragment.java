/*
 * Hosts a Google Maps MapView inside a fragment and gives subclasses helpers to add markers and
 * polylines and to move the camera. A subclass assigns mapView and then calls initMap. initMap
 * forwards the saved state to the view, requests the map asynchronously, records the screen size
 * and decodes the marker icons. When the map arrives, onMapReady stores it and calls the
 * subclass's drawContent. Every helper that touches map relies on that callback having run first,
 * and the lifecycle overrides forward each fragment event to mapView.
 */
package com.jalvovia.metromangz.map;

import android.os.Bundle;
import android.util.Size;

import base.common.util.StringUtil;
import common.android.util.UiUtil;
import metro.engine.core.Coordinate;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalvovia.metromangz.R;
import com.jalvovia.metromangz.ui.BaseFragment;

import java.util.List;

public class BaseMapFragment extends BaseFragment implements OnMapReadyCallback
{
    protected MapView mapView;
    protected GoogleMap map;
    /**
     * Screen size passed to initMap; fitMarkers uses it as the width and height of the bounds
     * camera update.
     */
    protected Size mapSize;

    /**
     * These stay null until loadMarkerIcons runs from initMap.
     */
    protected BitmapDescriptor departureIcon;
    protected BitmapDescriptor arrivalIcon;
    protected BitmapDescriptor stopIcon;
    protected BitmapDescriptor transferIcon;

    // Subclasses draw their content here once the map is ready
    protected void drawContent() { throw null; }

    protected Marker addMarker(MarkerOptions markerOptions)
    {
        // map is null until onMapReady, so call this only from drawContent or later.
        return map.addMarker(markerOptions);
    }

    protected Marker addStationMarker(String title, String text, double latitude, double longitude, BitmapDescriptor icon)
    {
        return addMarker(buildMarkerOptions(title, text, latitude, longitude, icon));
    }

    protected Polyline addPolyline(int width, int color, List<Coordinate> points)
    {
        PolylineOptions polylineOptions = buildPolylineOptions(width, color, points);
        return map.addPolyline(polylineOptions);
    }

    protected void moveCamera(float zoom, double latitude, double longitude)
    {
        // The zoom is a Maps API zoom level: focusMarker passes 17 and MetroMapFragment passes 12.
        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoom);
        map.moveCamera(cu);
    }

    protected void initMap(Bundle savedInstanceState, Size size)
    {
        // The MapView has to receive onCreate before it delivers a map. getMapAsync calls
        // onMapReady on this fragment at a later point, after initMap has returned.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
        mapSize = size;
        loadMarkerIcons();
    }

    @Override
    public void onMapReady(GoogleMap _map)
    {
        // The map is stored before drawContent runs so the subclass's drawing helpers have a map
        // to use.
        map = _map;
        map.getUiSettings().a(false);
        drawContent();
    }

    protected void moveCameraToBounds(LatLngBounds bounds, int width, int height, int padding)
    {
        // Because the dimensions are passed explicitly, the update is computed from the given size
        // rather than from the view's laid-out size.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding);
        map.moveCamera(cu);
    }

    protected int getBoundsPadding()
    {
        // The padding is ten percent of the screen width, truncated. For example, 1080 px gives
        // 108 px.
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.1);
    }

    protected void focusMarker(Marker marker)
    {
        moveCamera(17, marker.getPosition().latitude, marker.getPosition().longitude);
    }

    protected void fitMarkers(List<Marker> markers)
    {
        // An empty list leaves the camera where it is. A single marker has no area to fit, so the
        // camera zooms to 17 on it. Two or more markers are fitted inside their bounding box.
        if (markers.size() == 1) {
            focusMarker(markers.get(0));
        }
        else if (markers.size() > 1) {
            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (Marker m : markers) {
                LatLng position = m.getPosition();
                boundsBuilder.include(position);
            }
            moveCameraToBounds(
                boundsBuilder.build(),
                mapSize.getWidth(),
                mapSize.getHeight(),
                getBoundsPadding());
        }
    }

    protected void loadMarkerIcons()
    {
        // Each drawable is decoded again on every initMap call.
        this.departureIcon = BitmapDescriptorFactory.fromBitmap(UiUtil.decodeBitmap(getResources(), R.drawable.map_dep));
        this.arrivalIcon = BitmapDescriptorFactory.fromBitmap(UiUtil.decodeBitmap(getResources(), R.drawable.map_arr));
        this.stopIcon = BitmapDescriptorFactory.fromBitmap(UiUtil.decodeBitmap(getResources(), R.drawable.map_stop));
        this.transferIcon = BitmapDescriptorFactory.fromBitmap(UiUtil.decodeBitmap(getResources(), R.drawable.map_transfer));
    }

    protected MarkerOptions buildMarkerOptions(String title, String text, double latitude, double longitude, BitmapDescriptor icon)
    {
        MarkerOptions markerOptions = new MarkerOptions();
        // A null or empty title or text is left unset rather than stored as an empty string.
        if (!StringUtil.isEmpty(title)) markerOptions.title(title);
        if (!StringUtil.isEmpty(text)) markerOptions.snippet(text);
        markerOptions.position(new LatLng(latitude, longitude));

        // With a custom icon, the anchor is centred so the icon sits on the coordinate. With no
        // icon, the default marker and its default anchor are kept.
        if (icon != null) {
            markerOptions.icon(icon);
            markerOptions.anchor(0.5f, 0.5f);
        }
        return markerOptions;
    }

    protected PolylineOptions buildPolylineOptions(int width, int color, List<Coordinate> points)
    {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(width);
        polylineOptions.color(color);
        // Points are added in list order, and the polyline joins them in that order.
        for (Coordinate c : points) {
            polylineOptions.add(new LatLng(c.lat, c.lng));
        }
        return polylineOptions;
    }

    /**
     * On teardown, mapView is notified before super. On startup, super runs before mapView.
     */
    @Override public void onDestroy() { mapView.onDestroy(); super.onDestroy(); }
    @Override public void onLowMemory() { super.onLowMemory(); mapView.onLowMemory(); }
    @Override public void onPause() { mapView.onPause(); super.onPause(); }
    @Override public void onResume() { super.onResume(); mapView.onResume(); }
    @Override public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); mapView.onSaveInstanceState(outState); }
}

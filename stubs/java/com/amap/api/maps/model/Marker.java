// Stand-in for AMap com.amap.api.maps.model.Marker.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

/**
 * A marker on a map. Every call is safe after remove() or the map's clear(); it then no longer
 * shows.
 */
public class Marker {

    private final MarkerOptions options;
    private final List<Marker> overlays;
    private final View mapView;
    private Object object;

    /**
     * Made by AMap.addMarker: overlays is the map's marker list, mapView is redrawn on changes.
     */
    public Marker(MarkerOptions options, List<Marker> overlays, View mapView) {
        this.options = options;
        this.overlays = overlays;
        this.mapView = mapView;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        mapView.invalidate();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        mapView.invalidate();
    }

    public void setRotateAngle(float rotateAngle) {
        options.rotateAngle(rotateAngle);
        mapView.invalidate();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void remove() {
        overlays.remove(this);
        mapView.invalidate();
    }
}

// Stand-in for AMap com.amap.api.maps.model.Polyline.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Polyline {

    private final PolylineOptions options;
    private final List<Polyline> overlays;
    private final View mapView;

    /**
     * Made by AMap.addPolyline: overlays is the map's line list, mapView is redrawn on changes.
     */
    public Polyline(PolylineOptions options, List<Polyline> overlays, View mapView) {
        this.options = options;
        this.overlays = overlays;
        this.mapView = mapView;
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void remove() {
        overlays.remove(this);
        mapView.invalidate();
    }
}

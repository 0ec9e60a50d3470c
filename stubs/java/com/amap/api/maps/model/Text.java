// Stand-in for AMap com.amap.api.maps.model.Text: a text label on the map.
package com.amap.api.maps.model;

import android.view.View;

import java.util.List;

public class Text {

    private final TextOptions options;
    private final List<Text> overlays;
    private final View mapView;

    /**
     * Made by AMap.addText: overlays is the map's text list, mapView is redrawn on changes.
     */
    public Text(TextOptions options, List<Text> overlays, View mapView) {
        this.options = options;
        this.overlays = overlays;
        this.mapView = mapView;
    }

    public TextOptions getOptions() {
        return options;
    }

    public void remove() {
        overlays.remove(this);
        mapView.invalidate();
    }
}

// Stand-in for AMap com.amap.api.maps.model.TextOptions.
package com.amap.api.maps.model;

import android.graphics.Color;

public class TextOptions {

    private String text;
    private LatLng position;
    private int backgroundColor = Color.WHITE;
    private int fontColor = Color.BLACK;
    private int fontSize = 20;
    private float rotate;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    /**
     * Text size in px.
     */
    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /**
     * Degrees, counter-clockwise, as for markers.
     */
    public TextOptions rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public float getRotate() {
        return rotate;
    }
}

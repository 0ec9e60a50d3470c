package com.app.chuanhuo.location.model;

import java.util.List;

/**
 * blue: ships with a ship record; green: ships with an empty-ship listing.
 */
public class SearchShipResponse {
    private List<ShipMapModel> blue;
    private List<ShipMapModel> green;

    public List<ShipMapModel> getBlue() {
        return blue;
    }

    public void setBlue(List<ShipMapModel> blue) {
        this.blue = blue;
    }

    public List<ShipMapModel> getGreen() {
        return green;
    }

    public void setGreen(List<ShipMapModel> green) {
        this.green = green;
    }
}

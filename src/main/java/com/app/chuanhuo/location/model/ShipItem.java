package com.app.chuanhuo.location.model;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.app.chuanhuo.R;
import com.app.chuanhuo.location.clusterutil.clustering.ClusterItem;

/**
 * A ship on the map. type 1 is a green ship (empty-ship listing), 2 a blue one (ship record); the
 * icon follows the type and whether the ship is selected.
 */
public class ShipItem implements ClusterItem {
    private LatLng position;
    private int type;
    private ShipMapModel model;
    private boolean select;
    private float roate;
    /**
     * Null until the cluster manager draws the ship on its own.
     */
    private Marker marker;

    public ShipItem(LatLng position, int type) {
        this.position = position;
        this.type = type;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        int res;
        if (type == 1) {
            res = select ? R.drawable.ship_green_select : R.drawable.ship_green;
        } else {
            res = select ? R.drawable.ship_blue_select : R.drawable.ship_blue;
        }
        return BitmapDescriptorFactory.fromResource(res);
    }

    @Override
    public float getRoate() {
        return roate;
    }

    public void setRoate(float roate) {
        this.roate = roate;
    }

    @Override
    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    public int getType() {
        return type;
    }

    public ShipMapModel getModel() {
        return model;
    }

    public void setModel(ShipMapModel model) {
        this.model = model;
    }
}

/*
 * Defines what each map point must provide: its AMap position, its icon, the float from getRoate,
 * and a selected flag, plus a setter that receives the Marker drawn for it.
 */
package com.app.chuanhuo.location.clusterutil.clustering;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * ClusterItem represents a marker on the map.
 */
public interface ClusterItem {
    LatLng getPosition();

    BitmapDescriptor getBitmapDescriptor();

    float getRoate();

    boolean isSelect();

    void setMarker(Marker marker);

}

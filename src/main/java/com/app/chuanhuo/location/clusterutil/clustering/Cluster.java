package com.app.chuanhuo.location.clusterutil.clustering;

import com.amap.api.maps.model.LatLng;

import java.util.Collection;

/**
 * A Cluster contains one Marker and another markers within it.
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * The Marker latlng which actual shown on map.
     */
    LatLng getPosition();

    /**
     * Holds the items grouped under this cluster's marker.
     */
    Collection<T> getItems();

    /**
     * The number of items in the cluster.
     */
    int getSize();
}

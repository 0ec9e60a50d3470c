// Stand-in for AMap services com.amap.api.services.geocoder.GeocodeResult.
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = addresses;
    }

    /**
     * The places found; empty when the name is not known.
     */
    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}

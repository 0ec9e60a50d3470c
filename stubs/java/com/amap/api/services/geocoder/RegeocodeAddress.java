// Stand-in for AMap services com.amap.api.services.geocoder.RegeocodeAddress.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /**
     * A readable address, or "" for a point far from any known place.
     */
    public String getFormatAddress() {
        return formatAddress;
    }
}

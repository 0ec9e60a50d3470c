// Stand-in for AMap location SDK com.amap.api.location.AMapLocation.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix; latitude, longitude and accuracy come from android.location.Location.
 * Error code 0 means the fix is good.
 */
public class AMapLocation extends Location {

    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}

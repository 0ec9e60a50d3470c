// Stand-in for AMap location SDK com.amap.api.location.AMapLocationClient (only its static privacy calls).
package com.amap.api.location;

import android.content.Context;

/**
 * The device location service cannot be had here, so there is no client to start; the privacy
 * calls that must precede one have nothing to record.
 */
public class AMapLocationClient {

    private AMapLocationClient() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}

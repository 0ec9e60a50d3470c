// Stand-in for Tencent X5 com.tencent.smtt.sdk.QbSdk (the X5 browser core cannot be had here).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class QbSdk {

    public interface PreInitCallback {
        void onCoreInitFinished();

        /**
         * @param isX5Core true when the X5 core loaded; false means the system WebView is used
         */
        void onViewInitFinished(boolean isX5Core);
    }

    /**
     * Reports, on the main thread, that initialisation ended without the X5 core.
     */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCoreInitFinished();
                    callback.onViewInitFinished(false);
                }
            }
        });
    }
}

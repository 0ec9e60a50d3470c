// Stand-in for AMap com.amap.api.maps.model.BitmapDescriptor: a marker icon.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class BitmapDescriptor {

    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /**
     * The icon's bitmap; a resource icon is drawn from res the first time.
     */
    public Bitmap getBitmap(Resources res) {
        // AMap's own getBitmap() takes no argument, while this stub needs Resources to draw an
        // icon made from a resource.
        if (bitmap == null) {
            Drawable drawable = res.getDrawable(resourceId, null);
            int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : (int) (24 * res.getDisplayMetrics().density);
            int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : w;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}

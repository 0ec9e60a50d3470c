// Stand-in for vlayout com.alibaba.android.vlayout.VirtualLayoutManager, on androidx GridLayoutManager.
package com.alibaba.android.vlayout;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical grid. The DelegateAdapter set on the same RecyclerView sets its span count and span
 * sizes from the sections' layout helpers.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }

    public static class LayoutParams extends GridLayoutManager.LayoutParams {

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}

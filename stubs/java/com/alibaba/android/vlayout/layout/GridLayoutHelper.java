// Stand-in for vlayout com.alibaba.android.vlayout.layout.GridLayoutHelper: items in equal columns.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class GridLayoutHelper extends LayoutHelper {

    private final int mSpanCount;

    public GridLayoutHelper(int spanCount) {
        mSpanCount = spanCount < 1 ? 1 : spanCount;
    }

    @Override
    protected int getColumns() {
        return mSpanCount;
    }
}

// Stand-in for vlayout com.alibaba.android.vlayout.layout.LinearLayoutHelper: items stacked one per row.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {

    private int mDividerHeight;

    /**
     * Space between two consecutive items of the section, in px.
     */
    public void setDividerHeight(int dividerHeight) {
        mDividerHeight = dividerHeight < 0 ? 0 : dividerHeight;
    }

    @Override
    protected int getGapAbove() {
        return mDividerHeight;
    }
}

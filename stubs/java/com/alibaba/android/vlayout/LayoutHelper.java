// Stand-in for vlayout com.alibaba.android.vlayout.LayoutHelper: how one DelegateAdapter section is laid out.
package com.alibaba.android.vlayout;

/**
 * A section's margins around all of its items, and the number of columns it uses.
 */
public abstract class LayoutHelper {

    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;

    public void setMargin(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mMarginRight = rightMargin;
        mMarginBottom = bottomMargin;
    }

    /**
     * Columns per row; 1 means each item takes the full width.
     */
    protected int getColumns() {
        return 1;
    }

    /**
     * Extra space above an item that is not in the first row.
     */
    protected int getGapAbove() {
        return 0;
    }
}

// Stands in for the app author's unpublished library module (com.library): a line after each row (or column).
package com.library.baseUi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves size px after every item, below it for VERTICAL or right of it for HORIZONTAL, and
 * draws the paint across that gap as a line as thick as the gap.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int size;
    private final Paint paint;
    private final int orientation;

    public DividerItemDecoration(Context context, int size, @ColorRes int colorRes, int orientation) {
        this(size, colorPaint(ContextCompat.getColor(context, colorRes)), orientation);
    }

    protected DividerItemDecoration(int size, Paint paint, int orientation) {
        this.size = size;
        this.paint = paint;
        this.paint.setStrokeWidth(size);
        this.orientation = orientation;
    }

    protected static Paint colorPaint(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                float y = child.getBottom() + lp.bottomMargin + child.getTranslationY() + size / 2f;
                c.drawLine(parent.getPaddingLeft(), y, parent.getWidth() - parent.getPaddingRight(), y, paint);
            } else {
                float x = child.getRight() + lp.rightMargin + child.getTranslationX() + size / 2f;
                c.drawLine(x, parent.getPaddingTop(), x, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

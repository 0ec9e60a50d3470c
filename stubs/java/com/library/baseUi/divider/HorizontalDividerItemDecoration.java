// Stands in for the app author's unpublished library module (com.library): a painted gap between the rows of a list.
package com.library.baseUi.divider;

import android.content.Context;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseUi.DividerItemDecoration;

/** A gap as high as the paint's stroke width below every row, with a line drawn by the paint. */
public class HorizontalDividerItemDecoration extends DividerItemDecoration {

    private HorizontalDividerItemDecoration(Paint paint) {
        super(Math.max(1, (int) paint.getStrokeWidth()), paint, RecyclerView.VERTICAL);
    }

    public static class Builder {
        private Paint paint = new Paint();

        public Builder(Context context) {
        }

        public Builder paint(Paint paint) {
            this.paint = paint;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(paint);
        }
    }
}

// Stands in for the app author's unpublished library module (com.library): a gap between the rows of a vertical list.
package com.library.baseUi.divider;

import android.content.Context;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.library.baseUi.DividerItemDecoration;

/** size px below every row of a vertical list, drawn in the colour. */
public class VerticalDividerItemDecoration extends DividerItemDecoration {

    private VerticalDividerItemDecoration(Builder builder) {
        super(builder.size, colorPaint(builder.color), RecyclerView.VERTICAL);
    }

    public static class Builder {
        private int size = 1;
        private int color = Color.TRANSPARENT;

        public Builder(Context context) {
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder color(int color) {
            this.color = color;
            return this;
        }

        public VerticalDividerItemDecoration build() {
            return new VerticalDividerItemDecoration(this);
        }
    }
}

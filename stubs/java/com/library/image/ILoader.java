// Stands in for the app author's unpublished library module (com.library): the image loader interface.
package com.library.image;

import android.widget.ImageView;

public interface ILoader {

    /** options may be null: no placeholder and no error image. */
    void loadNet(ImageView target, String url, Options options);

    class Options {
        public final int loadingResId;
        public final int loadErrorResId;

        public Options(int placeholderResId, int errorResId) {
            this.loadingResId = placeholderResId;
            this.loadErrorResId = errorResId;
        }
    }
}

// Stands in for the app author's unpublished library module (com.library): the default image loader, on Glide.
package com.library.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    private static ILoader loader;

    /** Created on first use. */
    public static synchronized ILoader getLoader() {
        if (loader == null) {
            loader = new ILoader() {
                @Override
                public void loadNet(ImageView target, String url, Options options) {
                    RequestBuilder<Drawable> request = Glide.with(target).load(url);
                    if (options != null) {
                        request = request.apply(new RequestOptions()
                                .placeholder(options.loadingResId)
                                .error(options.loadErrorResId));
                    }
                    request.into(target);
                }
            };
        }
        return loader;
    }
}

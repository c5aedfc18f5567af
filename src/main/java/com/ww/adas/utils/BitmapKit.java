package com.ww.adas.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading into views.
 */
public class BitmapKit {

    /** Loads the image at url; the placeholder shows while loading and when it fails. */
    public static void loadImage(ImageView view, String url, int placeholderRes) {
        // Glide is bound to the view's context, so the load follows that context's lifecycle.
        Glide.with(view.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes))
                .into(view);
    }
}

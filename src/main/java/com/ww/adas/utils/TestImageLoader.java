/*
 * Lets the picture preview load images through Glide. Each displayImage request carries a listener
 * that forwards Glide's outcome to the preview's target, while onStop and clearMemory hand pausing
 * and cache clearing to Glide.
 */
package com.ww.adas.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

/**
 * Image loader of the picture preview: loads with Glide and tells the preview when the picture is
 * ready or failed.
 */
public class TestImageLoader implements IZoomMediaLoader {

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String path, ImageView imageView, @NonNull MySimpleTarget simpleTarget) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so it is paused or
        // cleared along with it.
        Glide.with(context).load(path).listener(new Listener(simpleTarget)).into(imageView);
    }

    @Override
    public void onStop(@NonNull Fragment context) {
        Glide.with(context).onStop();
    }

    @Override
    public void clearMemory(@NonNull Context c) {
        Glide.get(c).clearMemory();
    }

    private static class Listener implements RequestListener<Drawable> {
        private final MySimpleTarget target;

        Listener(MySimpleTarget target) {
            this.target = target;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> t, boolean isFirstResource) {
            // Returning false lets Glide go on with its normal failure handling after the preview
            // has been told.
            target.onLoadFailed(null);
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> t, DataSource dataSource, boolean isFirstResource) {
            // Returning false lets Glide still put the drawable into the ImageView; the preview is
            // only told that it is ready.
            target.onResourceReady();
            return false;
        }
    }
}

// Stand-in for previewlibrary's ZoomMediaLoader: holds the app's image loader.
package com.previewlibrary;

import com.previewlibrary.loader.IZoomMediaLoader;

public final class ZoomMediaLoader {
    private static final ZoomMediaLoader INSTANCE = new ZoomMediaLoader();
    private IZoomMediaLoader loader;

    private ZoomMediaLoader() {
    }

    public static ZoomMediaLoader getInstance() {
        return INSTANCE;
    }

    public void init(IZoomMediaLoader loader) {
        this.loader = loader;
    }

    /** Throws IllegalStateException before init. */
    public IZoomMediaLoader getLoader() {
        if (loader == null) throw new IllegalStateException("ZoomMediaLoader.init was not called");
        return loader;
    }
}

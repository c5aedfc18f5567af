// Stand-in for previewlibrary's GPreviewBuilder: starts the preview activity for a set of images.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;

public final class GPreviewBuilder {
    static final String KEY_URLS = "preview_urls", KEY_INDEX = "preview_index", KEY_TYPE = "preview_type";

    public enum IndicatorType {
        Dot, Number
    }

    private final Activity activity;
    private final Intent intent = new Intent();
    private final ArrayList<String> urls = new ArrayList<>();

    private GPreviewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    /** The preview activity, GPreviewActivity or a subclass. */
    public GPreviewBuilder to(Class<? extends GPreviewActivity> className) {
        intent.setClass(activity, className);
        return this;
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setSingleData(T data) {
        urls.clear();
        // Only the item's URL reaches the preview screen; the library passes the whole item on,
        // its thumbnail bounds included.
        urls.add(data.getUrl());
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int index) {
        intent.putExtra(KEY_INDEX, index);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type.name());
        return this;
    }

    public void start() {
        if (intent.getComponent() == null) intent.setClass(activity, GPreviewActivity.class);
        intent.putStringArrayListExtra(KEY_URLS, urls);
        activity.startActivity(intent);
    }
}

/*
 * Small view helpers: one visibility for several views, and a height given in dp converted to
 * pixels.
 */
package com.welrodor.utils.common;

import android.view.View;
import android.view.ViewGroup;

public class ViewHelper {

    public static void setViewVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    /** Sets the view's height in dp. */
    public static void setViewHeight(View view, int heightDp) {
        // The view must already have layout params, from a parent or from inflation.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = DensityUtils.dp2px(view.getContext(), heightDp);
        // Setting the params again requests a new layout.
        view.setLayoutParams(params);
    }
}

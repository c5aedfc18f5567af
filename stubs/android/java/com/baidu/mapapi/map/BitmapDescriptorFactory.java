// Stand-in for the Baidu Map SDK's BitmapDescriptorFactory (the SDK is not served).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null, resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }

    public static BitmapDescriptor fromView(View view) {
        return fromViewWithDpi(view, view.getResources().getDisplayMetrics().densityDpi);
    }

    /** Draws the view as it measures itself, scaled from the screen's dpi to the given one. */
    public static BitmapDescriptor fromViewWithDpi(View view, int dpi) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        float scale = dpi / (float) view.getResources().getDisplayMetrics().densityDpi;
        Bitmap b = Bitmap.createBitmap(Math.max(1, Math.round(view.getMeasuredWidth() * scale)),
                Math.max(1, Math.round(view.getMeasuredHeight() * scale)), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.scale(scale, scale);
        view.draw(c);
        return new BitmapDescriptor(b, 0);
    }
}

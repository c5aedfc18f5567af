// Stand-in for the Baidu Map SDK's TextureMapView (the SDK is not served).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends BaseMapView {

    public TextureMapView(Context context) {
        super(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the Baidu Map SDK's map views (the SDK is not served): a plain view that draws its BaiduMap's overlays and passes taps to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

abstract class BaseMapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private float downX, downY;

    BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    /** The stand-in draws no zoom buttons. */
    public void showZoomControls(boolean show) {
    }

    /** The stand-in draws no scale bar. */
    public void showScaleControl(boolean show) {
    }

    /** Nothing runs in the background, so there is nothing to pause or resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onViewSize(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(map.getMapType() == BaiduMap.MAP_TYPE_SATELLITE ? 0xFF3B4A3A : 0xFFF2EFE9);
        map.draw(canvas);
    }

    /**
     * Only taps are handled. Unlike the Baidu map view, dragging and pinching neither pan nor zoom
     * this map.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(e.getX() - downX) < slop && Math.abs(e.getY() - downY) < slop) {
                map.onTap(e.getX(), e.getY());
            }
        }
        return true;
    }
}

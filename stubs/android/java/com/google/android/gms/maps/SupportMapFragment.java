// Stand-in for Google Play services Maps' SupportMapFragment, as a support-library Fragment; a plain View stands in for the map drawing.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapSurface surface = new MapSurface(inflater.getContext());
        map = new GoogleMap(surface);
        surface.map = map;
        for (OnMapReadyCallback callback : waiting) {
            post(callback);
        }
        waiting.clear();
        return surface;
    }

    /** Hands the map to the callback on the main thread once the map view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // No main-thread check here; Google Maps throws IllegalStateException when getMapAsync is
        // called off the main thread.
        if (map != null) {
            post(callback);
        } else {
            waiting.add(callback);
        }
    }

    private void post(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** Turns taps into marker clicks. */
    private static class MapSurface extends View {
        GoogleMap map;
        private float downX, downY;
        private final int touchSlop;

        MapSurface(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        /**
         * Only taps do anything; drags and pinches neither pan nor zoom, unlike Google Maps, whose
         * gestures move the camera by default.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                map.onTap(event.getX(), event.getY());
            }
            return true;
        }
    }
}

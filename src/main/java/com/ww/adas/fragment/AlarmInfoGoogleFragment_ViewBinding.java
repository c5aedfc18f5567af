/*
 * Connects AlarmInfoGoogleFragment's annotated fields and its click handler to views in the
 * inflated layout, and undoes this on unbind. The constructor looks up each required view by id
 * and assigns it to the fragment, then sends clicks on the traffic and satellite buttons to
 * deviceClick. unbind clears the same fields and listeners.
 */
package com.ww.adas.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class AlarmInfoGoogleFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null to detect a second call.
     */
    private AlarmInfoGoogleFragment target;

    /**
     * These are kept so that unbind can remove the click listeners it set on them.
     */
    private View deviceTrafficIvView;
    private View deviceSatelliteIvView;

    @UiThread
    public AlarmInfoGoogleFragment_ViewBinding(final AlarmInfoGoogleFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, and the quoted
        // text names the field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
        target.typeTv = Utils.findRequiredViewAsType(source, R.id.type, "field 'typeTv'", TextView.class);
        target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTv'", TextView.class);
        target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction, "field 'loactionTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
        target.tv_over_speed = Utils.findRequiredViewAsType(source, R.id.tv_over_speed, "field 'tv_over_speed'", TextView.class);
        target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fence_name_tv, "field 'fenceNameTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.device_traffic_iv, "method 'deviceClick'");
        deviceTrafficIvView = view;
        // The debouncing listener ignores a click that follows another too quickly, so a fast
        // double tap runs deviceClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deviceClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.device_satellite_iv, "method 'deviceClick'");
        deviceSatelliteIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deviceClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmInfoGoogleFragment target = this.target;
        // A second unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.titleTv = null;
        target.typeTv = null;
        target.distanceTv = null;
        target.loactionTv = null;
        target.timeTv = null;
        target.tv_over_speed = null;
        target.fenceNameTv = null;

        // Removing the listeners drops their reference to the fragment, which the anonymous
        // listener classes hold.
        deviceTrafficIvView.setOnClickListener(null);
        deviceTrafficIvView = null;
        deviceSatelliteIvView.setOnClickListener(null);
        deviceSatelliteIvView = null;
    }
}

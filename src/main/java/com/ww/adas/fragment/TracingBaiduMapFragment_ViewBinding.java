/*
 * View binding that ButterKnife.bind uses for the Baidu tracing fragment. The constructor looks up
 * six views in the inflated layout and stores them in the fragment's public fields, and unbind
 * sets those fields back to null.
 */
package com.ww.adas.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class TracingBaiduMapFragment_ViewBinding implements Unbinder {
  private TracingBaiduMapFragment target;

  @UiThread
  public TracingBaiduMapFragment_ViewBinding(TracingBaiduMapFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or belongs to a view of
    // another type, so every id here must exist in the layout.
    target.ib_trace_location = Utils.findRequiredViewAsType(source, R.id.ib_trace_location, "field 'ib_trace_location'", ImageButton.class);
    target.tv_trace_status = Utils.findRequiredViewAsType(source, R.id.tv_trace_status, "field 'tv_trace_status'", TextView.class);
    target.tv_trace_distance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tv_trace_distance'", TextView.class);
    target.tv_trace_address = Utils.findRequiredViewAsType(source, R.id.tv_trace_address, "field 'tv_trace_address'", TextView.class);
    target.tv_trace_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tv_trace_time'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracingBaiduMapFragment target = this.target;
    // Unbinding twice throws. The target reference is dropped before its fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_trace_location = null;
    target.tv_trace_status = null;
    target.tv_trace_distance = null;
    target.tv_trace_address = null;
    target.tv_trace_time = null;
    target.distanceTv = null;
  }
}

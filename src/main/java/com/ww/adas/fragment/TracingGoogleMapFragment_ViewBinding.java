/*
 * Binds the five trace views of a TracingGoogleMapFragment and later releases them. The
 * constructor looks up each view by id in the given root view and casts it to the type its field
 * needs. unbind clears the target reference before nulling the fragment's fields, so a second
 * unbind call throws IllegalStateException instead of touching a fragment that is already
 * released.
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

public class TracingGoogleMapFragment_ViewBinding implements Unbinder {
  private TracingGoogleMapFragment target;

  @UiThread
  public TracingGoogleMapFragment_ViewBinding(TracingGoogleMapFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.ib_trace_location = Utils.findRequiredViewAsType(source, R.id.ib_trace_location, "field 'ib_trace_location'", ImageButton.class);
    target.tv_trace_status = Utils.findRequiredViewAsType(source, R.id.tv_trace_status, "field 'tv_trace_status'", TextView.class);
    target.tv_trace_distance = Utils.findRequiredViewAsType(source, R.id.tv_trace_distance, "field 'tv_trace_distance'", TextView.class);
    target.tv_trace_address = Utils.findRequiredViewAsType(source, R.id.tv_trace_address, "field 'tv_trace_address'", TextView.class);
    target.tv_trace_time = Utils.findRequiredViewAsType(source, R.id.tv_trace_time, "field 'tv_trace_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TracingGoogleMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ib_trace_location = null;
    target.tv_trace_status = null;
    target.tv_trace_distance = null;
    target.tv_trace_address = null;
    target.tv_trace_time = null;
  }
}

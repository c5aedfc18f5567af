/*
 * ButterKnife binding for AlarmInfoDialog. It assigns five TextView fields from a source view and
 * sends clicks on the ib_close and btn_known views to the same onViewClicked method. unbind sets
 * those fields to null, detaches both click listeners and may be called only once.
 */
package com.ww.adas.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class AlarmInfoDialog_ViewBinding implements Unbinder {
  private AlarmInfoDialog target;

  private View ibCloseView;

  private View btnKnownView;

  @UiThread
  public AlarmInfoDialog_ViewBinding(AlarmInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view is not a TextView, so the layout must
    // contain all five.
    target.tv_alarm_name = Utils.findRequiredViewAsType(source, R.id.tv_alarm_name, "field 'tv_alarm_name'", TextView.class);
    target.tv_device_name = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tv_device_name'", TextView.class);
    target.tv_alarm_time = Utils.findRequiredViewAsType(source, R.id.tv_alarm_time, "field 'tv_alarm_time'", TextView.class);
    target.tv_device_imei = Utils.findRequiredViewAsType(source, R.id.tv_device_imei, "field 'tv_device_imei'", TextView.class);
    target.tv_device_addr = Utils.findRequiredViewAsType(source, R.id.tv_device_addr, "field 'tv_device_addr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'onViewClicked'");
    ibCloseView = view;
    // Both click targets share onViewClicked and pass the tapped view as its argument; the
    // debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_known, "method 'onViewClicked'");
    btnKnownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmInfoDialog target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_alarm_name = null;
    target.tv_device_name = null;
    target.tv_alarm_time = null;
    target.tv_device_imei = null;
    target.tv_device_addr = null;

    // The listeners are removed before the references are dropped, so the views stop calling into
    // the old target.
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
    btnKnownView.setOnClickListener(null);
    btnKnownView = null;
  }
}

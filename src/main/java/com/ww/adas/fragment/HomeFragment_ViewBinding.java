/*
 * Connects HomeFragment's annotated fields and its divOnClick handler to the views in source. The
 * constructor looks up each id, casts it and stores it in the fragment, and gives three views
 * click listeners that forward to divOnClick. unbind reverses this: it nulls the fragment's fields
 * and detaches those listeners. It may run only once per binding.
 */
package com.ww.adas.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses null here to detect a second call.
   */
  private HomeFragment target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View homeHeaderView;

  private View onlineSumView;

  private View testRiskView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the field and method if the id is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.home_header, "field 'home_header' and method 'divOnClick'");
    target.home_header = Utils.castView(view, R.id.home_header, "field 'home_header'", RelativeLayout.class);
    homeHeaderView = view;
    // The debouncing listener collapses rapid repeated taps before forwarding to divOnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divOnClick(p0);
      }
    });
    target.rg_risk_tab = Utils.findRequiredViewAsType(source, R.id.rg_risk_tab, "field 'rg_risk_tab'", RadioGroup.class);
    target.rb_risk_tab_mouth = Utils.findRequiredViewAsType(source, R.id.rb_risk_tab_mouth, "field 'rb_risk_tab_mouth'", RadioButton.class);
    target.rb_risk_tab_day = Utils.findRequiredViewAsType(source, R.id.rb_risk_tab_day, "field 'rb_risk_tab_day'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.ll_online_sum, "field 'll_online_sum' and method 'divOnClick'");
    target.ll_online_sum = Utils.castView(view, R.id.ll_online_sum, "field 'll_online_sum'", LinearLayout.class);
    onlineSumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divOnClick(p0);
      }
    });
    target.recycler_risk = Utils.findRequiredViewAsType(source, R.id.recycler_risk, "field 'recycler_risk'", LFRecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gv_alarm, "field 'mRecyclerView'", LFRecyclerView.class);
    // tv_test_risk has no field in the fragment, so only this binding keeps a reference to it.
    view = Utils.findRequiredView(source, R.id.tv_test_risk, "method 'divOnClick'");
    testRiskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.divOnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second call throws here, before anything else is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding is marked spent even if a later step throws.
    this.target = null;

    target.home_header = null;
    target.rg_risk_tab = null;
    target.rb_risk_tab_mouth = null;
    target.rb_risk_tab_day = null;
    target.ll_online_sum = null;
    target.recycler_risk = null;
    target.mRecyclerView = null;

    // Listeners are removed so the views no longer reach back into the fragment.
    homeHeaderView.setOnClickListener(null);
    homeHeaderView = null;
    onlineSumView.setOnClickListener(null);
    onlineSumView = null;
    testRiskView.setOnClickListener(null);
    testRiskView = null;
  }
}

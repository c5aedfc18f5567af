/*
 * Looks up NewAlarmActivity's toolbar, recycler view and two filter labels under a root view,
 * stores them in the activity's fields, and sends clicks on either label to handleFilter. The
 * one-argument constructor uses the window's decor view as that root. unbind nulls the fields and
 * detaches both click listeners, and can succeed only once per binding.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

import me.leefeng.lfrecyclerview.LFRecyclerView;

public class NewAlarmActivity_ViewBinding implements Unbinder {
  private NewAlarmActivity target;

  private View tvActiveView;

  private View tvNormalView;

  @UiThread
  public NewAlarmActivity_ViewBinding(NewAlarmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAlarmActivity_ViewBinding(final NewAlarmActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", LFRecyclerView.class);
    // findRequiredView throws if the id is absent from the layout, and the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.tv_active, "field 'tv_active' and method 'handleFilter'");
    target.tv_active = Utils.castView(view, R.id.tv_active, "field 'tv_active'", TextView.class);
    // The view is also kept here so that unbind can still detach its listener after the activity's
    // field has been nulled.
    tvActiveView = view;
    // A debouncing listener drops repeat taps arriving in quick succession, so a double tap does
    // not run handleFilter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFilter(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_normal, "field 'tv_normal' and method 'handleFilter'");
    target.tv_normal = Utils.castView(view, R.id.tv_normal, "field 'tv_normal'", TextView.class);
    tvNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleFilter(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAlarmActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.tv_active = null;
    target.tv_normal = null;

    tvActiveView.setOnClickListener(null);
    tvActiveView = null;
    tvNormalView.setOnClickListener(null);
    tvNormalView = null;
  }
}

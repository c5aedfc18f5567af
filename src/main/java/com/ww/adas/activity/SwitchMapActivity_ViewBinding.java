/*
 * Fills the activity's toolbar and list fields from a root view when built and nulls them in
 * unbind; the target reference doubles as a flag that unbind has not yet run.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

/**
 * Binds SwitchMapActivity's toolbar and list, and releases them in unbind.
 */
public class SwitchMapActivity_ViewBinding implements Unbinder {
  private SwitchMapActivity target;

  @UiThread
  public SwitchMapActivity_ViewBinding(SwitchMapActivity target) {
    // Without an explicit root, lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchMapActivity_ViewBinding(SwitchMapActivity target, View source) {
    this.target = target;

    // Each lookup fails if its id is absent or has another view type; the field name string only
    // appears in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwitchMapActivity target = this.target;
    // Calling unbind twice fails here rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}

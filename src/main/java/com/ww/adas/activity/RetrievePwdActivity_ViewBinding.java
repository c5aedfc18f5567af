/*
 * Butter Knife binding that fills RetrievePwdActivity's toolbar field. findRequiredViewAsType
 * throws with the field name when the view is missing or not a Toolbar, and unbind works only
 * once.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

/**
 * Binds RetrievePwdActivity's toolbar, and releases them in unbind.
 */
public class RetrievePwdActivity_ViewBinding implements Unbinder {
  private RetrievePwdActivity target;

  @UiThread
  public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target) {
    // Searches the window's decor view when no source view is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RetrievePwdActivity target = this.target;
    // target is cleared on the first call, so any repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}

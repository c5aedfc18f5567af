/*
 * Binds the alarm-tone settings activity's toolbar and RecyclerView from the given root, which
 * defaults to the window's decor view, and nulls both fields on unbind. Either id being missing,
 * or bound to another view type, throws during binding. Only the first unbind call is allowed: it
 * clears the target, so any later call throws IllegalStateException.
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

public class LongAlarmToneSettingActivity_ViewBinding implements Unbinder {
  private LongAlarmToneSettingActivity target;

  @UiThread
  public LongAlarmToneSettingActivity_ViewBinding(LongAlarmToneSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LongAlarmToneSettingActivity_ViewBinding(LongAlarmToneSettingActivity target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mCommonRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LongAlarmToneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mCommonRv = null;
  }
}

/*
 * Looks up the four name and tips views of MipushActivity by id and assigns them to its fields,
 * failing at once if any is missing from the layout. unbind later sets those fields to null.
 * ButterKnife.bind(this) finds this class by its name.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.TextViewSpace;

public class MipushActivity_ViewBinding implements Unbinder {
  private MipushActivity target;

  @UiThread
  public MipushActivity_ViewBinding(MipushActivity target) {
    // With no explicit root view, the search runs over the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MipushActivity_ViewBinding(MipushActivity target, View source) {
    this.target = target;

    target.chinaAppNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_zh_tv, "field 'chinaAppNameTv'", TextViewSpace.class);
    target.chinaAppTipsTv = Utils.findRequiredViewAsType(source, R.id.app_tips_zh_tv, "field 'chinaAppTipsTv'", TextViewSpace.class);
    target.appNameTv = Utils.findRequiredViewAsType(source, R.id.app_name_tv, "field 'appNameTv'", TextView.class);
    target.appTipsTv = Utils.findRequiredViewAsType(source, R.id.app_tips_tv, "field 'appTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MipushActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chinaAppNameTv = null;
    target.chinaAppTipsTv = null;
    target.appNameTv = null;
    target.appTipsTv = null;
  }
}

/*
 * Looks up NewReceiveAlarmTypeActivity's toolbar, both recycler views and both master switches
 * under a root view, and assigns them to the activity's fields. Any missing id makes the lookup
 * throw. The one-argument constructor uses the window's decor view as root. No click listeners are
 * attached here; the activity wires its switches itself. unbind nulls the fields.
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
import com.ww.adas.widget.SwitchButton;

public class NewReceiveAlarmTypeActivity_ViewBinding implements Unbinder {
  private NewReceiveAlarmTypeActivity target;

  @UiThread
  public NewReceiveAlarmTypeActivity_ViewBinding(NewReceiveAlarmTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewReceiveAlarmTypeActivity_ViewBinding(NewReceiveAlarmTypeActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mActiveRv = Utils.findRequiredViewAsType(source, R.id.common_active_rv, "field 'mActiveRv'", RecyclerView.class);
    target.mCommonRv = Utils.findRequiredViewAsType(source, R.id.common_alarm_rv, "field 'mCommonRv'", RecyclerView.class);
    target.sbActive = Utils.findRequiredViewAsType(source, R.id.sb_active, "field 'sbActive'", SwitchButton.class);
    target.sbNormal = Utils.findRequiredViewAsType(source, R.id.sb_normal, "field 'sbNormal'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReceiveAlarmTypeActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mActiveRv = null;
    target.mCommonRv = null;
    target.sbActive = null;
    target.sbNormal = null;
  }
}

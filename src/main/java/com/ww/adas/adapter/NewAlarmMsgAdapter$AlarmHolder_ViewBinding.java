/*
 * Binds the five view fields of an alarm row holder to the views in its inflated row and clears
 * them again. The constructor finds each view by id and casts it to the field's type;
 * ButterKnife's required lookup throws if the view is absent, using the quoted field name in its
 * message. unbind nulls the same fields and can run only once per binding.
 */
package com.ww.adas.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class NewAlarmMsgAdapter$AlarmHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null here marks the bindings as already cleared.
   */
  private NewAlarmMsgAdapter.AlarmHolder target;

  @UiThread
  public NewAlarmMsgAdapter$AlarmHolder_ViewBinding(NewAlarmMsgAdapter.AlarmHolder target,
      View source) {
    this.target = target;

    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.tvDevName = Utils.findRequiredViewAsType(source, R.id.tv_dev_name, "field 'tvDevName'", TextView.class);
    target.tvRightStatusName = Utils.findRequiredViewAsType(source, R.id.tv_right_status, "field 'tvRightStatusName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAlarmMsgAdapter.AlarmHolder target = this.target;
    // A second unbind call fails here instead of silently nulling fields of a holder that may have
    // been rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconIv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.tvDevName = null;
    target.tvRightStatusName = null;
  }
}

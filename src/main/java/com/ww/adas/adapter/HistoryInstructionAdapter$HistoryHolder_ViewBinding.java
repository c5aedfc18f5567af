/*
 * Connects the eight TextViews of a HistoryInstructionAdapter.HistoryHolder to its fields for
 * Butter Knife. The constructor finds each id in the source view and assigns the view to its
 * field, and unbind sets the fields back to null. HistoryHolder creates this binding through
 * ButterKnife.bind, and each instance supports only a single unbind.
 */
package com.ww.adas.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class HistoryInstructionAdapter$HistoryHolder_ViewBinding implements Unbinder {
  private HistoryInstructionAdapter.HistoryHolder target;

  @UiThread
  public HistoryInstructionAdapter$HistoryHolder_ViewBinding(HistoryInstructionAdapter.HistoryHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if the id is missing from source or the view is not a TextView; the
    // quoted field name appears in that message.
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.imeiTv = Utils.findRequiredViewAsType(source, R.id.imei, "field 'imeiTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.sendTv = Utils.findRequiredViewAsType(source, R.id.send, "field 'sendTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status, "field 'statusTv'", TextView.class);
    target.styleTv = Utils.findRequiredViewAsType(source, R.id.style, "field 'styleTv'", TextView.class);
    target.responseMsgTv = Utils.findRequiredViewAsType(source, R.id.response_msg, "field 'responseMsgTv'", TextView.class);
    target.responseTimeTv = Utils.findRequiredViewAsType(source, R.id.response_time, "field 'responseTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is taken and cleared before its fields are nulled, so a second unbind call fails
    // with IllegalStateException.
    HistoryInstructionAdapter.HistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the holder's references to the row's views.
    target.nameTv = null;
    target.imeiTv = null;
    target.timeTv = null;
    target.sendTv = null;
    target.statusTv = null;
    target.styleTv = null;
    target.responseMsgTv = null;
    target.responseTimeTv = null;
  }
}

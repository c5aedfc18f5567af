/*
 * Connects the views of an AlarmMsgAdapter.AlarmHolder to its fields for Butter Knife. The
 * constructor finds each id in the given source view and assigns the view to the matching field,
 * and unbind clears those fields again. AlarmHolder triggers this through ButterKnife.bind, and
 * each binding instance can be unbound only once.
 */
package com.ww.adas.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class AlarmMsgAdapter$AlarmHolder_ViewBinding implements Unbinder {
  private AlarmMsgAdapter.AlarmHolder target;

  @UiThread
  public AlarmMsgAdapter$AlarmHolder_ViewBinding(AlarmMsgAdapter.AlarmHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another class; the quoted
    // field name is used in that error message.
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.loactionTv = Utils.findRequiredViewAsType(source, R.id.loaction_tv, "field 'loactionTv'", TextView.class);
    target.contentKeyTv = Utils.findRequiredViewAsType(source, R.id.content_key_tv, "field 'contentKeyTv'", TextView.class);
    target.fenceNameLL = Utils.findRequiredViewAsType(source, R.id.fence_name_ll, "field 'fenceNameLL'", LinearLayout.class);
    target.fenceNameTv = Utils.findRequiredViewAsType(source, R.id.fence_name_tv, "field 'fenceNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling this.target makes a second unbind hit the null check and
    // throw IllegalStateException.
    AlarmMsgAdapter.AlarmHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the views once they are no longer
    // needed.
    target.iconIv = null;
    target.titleTv = null;
    target.timeTv = null;
    target.loactionTv = null;
    target.contentKeyTv = null;
    target.fenceNameLL = null;
    target.fenceNameTv = null;
  }
}

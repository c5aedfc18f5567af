/*
 * Connects MineFragment to its inflated layout. The constructor looks up the name text, the avatar
 * image and both lists by id, and fails if any of them is missing or of the wrong type. It also
 * routes quit button clicks, debounced, to quitLogin. unbind reverses this by clearing the fields
 * and the click listener.
 */
package com.ww.adas.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;
import com.ww.adas.widget.NiceImageView;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept so that unbind can detach the click listener it set.
   */
  private View quitBtn;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.userName = Utils.findRequiredViewAsType(source, R.id.mine_user_acc_tv, "field 'userName'", TextView.class);
    target.userHead = Utils.findRequiredViewAsType(source, R.id.mine_user_head_iv, "field 'userHead'", NiceImageView.class);
    target.groupList1 = Utils.findRequiredViewAsType(source, R.id.list_group1, "field 'groupList1'", ListView.class);
    target.groupList2 = Utils.findRequiredViewAsType(source, R.id.list_group2, "field 'groupList2'", ListView.class);
    view = Utils.findRequiredView(source, R.id.quit_btn, "method 'quitLogin'");
    quitBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target null and throws, so unbind can succeed only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userName = null;
    target.userHead = null;
    target.groupList1 = null;
    target.groupList2 = null;

    quitBtn.setOnClickListener(null);
    quitBtn = null;
  }
}

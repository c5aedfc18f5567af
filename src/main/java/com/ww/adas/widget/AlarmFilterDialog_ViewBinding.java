/*
 * ButterKnife binding for AlarmFilterDialog. It fills the dialog's two RecyclerView fields from a
 * source view and sends clicks on the reset and save buttons to handleEvent. It keeps the button
 * views so that unbind can detach their listeners later. unbind works only once.
 */
package com.ww.adas.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class AlarmFilterDialog_ViewBinding implements Unbinder {
  private AlarmFilterDialog target;

  private View resetBtnView;

  private View sureBtnView;

  @UiThread
  public AlarmFilterDialog_ViewBinding(AlarmFilterDialog target) {
    // Looks views up in the window's decor view, so it finds them only after the content has been
    // set; the dialog itself binds through the two-argument form with its inflated view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlarmFilterDialog_ViewBinding(final AlarmFilterDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_list_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRecyclerViewNormal = Utils.findRequiredViewAsType(source, R.id.recycler_normal, "field 'mRecyclerViewNormal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.reset_btn, "method 'handleEvent'");
    resetBtnView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap calls handleEvent
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sure_btn, "method 'handleEvent'");
    sureBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlarmFilterDialog target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRecyclerViewNormal = null;

    resetBtnView.setOnClickListener(null);
    resetBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}

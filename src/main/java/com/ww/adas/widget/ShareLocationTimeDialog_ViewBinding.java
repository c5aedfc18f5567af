/*
 * Connects ShareLocationTimeDialog to its inflated layout. The constructor looks up each clickable
 * view by id, fills the dialog's five TextView fields and gives every view a listener that
 * forwards to handleEvent. It keeps its own reference to each view so unbind can detach the
 * listeners, and unbind may run only once.
 */
package com.ww.adas.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class ShareLocationTimeDialog_ViewBinding implements Unbinder {
  private ShareLocationTimeDialog target;

  private View time1View;

  private View time2View;

  private View time3View;

  private View shareWxView;

  private View shareQqView;

  private View cancleBtnView;

  private View shareLineView;

  /**
   * Runs from ButterKnife.bind in the dialog's init; findRequiredView throws if the layout lacks
   * an id, naming the quoted description, so all seven ids must exist in layout_share_time_dialog.
   */
  @UiThread
  public ShareLocationTimeDialog_ViewBinding(ShareLocationTimeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.time1_tv, "field 'time1Tv' and method 'handleEvent'");
    // castView throws if the found view is not a TextView, so the field is never set to the wrong
    // type.
    target.time1Tv = Utils.castView(view, R.id.time1_tv, "field 'time1Tv'", TextView.class);
    time1View = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its pending
    // re-enable, so a quick double tap reaches handleEvent once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time2_tv, "field 'time2Tv' and method 'handleEvent'");
    target.time2Tv = Utils.castView(view, R.id.time2_tv, "field 'time2Tv'", TextView.class);
    time2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.time3_tv, "field 'time3Tv' and method 'handleEvent'");
    target.time3Tv = Utils.castView(view, R.id.time3_tv, "field 'time3Tv'", TextView.class);
    time3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx_tv, "field 'shareWxTv' and method 'handleEvent'");
    target.shareWxTv = Utils.castView(view, R.id.share_wx_tv, "field 'shareWxTv'", TextView.class);
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq_tv, "field 'shareQQTv' and method 'handleEvent'");
    target.shareQQTv = Utils.castView(view, R.id.share_qq_tv, "field 'shareQQTv'", TextView.class);
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    // cancle_btn and share_line_tv have no field on the dialog; they are looked up only to receive
    // clicks.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
    cancleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_line_tv, "method 'handleEvent'");
    shareLineView = view;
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
    ShareLocationTimeDialog target = this.target;
    // target was cleared by the first call, so a second unbind throws instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the dialog's references to the bound views; selectTime on the dialog would fail on
    // these null fields afterwards.
    target.time1Tv = null;
    target.time2Tv = null;
    target.time3Tv = null;
    target.shareWxTv = null;
    target.shareQQTv = null;

    // Removing each listener stops clicks from reaching the dialog after unbind.
    time1View.setOnClickListener(null);
    time1View = null;
    time2View.setOnClickListener(null);
    time2View = null;
    time3View.setOnClickListener(null);
    time3View = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    cancleBtnView.setOnClickListener(null);
    cancleBtnView = null;
    shareLineView.setOnClickListener(null);
    shareLineView = null;
  }
}

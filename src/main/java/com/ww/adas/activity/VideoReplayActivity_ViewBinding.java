/*
 * Connects VideoReplayActivity's view fields and click handling to a view tree, and undoes the
 * connection again. The constructors look up each view by id under source, assign it to the
 * activity's field, and attach debouncing click listeners that forward to deviceClick for the two
 * time rows, the replay button and iv_edit_car_name. unbind clears the fields and listeners and
 * may run only once.
 */
package com.ww.adas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class VideoReplayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private VideoReplayActivity target;

  /**
   * Kept only so unbind can detach their listeners; iv_edit_car_name has no matching activity
   * field, so its entry here is its only reference.
   */
  private View rlStartTimeItemView;

  private View rlEndTimeItemView;

  private View btnVideoReplayView;

  private View ivEditCarNameView;

  @UiThread
  public VideoReplayActivity_ViewBinding(VideoReplayActivity target) {
    // Without a given root, the whole window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoReplayActivity_ViewBinding(final VideoReplayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.rgReplayVideo = Utils.findRequiredViewAsType(source, R.id.rg_replay_video, "field 'rgReplayVideo'", RadioGroup.class);
    target.rb_week = Utils.findRequiredViewAsType(source, R.id.rb_week, "field 'rb_week'", RadioButton.class);
    target.rb_yesterday = Utils.findRequiredViewAsType(source, R.id.rb_yesterday, "field 'rb_yesterday'", RadioButton.class);
    target.rb_today = Utils.findRequiredViewAsType(source, R.id.rb_today, "field 'rb_today'", RadioButton.class);
    target.rb_near_hour = Utils.findRequiredViewAsType(source, R.id.rb_near_hour, "field 'rb_near_hour'", RadioButton.class);
    // Views that have both a field and a click handler are found once, cast for the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.rl_start_time_item, "field 'rl_start_time_item' and method 'deviceClick'");
    target.rl_start_time_item = Utils.castView(view, R.id.rl_start_time_item, "field 'rl_start_time_item'", RelativeLayout.class);
    rlStartTimeItemView = view;
    // A debouncing listener drops a click that follows another before the main thread runs its
    // next posted task, so a double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    target.tv_replay_start_time = Utils.findRequiredViewAsType(source, R.id.tv_replay_start_time, "field 'tv_replay_start_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time_item, "field 'rl_end_time_item' and method 'deviceClick'");
    target.rl_end_time_item = Utils.castView(view, R.id.rl_end_time_item, "field 'rl_end_time_item'", RelativeLayout.class);
    rlEndTimeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    target.tv_replay_end_time = Utils.findRequiredViewAsType(source, R.id.tv_replay_end_time, "field 'tv_replay_end_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_video_replay, "field 'btn_video_replay' and method 'deviceClick'");
    target.btn_video_replay = Utils.castView(view, R.id.btn_video_replay, "field 'btn_video_replay'", Button.class);
    btnVideoReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tv_camera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tv_camera'", TextView.class);
    // Found only to route its clicks into deviceClick, which has no case for this id.
    view = Utils.findRequiredView(source, R.id.iv_edit_car_name, "method 'deviceClick'");
    ivEditCarNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deviceClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoReplayActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity let go of its views after unbinding.
    target.mToolbar = null;
    target.rgReplayVideo = null;
    target.rb_week = null;
    target.rb_yesterday = null;
    target.rb_today = null;
    target.rb_near_hour = null;
    target.rl_start_time_item = null;
    target.tv_replay_start_time = null;
    target.rl_end_time_item = null;
    target.tv_replay_end_time = null;
    target.btn_video_replay = null;
    target.viewPager = null;
    target.tv_camera = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    rlStartTimeItemView.setOnClickListener(null);
    rlStartTimeItemView = null;
    rlEndTimeItemView.setOnClickListener(null);
    rlEndTimeItemView = null;
    btnVideoReplayView.setOnClickListener(null);
    btnVideoReplayView = null;
    ivEditCarNameView.setOnClickListener(null);
    ivEditCarNameView = null;
  }
}

/*
 * Connects TriggerAlarmDialog to its inflated layout. It fills the six view fields the dialog
 * reads, matching each by id and type, and routes clicks on the cancel and sure buttons to
 * handleEvent. unbind reverses both steps and may be called only once.
 */
package com.ww.adas.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ww.adas.R;

public class TriggerAlarmDialog_ViewBinding implements Unbinder {
  private TriggerAlarmDialog target;

  private View cancleBtnView;

  private View sureBtnView;

  /**
   * Runs from ButterKnife.bind in the dialog's init, before initView uses these fields.
   */
  @UiThread
  public TriggerAlarmDialog_ViewBinding(TriggerAlarmDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from layout_trigger_alarm_dialog or the
    // view has another type, so no field is left null after binding.
    target.alarmTypeGroup = Utils.findRequiredViewAsType(source, R.id.alarm_type_group, "field 'alarmTypeGroup'", RadioGroup.class);
    target.alarmType1 = Utils.findRequiredViewAsType(source, R.id.alarm_type_1, "field 'alarmType1'", RadioButton.class);
    target.alarmType2 = Utils.findRequiredViewAsType(source, R.id.alarm_type_2, "field 'alarmType2'", RadioButton.class);
    target.alarmType3 = Utils.findRequiredViewAsType(source, R.id.alarm_type_3, "field 'alarmType3'", RadioButton.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchButton'", SwitchButton.class);
    target.fenceNameEt = Utils.findRequiredViewAsType(source, R.id.fence_name_et, "field 'fenceNameEt'", EditText.class);
    // The two buttons get no field on the dialog; their views are kept here only so unbind can
    // remove the listeners.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "method 'handleEvent'");
    cancleBtnView = view;
    // DebouncingOnClickListener ignores a quick repeat click, so one double tap on sure submits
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
    TriggerAlarmDialog target = this.target;
    // Clearing target first makes a second unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the dialog's view fields are null, and its listeners in initView must no longer
    // be triggered.
    target.alarmTypeGroup = null;
    target.alarmType1 = null;
    target.alarmType2 = null;
    target.alarmType3 = null;
    target.switchButton = null;
    target.fenceNameEt = null;

    cancleBtnView.setOnClickListener(null);
    cancleBtnView = null;
    sureBtnView.setOnClickListener(null);
    sureBtnView = null;
  }
}

/*
 * Bottom dialog that collects a fence name, one of three alarm directions and a fire-once switch,
 * and passes them to a SubmitListener when the user confirms. The radio group and switch listeners
 * set up in initView keep alarmType and oneTime current. handleEvent reads both when the sure
 * button is clicked. It refuses to submit while the name is blank or no direction has been chosen.
 */
package com.ww.adas.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.utils.common.ToastUtils;
import com.ww.adas.R;

public class TriggerAlarmDialog {
    private Context context;
    private Dialog dialog;
    @BindView(R.id.alarm_type_group)
    RadioGroup alarmTypeGroup;

    @BindView(R.id.alarm_type_1)
    RadioButton alarmType1;
    @BindView(R.id.alarm_type_2)
    RadioButton alarmType2;
    @BindView(R.id.alarm_type_3)
    RadioButton alarmType3;
    @BindView(R.id.switch_btn)
    SwitchButton switchButton;
    @BindView(R.id.fence_name_et)
    EditText fenceNameEt ;

    private SubmitListener submitListener;
    private int oneTime = 1;//是否设置为当前围栏只报警一次 0否 1是
    /**
     * Starting at 0 means a submit made before any radio choice is refused.
     */
    private int alarmType = 0;//报警类型 0无 1进围栏 2出围栏 3进出围栏

    @OnClick({R.id.cancle_btn, R.id.sure_btn})
    public void handleEvent(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                String fenceName = fenceNameEt.getText().toString();
                // A name made only of spaces counts as empty; the toast shows and the dialog stays
                // open.
                if(TextUtils.isEmpty(fenceName)||TextUtils.isEmpty(fenceName.trim())){
                    ToastUtils.show(context, context.getResources().getString(R.string.rs10143));
                    break;
                }
                // The dialog closes before the listener runs, and fenceName is passed as typed,
                // without trimming.
                if (alarmType != 0) {
                    dismiss();
                    if (submitListener != null) {
                        submitListener.onClick(alarmType, oneTime,fenceName);
                    }
                } else
                    ToastUtils.show(context, context.getResources().getString(R.string.rs10067));
                break;
            // Only cancle_btn reaches this branch.
            default:
                dismiss();
                break;
        }
    }

    public TriggerAlarmDialog(@NonNull Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_trigger_alarm_dialog, null);
        // Binding must come before initView, which uses alarmTypeGroup and switchButton.
        ButterKnife.bind(this, contentView);
        initView();
        dialog = new Dialog(context, R.style.share_bottom_dialog_style);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.replay_bottom_dialog_anim);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }


    private void initView() {
        alarmTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The codes do not follow button order: alarm_type_1 yields 2, alarm_type_2 yields
                // 1 and alarm_type_3 yields 3.
                switch (checkedId) {
                    case R.id.alarm_type_1:
                        alarmType = 2;//出围栏
                        break;
                    case R.id.alarm_type_2:
                        alarmType = 1;//进围栏
                        break;
                    case R.id.alarm_type_3:
                        alarmType = 3;//进出围栏
                        break;
                }
            }
        });
        switchButton.setOnClickListener(new SwitchButton.OnClickListener() {
            @Override
            public void onClick(SwitchButton v, boolean isChecked) {
                // oneTime comes from the isChecked value passed in, before toggle(true) is called:
                // true gives 0, false gives 1.
                oneTime = isChecked ? 0 : 1;
                v.toggle(true);
            }
        });
    }

    /**
     * When this is called, alarmType is 1, 2 or 3 and oneTime is 0 or 1.
     */
    public interface SubmitListener {
        void onClick(int alarmType, int oneTime,String fenceName);
    }

    public void setOnSubmitListener(SubmitListener listener) {
        submitListener = listener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

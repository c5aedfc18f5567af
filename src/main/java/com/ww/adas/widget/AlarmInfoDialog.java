/*
 * Builds the dialog layout in code, then binds the fields and the click handler to it with
 * ButterKnife by view id. Every annotated id must be given to a view before bind runs. show fills
 * the five text lines and displays the same Dialog on each call, and either button dismisses it.
 */
package com.ww.adas.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrodor.utils.common.DensityUtils;
import com.ww.adas.R;

/**
 * Popup that shows one alarm (name, device, time, IMEI, address) with a close and a "known"
 * button. Its views are built in code under the ids its binding looks up.
 */
public class AlarmInfoDialog {
    private Dialog dialog;
    @BindView(R.id.tv_alarm_name)
    TextView tv_alarm_name;
    @BindView(R.id.tv_device_name)
    TextView tv_device_name;
    @BindView(R.id.tv_alarm_time)
    TextView tv_alarm_time;
    @BindView(R.id.tv_device_imei)
    TextView tv_device_imei;
    @BindView(R.id.tv_device_addr)
    TextView tv_device_addr;

    public AlarmInfoDialog(Context context) {
        // 16 dp in pixels: it is the side and bottom padding, half of it the top padding, and a
        // quarter of it the space above and below each text line.
        int pad = DensityUtils.dp2px(context, 16);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setPadding(pad, pad / 2, pad, pad);
        ImageButton close = new ImageButton(context);
        close.setId(R.id.ib_close);
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        close.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        closeParams.gravity = android.view.Gravity.END;
        content.addView(close, closeParams);
        // The order of this array is the on-screen order of the lines, top to bottom, between the
        // close button and the OK button.
        int[] ids = {R.id.tv_alarm_name, R.id.tv_device_name, R.id.tv_alarm_time, R.id.tv_device_imei, R.id.tv_device_addr};
        for (int id : ids) {
            TextView line = new TextView(context);
            line.setId(id);
            line.setTextColor(Color.BLACK);
            line.setPadding(0, pad / 4, 0, pad / 4);
            content.addView(line);
        }
        Button known = new Button(context);
        known.setId(R.id.btn_known);
        known.setText(android.R.string.ok);
        content.addView(known);
        // Runs after all ids are assigned, because ButterKnife fails when a required annotated
        // view is not found under its id.
        ButterKnife.bind(this, content);
        // Only the alarm name line is enlarged; the other lines keep the default text size.
        tv_alarm_name.setTextSize(18);
        dialog = new Dialog(context);
        // Must come before setContentView, since a window feature can only be requested before
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
    }

    public Dialog show(String alarmName, String deviceName, String alarmTime, String imei, String address) {
        tv_alarm_name.setText(alarmName);
        tv_device_name.setText(deviceName);
        tv_alarm_time.setText(alarmTime);
        tv_device_imei.setText(imei);
        tv_device_addr.setText(address);
        dialog.show();
        return dialog;
    }

    @OnClick({R.id.ib_close, R.id.btn_known})
    void onViewClicked(View view) {
        dialog.dismiss();
    }
}

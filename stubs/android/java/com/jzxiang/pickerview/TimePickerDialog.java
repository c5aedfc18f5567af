// Stand-in for jzxiang pickerview's TimePickerDialog: a support DialogFragment with year-to-minute wheels.
package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

public class TimePickerDialog extends DialogFragment {
    private OnDateSetListener callBack;
    private String cancelText = "Cancel", sureText = "OK", title = "";
    private final String[] unitTexts = {"", "", "", "", ""};
    private boolean cyclic = true;
    private long minMillis = 0, maxMillis = Long.MAX_VALUE, currentMillis = System.currentTimeMillis();
    private int themeColor = 0xff2196f3, normalColor = 0xff999999, selectorColor = 0xff404040;
    private int textSizeSp = 12;

    private final NumberPicker[] wheels = new NumberPicker[5];

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Calendar min = calendar(minMillis), max = calendar(maxMillis);
        Calendar current = calendar(Math.max(minMillis, Math.min(maxMillis, currentMillis)));
        // Month, day, hour and minute wheels always span their full ranges, and min and max are
        // applied only by the clamp on OK; the library's own dialog narrows its wheels to the
        // allowed range.
        int[][] ranges = {{min.get(Calendar.YEAR), max.get(Calendar.YEAR)}, {1, 12}, {1, 31}, {0, 23}, {0, 59}};
        int[] values = {current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1,
                current.get(Calendar.DAY_OF_MONTH), current.get(Calendar.HOUR_OF_DAY), current.get(Calendar.MINUTE)};

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < wheels.length; i++) {
            NumberPicker wheel = new NumberPicker(context);
            wheel.setMinValue(ranges[i][0]);
            wheel.setMaxValue(ranges[i][1]);
            wheel.setValue(values[i]);
            wheel.setWrapSelectorWheel(cyclic);
            // Wheel text colour and size take effect only from Android 10, where NumberPicker
            // gained those setters; older devices keep the default look, unlike the library's own
            // wheels.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheel.setTextColor(selectorColor);
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                        context.getResources().getDisplayMetrics()));
            }
            wheels[i] = wheel;
            row.addView(wheel);
            TextView unit = new TextView(context);
            unit.setText(unitTexts[i]);
            unit.setTextColor(normalColor);
            unit.setTextSize(textSizeSp);
            row.addView(unit);
        }
        NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        };
        wheels[0].setOnValueChangedListener(fitDays);
        wheels[1].setOnValueChangedListener(fitDays);
        fitDays();

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setBackgroundColor(themeColor);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);

        return new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setView(row)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        chosen.set(wheels[0].getValue(), wheels[1].getValue() - 1, wheels[2].getValue(),
                                wheels[3].getValue(), wheels[4].getValue());
                        currentMillis = Math.max(minMillis, Math.min(maxMillis, chosen.getTimeInMillis()));
                        if (callBack != null) callBack.onDateSet(TimePickerDialog.this, currentMillis);
                    }
                })
                .create();
    }

    /** Limits the day wheel to the days of the chosen month. */
    private void fitDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1);
        wheels[2].setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
        wheels[2].setWrapSelectorWheel(cyclic);
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setCallBack(OnDateSetListener listener) {
            dialog.callBack = listener;
            return this;
        }

        public Builder setCancelStringId(String text) {
            dialog.cancelText = text;
            return this;
        }

        public Builder setSureStringId(String text) {
            dialog.sureText = text;
            return this;
        }

        public Builder setTitleStringId(String text) {
            dialog.title = text;
            return this;
        }

        public Builder setYearText(String text) {
            dialog.unitTexts[0] = text;
            return this;
        }

        public Builder setMonthText(String text) {
            dialog.unitTexts[1] = text;
            return this;
        }

        public Builder setDayText(String text) {
            dialog.unitTexts[2] = text;
            return this;
        }

        public Builder setHourText(String text) {
            dialog.unitTexts[3] = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            dialog.unitTexts[4] = text;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            dialog.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millis) {
            dialog.minMillis = millis;
            return this;
        }

        public Builder setMaxMillseconds(long millis) {
            dialog.maxMillis = millis;
            return this;
        }

        public Builder setCurrentMillseconds(long millis) {
            dialog.currentMillis = millis;
            return this;
        }

        public Builder setThemeColor(int color) {
            dialog.themeColor = color;
            return this;
        }

        /** Type.ALL, the only type, shows every wheel. */
        public Builder setType(Type type) {
            // The type is ignored and all five wheels always show, whereas the library's dialog
            // shows just the wheels its type names.
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            dialog.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            dialog.selectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int sp) {
            dialog.textSizeSp = sp;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}

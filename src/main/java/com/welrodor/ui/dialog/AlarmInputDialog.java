/*
 * Builds a dialog from the shared layout and shows the remark input and the judgement radio group.
 * It also relabels the two buttons as submit and cancel. The click handlers are wired in the
 * constructor but read the listener fields only when clicked, so listeners set later through the
 * chainable setters still apply. Neither button dismisses the dialog itself; the dialog is passed
 * to the listener, and with no listener set a click does nothing.
 */
package com.welrodor.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrodor.ui.R;

/**
 * The alarm handling dialog: a judgement (1 real alarm, 2 false alarm) and a remark. The left
 * button submits both, the right one cancels; each listener decides whether the dialog closes.
 */
public class AlarmInputDialog {

    private final Dialog dialog;
    private final EditText input;
    private OnLeftClickListener onLeftClickListener;
    private OnRightClickListener onRightClickListener;

    public AlarmInputDialog(Activity activity) {
        dialog = new Dialog(activity, R.style.welrodor_dialog);
        dialog.setContentView(R.layout.welrodor_dialog);
        input = dialog.findViewById(R.id.welrodor_input);
        input.setVisibility(View.VISIBLE);
        input.setHint(R.string.welrodor_remark_hint);
        RadioGroup judge = dialog.findViewById(R.id.welrodor_judge);
        judge.setVisibility(View.VISIBLE);
        TextView left = dialog.findViewById(R.id.welrodor_left_btn);
        TextView right = dialog.findViewById(R.id.welrodor_right_btn);
        left.setText(R.string.welrodor_submit);
        right.setText(R.string.welrodor_cancel);
        left.setOnClickListener(v -> {
            // Any choice other than the false-alarm button counts as a real alarm (1), including
            // no choice at all (-1).
            int resultType = judge.getCheckedRadioButtonId() == R.id.welrodor_judge_false ? 2 : 1;
            if (onLeftClickListener != null) {
                // The remark is trimmed, so input made only of whitespace arrives as an empty
                // string.
                onLeftClickListener.onClick(resultType, input.getText().toString().trim(), dialog);
            }
        });
        right.setOnClickListener(v -> {
            if (onRightClickListener != null) {
                onRightClickListener.onClick(input.getText().toString().trim(), dialog);
            }
        });
    }

    /**
     * Does nothing but return this instance.
     */
    public AlarmInputDialog builder() {
        return this;
    }

    public AlarmInputDialog setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.welrodor_title)).setText(title);
        return this;
    }

    public AlarmInputDialog setOnLeftClickListener(OnLeftClickListener listener) {
        onLeftClickListener = listener;
        return this;
    }

    public AlarmInputDialog setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnLeftClickListener {
        void onClick(int resultType, String resultText, Dialog dialog);
    }

    public interface OnRightClickListener {
        void onClick(String value, Dialog dialog);
    }
}

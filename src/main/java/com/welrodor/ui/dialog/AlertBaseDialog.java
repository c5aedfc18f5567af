/*
 * Wraps a Dialog built from the shared layout. The left button only dismisses it; the right one
 * dismisses it and then calls the optional listener, which is read at click time, so it may be set
 * after construction. The message line becomes visible only when setMsg is called.
 */
package com.welrodor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welrodor.ui.R;

/**
 * A confirm dialog: title, message, cancel on the left and confirm on the right.
 */
public class AlertBaseDialog {

    private final Dialog dialog;
    private OnRightClickListener onRightClickListener;

    public AlertBaseDialog(Context context) {
        dialog = new Dialog(context, R.style.welrodor_dialog);
        dialog.setContentView(R.layout.welrodor_dialog);
        dialog.findViewById(R.id.welrodor_left_btn).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.welrodor_right_btn).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener does not need to
            // close it.
            dialog.dismiss();
            if (onRightClickListener != null) {
                onRightClickListener.onClick();
            }
        });
    }

    /**
     * Returns this instance unchanged.
     */
    public AlertBaseDialog builder() {
        return this;
    }

    public AlertBaseDialog setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.welrodor_title)).setText(title);
        return this;
    }

    public AlertBaseDialog setMsg(String msg) {
        TextView msgTv = dialog.findViewById(R.id.welrodor_msg);
        msgTv.setText(msg);
        msgTv.setVisibility(View.VISIBLE);
        return this;
    }

    public AlertBaseDialog setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnRightClickListener {
        void onClick();
    }
}

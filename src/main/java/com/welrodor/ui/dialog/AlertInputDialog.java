package com.welrodor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrodor.ui.R;

/**
 * A dialog that asks for one line of text; confirm hands the text and the dialog to the listener,
 * which closes it when the text is taken.
 */
public class AlertInputDialog {

    private final Dialog dialog;
    private final EditText input;
    private OnRightClickListener onRightClickListener;

    public AlertInputDialog(Context context) {
        dialog = new Dialog(context, R.style.welrodor_dialog);
        dialog.setContentView(R.layout.welrodor_dialog);
        input = dialog.findViewById(R.id.welrodor_input);
        input.setVisibility(View.VISIBLE);
        // Cancel closes at once and never reaches the listener.
        dialog.findViewById(R.id.welrodor_left_btn).setOnClickListener(v -> dialog.dismiss());
        // Confirm does not close the dialog; the listener dismisses it once the text is accepted.
        // With no listener set, nothing happens.
        dialog.findViewById(R.id.welrodor_right_btn).setOnClickListener(v -> {
            if (onRightClickListener != null) {
                // Trimmed, so input of only spaces arrives as "".
                onRightClickListener.onClick(input.getText().toString().trim(), dialog);
            }
        });
    }

    public AlertInputDialog builder() {
        return this;
    }

    public AlertInputDialog setTitle(String title) {
        ((TextView) dialog.findViewById(R.id.welrodor_title)).setText(title);
        return this;
    }

    /**
     * Prefills the input; if left unchanged, the listener gets it back trimmed.
     */
    public AlertInputDialog setValue(String value) {
        input.setText(value);
        return this;
    }

    /** Hides the message line above the input (true) or shows it. */
    public AlertInputDialog setHideMsg(boolean hide) {
        dialog.findViewById(R.id.welrodor_msg).setVisibility(hide ? View.GONE : View.VISIBLE);
        return this;
    }

    public AlertInputDialog setOnRightClickListener(OnRightClickListener listener) {
        onRightClickListener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnRightClickListener {
        void onClick(String input, Dialog dialog);
    }
}

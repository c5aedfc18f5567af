/*
 * A dialog built in code: a vertical, centred layout with an indeterminate spinner above a text
 * view whose text setTips sets.
 */
package com.welrodor.utils.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small waiting dialog: a spinner and a line of tips under it.
 */
public class ProgressDialog extends Dialog {

    private final TextView tipsTv;

    public ProgressDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 20 dp turned into pixels with the screen density, e.g. 20 × 3.0 = 60 px at density 3.0.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(context));
        tipsTv = new TextView(context);
        root.addView(tipsTv);
        setContentView(root);
        // Touching outside does not dismiss it.
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        tipsTv.setText(tips);
    }
}

/*
 * Keeps the clear icon in the end compound-drawable slot and recomputes whether it shows on every
 * text change, focus change and setNeedIcon call. onTouchEvent treats a finger lift over the end
 * padding as a tap on that icon and clears the text itself. setActionListener forwards editor
 * actions to the given callback and consumes each of them.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * EditText with a clear icon at its end, shown (once setNeedIcon(true)) while it has focus and
 * text; tapping the icon empties it and tells the OnClearClickListener. The keyboard's action key
 * goes to the OnActionClickListener.
 */
public class ClearEditText extends AppCompatEditText {

    public interface OnActionClickListener {
        void onAction();
    }

    public interface OnClearClickListener {
        void onClick();
    }

    private Drawable clearIcon;
    private boolean needIcon;
    private OnClearClickListener clearListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sized to 1.2 times the text size so it scales with the font; 40 px text gives a 48 px
        // icon.
        clearIcon = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateIcon();
            }
        });
    }

    public void setNeedIcon(boolean needIcon) {
        this.needIcon = needIcon;
        updateIcon();
    }

    public void setActionListener(final OnActionClickListener listener) {
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A null event comes from the soft keyboard's action button; for a hardware key
                // only the key-down counts, so one press gives one onAction.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    listener.onAction();
                }
                // Returning true marks every action id as handled, so the default editor behaviour
                // never runs.
                return true;
            }
        });
    }

    public void setOnClearClickListener(OnClearClickListener listener) {
        clearListener = listener;
    }

    private void updateIcon() {
        boolean show = needIcon && hasFocus() && getText() != null && getText().length() > 0;
        // The other three drawable slots are passed back unchanged; only the end slot is replaced.
        Drawable[] d = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(d[0], d[1], show ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            // Total end padding includes the drawable width and its padding, so the hit zone is
            // the whole strip beyond the text area, which lies at the left in RTL.
            int iconZone = getTotalPaddingEnd();
            // With a 400 px wide view and a 60 px zone, a lift at x above 340 clears in LTR.
            if (rtl ? x < iconZone : x > getWidth() - iconZone) {
                // setText fires onTextChanged, which hides the icon again because the text is now
                // empty.
                setText("");
                if (clearListener != null) {
                    clearListener.onClick();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

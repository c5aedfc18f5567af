/*
 * While the field is unfocused and empty, it draws the normal EditText content shifted sideways on
 * the canvas so the start drawable and hint look centred; otherwise it draws with no shift. The
 * constructor keeps any start drawable from the layout and otherwise falls back to a system search
 * icon.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Search box whose search icon and hint sit in the middle while it is empty and unfocused; once
 * it has focus or text, the icon moves to the start and the text starts after it.
 */
public class ImgCenterEditText extends AppCompatEditText {

    private final Drawable searchIcon;

    public ImgCenterEditText(Context context) {
        this(context, null);
    }

    public ImgCenterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ImgCenterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable start = getCompoundDrawablesRelative()[0];
        searchIcon = start != null ? start : ContextCompat.getDrawable(context, android.R.drawable.ic_menu_search);
        int size = (int) (getTextSize() * 1.2f);
        // Only the fallback icon needs bounds set here; a drawable from the layout already has
        // them.
        if (start == null) {
            searchIcon.setBounds(0, 0, size, size);
        }
        setCompoundDrawablesRelative(searchIcon, null, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean centered = !hasFocus() && (getText() == null || getText().length() == 0);
        if (centered) {
            CharSequence hint = getHint();
            float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float content = searchIcon.getBounds().width() + getCompoundDrawablePadding() + textWidth;
            // Half the spare width: a 600 px view with 20 px padding each side and 200 px of
            // content gives (600 - 40 - 200) / 2 = 180.
            float shift = (getWidth() - getPaddingStart() - getPaddingEnd() - content) / 2;
            int save = canvas.save();
            // Math.max clamps a negative shift to 0 when the content is wider than the space, and
            // RTL moves the content left instead of right.
            canvas.translate(getLayoutDirection() == LAYOUT_DIRECTION_RTL ? -Math.max(0, shift) : Math.max(0, shift), 0);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}

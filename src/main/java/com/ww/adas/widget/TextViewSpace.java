/*
 * TextView that widens the gaps between characters: it puts a non-breaking space between each pair
 * of adjacent characters, except two ASCII letters, and narrows each such space with a ScaleXSpan
 * sized by spacing. getText returns the text as set, without the inserted spaces, and every
 * setText or setSpacing call rebuilds the displayed text.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewSpace extends TextView {
    public class Spacing {
        public static final float NORMAL = 0f;
    }

    private float spacing = Spacing.NORMAL;

    private CharSequence originalText;

    public TextViewSpace(Context context) {
        super(context);
    }

    public TextViewSpace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSpace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getSpacing() {
        return this.spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Keeps the caller's text for getText; type is ignored because the rebuilt text is always
        // set as SPANNABLE.
        originalText = text;
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        return originalText;
    }

    private void applySpacing() {
        // setText(null) clears the view, as in TextView.
        if (this.originalText == null) originalText = "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < originalText.length(); i++) {
            builder.append(originalText.charAt(i));
            if (i + 1 < originalText.length()) {
                //判断两个字符是否为英文
                String ch1 = originalText.charAt(i) + "";
                String ch2 = originalText.charAt(i + 1) + "";
                if (!(isEnglish(ch1) && isEnglish(ch2))) {
                    builder.append("\u00A0");
                }
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        // Non-breaking spaces already in the text get the same scale, except one at index 0.
        if (builder.toString().length() > 1) {
            // Scales the non-breaking spaces only. A spacing of 0 gives a scale of 0.1.
            for (int i = 1; i < builder.toString().length(); i++) {
                // With spacing 4 the scale is (4 + 1) / 10 = 0.5, half the width of a normal
                // non-breaking space.
                if (builder.charAt(i) == '\u00A0') finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.SPANNABLE);
    }

    /**
     * True for a string made only of a-z or A-Z; the pattern also matches the empty string.
     */
    public static boolean isEnglish(String charaString) {
        return charaString.matches("^[a-zA-Z]*");
    }
}

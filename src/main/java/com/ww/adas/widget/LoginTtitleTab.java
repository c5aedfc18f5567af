/*
 * Draws both titles on a canvas, with the width split into two equal halves. loginType is the only
 * selection state: a touch on either half sets it, onDraw reads it, and setLoginType redraws and
 * notifies. The height defaults to 48 dp when the parent leaves it open.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Two login titles side by side, company (type 0) and personal (type 1). The selected one is
 * larger, bold and underlined. A tap or setLoginType selects a type and reports it to the
 * OnChangeListener.
 */
public class LoginTtitleTab extends View {

    public interface OnChangeListener {
        void change(int type);
    }

    private static final String[] TITLES = {"企业登录", "个人登录"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private OnChangeListener listener;
    private int loginType;

    public LoginTtitleTab(Context context) {
        this(context, null);
    }

    public LoginTtitleTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this with the current type still invokes the listener; only touch input skips an
     * unchanged type.
     */
    public void setLoginType(int type) {
        loginType = type;
        invalidate();
        if (listener != null) {
            listener.change(type);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (48 * density), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the finger lift decides, and an x exactly at the middle counts as the right
            // half, type 1.
            int type = event.getX() < getWidth() / 2f ? 0 : 1;
            if (type != loginType) {
                setLoginType(type);
            }
        }
        // Returning true for every event, ACTION_DOWN included, is what lets the view receive the
        // later ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = getWidth() / 2f;
        float baseline = getHeight() * 0.6f;
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < TITLES.length; i++) {
            boolean selected = i == loginType;
            paint.setColor(selected ? 0xFF333333 : 0xFF999999);
            paint.setTextSize((selected ? 20 : 16) * density);
            paint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            // Centre of half i: in a 400 px view, title 0 sits at 100 and title 1 at 300.
            float cx = half * i + half / 2;
            canvas.drawText(TITLES[i], cx, baseline, paint);
            if (selected) {
                paint.setColor(0xFF3D93FB);
                float w = 12 * density;
                // The underline is 24 dp wide and runs from 4 dp to 1 dp above the bottom edge.
                canvas.drawRect(cx - w, getHeight() - 4 * density, cx + w, getHeight() - density, paint);
            }
        }
    }
}

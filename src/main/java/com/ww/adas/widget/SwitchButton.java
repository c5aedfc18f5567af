package com.ww.adas.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a white knob: green track and knob at the end when
 * on, grey track and knob at the start when off. A tap does not change it: it reports the state
 * before the tap to the OnClickListener, which decides (for example after the server agrees) with
 * setChecked or toggle. toggle slides the knob and the new state holds once the slide has ended;
 * setChecked changes it at once.
 */
public class SwitchButton extends View {

    public interface OnClickListener {
        void onClick(SwitchButton view, boolean checkState);
    }

    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFDDDDDD;
    private static final long SLIDE_MS = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;
    /** Knob position from 0 (off) to 1 (on). */
    private float progress;
    private ValueAnimator animator;
    private OnClickListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The initial state comes from the android:checked attribute and defaults to off.
        setChecked(attrs != null && attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "checked", false));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // cancel runs onAnimationEnd, which commits the slide's target. It must come before the
        // assignment so that target cannot overwrite the new state.
        if (animator != null) {
            animator.cancel();
        }
        this.checked = checked;
        progress = checked ? 1 : 0;
        invalidate();
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        // target is taken before cancel. Cancelling a slide still running commits its target
        // first, and the new slide starts from the knob's current position.
        final boolean target = !checked;
        if (!animate) {
            setChecked(target);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, target ? 1 : 0);
        animator.setDuration(SLIDE_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs on cancel, so a cancelled slide still commits its state.
                checked = target;
                progress = target ? 1 : 0;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 48 x 28 dp (144 x 84 px at density 3), unless the layout fixes the
        // size or sets a smaller limit.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled switch does not consume touches, so they pass to the views below.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            // The state reported is the one before the tap, because a tap itself never changes it.
            listener.onClick(this, checked);
        }
        // Consuming ACTION_DOWN is what lets the view receive the ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        float radius = h / 2f;
        // The track colour flips when the knob passes halfway.
        paint.setColor(progress >= 0.5f ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(0xFFFFFFFF);
        // Knob radius is h/2 - h/14. For h = 84 that is 42 - 6 = 36; with w = 144, cx runs from 42
        // to 102.
        float knob = radius - h / 14f;
        float cx = radius + (w - 2 * radius) * progress;
        canvas.drawCircle(cx, radius, knob, paint);
    }
}

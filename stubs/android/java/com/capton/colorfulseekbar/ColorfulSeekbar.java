// Stand-in for capton's ColorfulSeekbar: a horizontal seek bar with a long progress out of getMaxProgress().
package com.capton.colorfulseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorfulSeekbar extends View {

    public interface OnSeekBarChangeListener {
        void onProgressChanged(ColorfulSeekbar colorfulSeekbar, int progress, boolean fromUser);

        void onStartTrackingTouch(ColorfulSeekbar colorfulSeekbar);

        void onStopTrackingTouch(ColorfulSeekbar colorfulSeekbar);
    }

    private long progress;
    private final long maxProgress = 100;
    private OnSeekBarChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public ColorfulSeekbar(Context context) {
        this(context, null);
    }

    public ColorfulSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public long getProgress() {
        return progress;
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    /** Sets the progress (clamped to 0..max) and reports it with fromUser false. */
    public void setProgress(long progress) {
        update(progress, false);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private void update(long value, boolean fromUser) {
        long clamped = Math.max(0, Math.min(maxProgress, value));
        if (clamped == progress) return;
        progress = clamped;
        invalidate();
        if (listener != null) listener.onProgressChanged(this, (int) progress, fromUser);
    }

    private float thumbRadius() {
        return 8 * density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft() + thumbRadius(), right = getWidth() - getPaddingRight() - thumbRadius();
        float y = getHeight() / 2f, x = left + (right - left) * progress / maxProgress;
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(4 * density);
        paint.setColor(0xffdddddd);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(0xff2196f3);
        canvas.drawLine(left, y, x, y, paint);
        canvas.drawCircle(x, y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float left = getPaddingLeft() + thumbRadius(), right = getWidth() - getPaddingRight() - thumbRadius();
        long value = right > left ? Math.round((event.getX() - left) / (right - left) * maxProgress) : progress;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                update(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                update(value, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                update(value, true);
                if (listener != null) listener.onStopTrackingTouch(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

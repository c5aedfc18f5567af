package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring chart of the fleet: one arc per status (normal blue, error yellow, exception green, the
 * colours of the legend), each as long as its share of the total, starting at the top and going
 * clockwise. With no devices the ring is grey.
 */
public class RingChartView extends View {

    private static final int[] COLORS = {0xFF3D93FB, 0xFFFFC841, 0xFF1DD751};
    private static final int EMPTY_COLOR = 0xFFE5E5E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int[] counts = new int[3];

    public RingChartView(Context context) {
        this(context, null);
    }

    public RingChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE makes drawArc draw a band along the oval instead of a filled wedge.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setOnlieDevInfo(int normal, int error, int exception) {
        // Negative counts count as zero, so no arc can have a negative sweep.
        counts[0] = Math.max(0, normal);
        counts[1] = Math.max(0, error);
        counts[2] = Math.max(0, exception);
        invalidate();
    }

    /** Sweep angles in degrees of the three arcs; all 0 when there is no device. */
    private float[] sweeps() {
        float total = counts[0] + counts[1] + counts[2];
        float[] sweeps = new float[3];
        for (int i = 0; total > 0 && i < 3; i++) {
            // For example, counts 3, 1, 0 give sweeps of 270, 90 and 0 degrees.
            sweeps[i] = 360f * counts[i] / total;
        }
        return sweeps;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        paint.setStrokeWidth(stroke);
        // The stroke is centred on the oval line, so shrinking the oval by one stroke keeps the
        // ring inside the view. A 200x200 view gets stroke 25, an oval of 175 and left = 12.5.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        float[] sweeps = sweeps();
        if (sweeps[0] + sweeps[1] + sweeps[2] == 0) {
            paint.setColor(EMPTY_COLOR);
            canvas.drawArc(oval, 0, 360, false, paint);
            return;
        }
        // 0 degrees is at 3 o'clock and angles grow clockwise, so -90 starts the first arc at the
        // top.
        float start = -90;
        for (int i = 0; i < 3; i++) {
            if (sweeps[i] > 0) {
                paint.setColor(COLORS[i]);
                canvas.drawArc(oval, start, sweeps[i], false, paint);
                start += sweeps[i];
            }
        }
    }
}

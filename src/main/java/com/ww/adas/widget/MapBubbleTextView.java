/*
 * Paints the bubble shape first and lets TextView draw the text over it, with the shape filled in
 * the single paint colour. The 10 dp bottom padding leaves room for the 6 dp pointer under the
 * rounded body, so the text stays inside the body.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Map label: white text on a rounded bubble with a pointer at the bottom centre. The bubble is
 * blue unless setColor gives another colour (the clicked vehicle's is orange).
 */
public class MapBubbleTextView extends AppCompatTextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float unit = getResources().getDisplayMetrics().density;

    public MapBubbleTextView(Context context) {
        this(context, null);
    }

    public MapBubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3D93FB);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setPadding((int) (8 * unit), (int) (4 * unit), (int) (8 * unit), (int) (10 * unit));
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float arrow = 6 * unit;
        float cx = getWidth() / 2f;
        // The body covers all but the bottom 6 dp; the triangle is 12 dp wide at its base and its
        // tip touches the bottom centre of the view.
        rect.set(0, 0, getWidth(), getHeight() - arrow);
        canvas.drawRoundRect(rect, 4 * unit, 4 * unit, paint);
        path.reset();
        path.moveTo(cx - arrow, rect.bottom);
        path.lineTo(cx + arrow, rect.bottom);
        path.lineTo(cx, getHeight());
        path.close();
        canvas.drawPath(path, paint);
        // super is called last so the text is drawn above the shape.
        super.onDraw(canvas);
    }
}

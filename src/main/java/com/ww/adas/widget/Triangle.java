/*
 * View that fills a downward-pointing triangle whose top edge spans the full width and whose tip
 * sits at the bottom centre, in a light grey that setColor can replace.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 三角形
 */

public class Triangle extends View {
    /**
     * Size in dp used for a dimension that is not given exactly.
     */
    private static final int DEFAULT_WIDTH = 16;
    private static final int DEFAULT_HEIGHT = 16;
    private int mWidth;
    private int mHeight;
    private Path mPath;
    private Paint mPaint;

    public Triangle(Context context) {
        super(context);
        init();
    }

    public Triangle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Triangle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#E0E0E0"));
        mPaint.setStrokeWidth(2);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Any mode other than EXACTLY, or a size of 0, falls back to 16 dp, so wrap_content gives
        // a 16 dp side.
        if (mWidth == 0 || widthMode != MeasureSpec.EXACTLY) {
            mWidth = dip2px(DEFAULT_WIDTH);
        }
        if (mHeight == 0 || heightMode != MeasureSpec.EXACTLY) {
            mHeight = dip2px(DEFAULT_HEIGHT);
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPath.moveTo(0, 0);
        // mWidth / 2 is integer division, so a 33 px width puts the tip at x = 16.
        mPath.lineTo(mWidth / 2, mHeight);
        mPath.lineTo(mWidth, 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }

    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 16 dp gives 16 * 1.5 + 0.5 = 24.5, which
        // truncates to 24.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Replaces the fill colour and invalidates the view so the next draw uses it.
     */
    public void setColor(int color){
        mPaint.setColor(color);
        invalidate();
    }
}

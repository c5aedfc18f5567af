/*
 * Clips each draw to the largest circle centred in the view before the image is drawn, so a
 * non-square view shows a circle sized by its shorter side.
 */
package com.ww.adas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView clipped to a circle (the user's head picture).
 */
public class NiceImageView extends AppCompatImageView {

    private final Path clip = new Path();

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring the save count removes the clip, so whatever is drawn on this canvas later is
        // not cut.
        canvas.restoreToCount(save);
    }
}

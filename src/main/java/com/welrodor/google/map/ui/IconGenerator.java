/*
 * Renders a label into a new bitmap on each call: a rounded rectangle sized to the text, joined
 * with a triangular tip under its centre. The shape is filled, given a faint outline, and the text
 * is centred inside. The anchor getters place the bitmap's bottom centre, the tip, on the marker's
 * coordinate.
 */
package com.welrodor.google.map.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Draws marker icons for Google Maps: a text in a speech bubble whose tip, at the bottom centre,
 * points at the marker's position (anchor getAnchorU(), getAnchorV()).
 */
public class IconGenerator {
    private final Context context;
    private int color = Color.WHITE;
    private int textColor = Color.BLACK;
    private float textSize = 14;

    public IconGenerator(Context context) {
        this.context = context;
    }

    /** Fill colour of the bubble. */
    public void setColor(int color) {
        this.color = color;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** Text size in sp. */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public Bitmap makeIcon(CharSequence text) {
        float density = context.getResources().getDisplayMetrics().density;
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // A null text draws an empty bubble of the minimum width.
        String label = text == null ? "" : text.toString();

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize * scaledDensity);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();

        float padding = 8 * density, tip = 6 * density, radius = 4 * density, stroke = density;
        // Text width, or the tip's base of 2*tip if wider, plus padding on both sides; at density
        // 2 a 100 px label gives max(100, 24) + 32 = 132 px.
        int width = (int) Math.ceil(Math.max(textPaint.measureText(label), 2 * tip) + 2 * padding);
        // The line height plus top and bottom padding; the tip is added below it to get the bitmap
        // height.
        float bodyHeight = (float) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding;
        int height = (int) Math.ceil(bodyHeight + tip);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path bubble = new Path();
        // Insetting by the stroke width keeps the outline inside the bitmap.
        bubble.addRoundRect(new RectF(stroke, stroke, width - stroke, bodyHeight), radius, radius, Path.Direction.CW);
        Path pointer = new Path();
        // The triangle overlaps the body's bottom edge, so the union forms one outline.
        pointer.moveTo(width / 2f - tip, bodyHeight - stroke);
        pointer.lineTo(width / 2f + tip, bodyHeight - stroke);
        pointer.lineTo(width / 2f, height - stroke);
        pointer.close();
        bubble.op(pointer, Path.Op.UNION);

        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        fill.setColor(color);
        canvas.drawPath(bubble, fill);
        Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(stroke);
        outline.setColor(0x40000000);
        canvas.drawPath(bubble, outline);
        // The ascent is negative, so this baseline puts the top of the text exactly one padding
        // below the top.
        canvas.drawText(label, (width - textPaint.measureText(label)) / 2f, padding - metrics.ascent, textPaint);
        return bitmap;
    }

    public float getAnchorU() {
        return 0.5f;
    }

    public float getAnchorV() {
        return 1f;
    }
}

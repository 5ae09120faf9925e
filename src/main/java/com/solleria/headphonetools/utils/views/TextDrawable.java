/*
 * Draws an oval filled with the background colour and, centred on it, the upper-cased text in
 * bold. Text size is fixed by the constructor or, when fontSize is zero or less, follows the
 * bounds at each draw; alpha and colour filter reach only the text, not the background.
 */
package com.solleria.headphonetools.utils.views;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Round drawable with a centred bold text, used as a button icon.
 */
public final class TextDrawable extends Drawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int fontSize;

    public TextDrawable(String text, int textColor, int fontSize, int backgroundColor) {
        this.text = text.toUpperCase();
        this.fontSize = fontSize;
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(backgroundColor);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        canvas.drawOval(r.left, r.top, r.right, r.bottom, backgroundPaint);
        // Auto size is half the shorter side: bounds of 96 x 64 give 32 px text.
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(r.width(), r.height()) / 2f);
        // ascent is negative, so subtracting (descent + ascent) / 2 moves the baseline down until
        // the glyphs sit vertically centred.
        canvas.drawText(text, r.centerX(), r.centerY() - ((textPaint.descent() + textPaint.ascent()) / 2), textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

/*
 * Text view that always shows a bold monospace typeface.
 */
package com.solleria.sharedlib.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView for the LED-style labels: monospace bold text.
 */
public class LedFontTextView extends AppCompatTextView {
    public LedFontTextView(Context context) {
        super(context);
        // Each constructor sets it after super, so it overrides any typeface applied from XML
        // attributes or style.
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
    }

    public LedFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
    }

    public LedFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
    }
}

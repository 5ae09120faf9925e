/*
 * Fills the whole view with a radial gradient centred on it. The gradient is built once on the
 * first draw from three color resources and cached with its paint, so later size changes keep the
 * first gradient.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solleria.headphonetools.R;

public class ShadowView extends View {

    private RadialGradient gradient;
    private Paint paint;
    boolean initialized;
    int startColor;
    int midColor;
    int endColor;

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        if (!initialized) {
            startColor = this.getContext().getResources().getColor(R.color.material_dark_window_background);
            midColor = this.getContext().getResources().getColor(R.color.material_light_toolbar);
            endColor = this.getContext().getResources().getColor(R.color.material_light_window_background);
            initialized = true;
            final int whatever = this.getHeight() < this.getWidth() ? this.getWidth() : this.getHeight();

            // The radius is half the longer side, with color stops at 75, 82 and 100 percent of
            // it. In a 300×200 view, the start color reaches 112.5 px, the middle one 123 px and
            // the end color 150 px, and CLAMP extends the end color into the corners.
            gradient = new RadialGradient(this.getWidth() / 2, this.getHeight() / 2, whatever / 2, new int[]{startColor, midColor, endColor}, new float[]{0.75F, 0.82F, 1.0F}, Shader.TileMode.CLAMP);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setDither(true);
            paint.setShader(gradient);
        }
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
    }
}

/*
 * A bar display drawn over a background image, with vertical lines from a float array passed to
 * Canvas.drawLines, four floats per bar. startAnimation fills the array with random bar heights
 * every 50 ms on the main looper until requestStop. updateWaveform instead builds bars from pairs
 * of bytes. Both share the lines array, and onDraw draws whatever it holds. onMeasure sets the
 * baseline and bar scale that updateWaveform uses and the background bounds that onDraw uses.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import android.os.Handler;
import android.os.Looper;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.Random;

public class VisualizerView extends View {

    private float[] lines;
    private Drawable background;
    private Paint paint;

    /**
     * Read by the animation runnable on its next run, which blanks the bars, clears the flag and
     * stops reposting.
     */
    private boolean stopRequested;

    private int baseline;
    private int viewWidth;
    /**
     * Pixels per unit of halved decibel in updateWaveform, set to 0.045 of the measured height.
     */
    float barScale;

    public VisualizerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initResources();
    }

    public VisualizerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initResources();
    }

    private void initResources() {
        background = getResources().getDrawable(R.mipmap.img_visualiser_background);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int textColor = (int) ((HeadphonesEqualizer) getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", getContext().getResources().getColor(R.color.bright_end), Integer.class);
        paint.setColor(textColor);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(35);
    }

    public final void startAnimation() {
        Runnable runnable = new Runnable() {
            public final void run() {
                // Width is rounded down to a multiple of 4 so every bar's four floats fit; x
                // advances by 4 per bar, giving one bar every 4 pixels.
                int width = (VisualizerView.this.getWidth() / 4) * 4;
                int height = VisualizerView.this.getHeight();
                // Bar tops are drawn from [minHeight, maxHeight), and each bar runs from the
                // bottom edge up to its top; with height 200 the tops fall between 80 and 179.
                // nextInt throws on a bound of 0, which a height of 0 or 1 produces, so the view
                // must be laid out first.
                int maxHeight = (int) (((double) VisualizerView.this.getHeight()) - (0.1d * ((double) VisualizerView.this.getHeight())));
                int minHeight = (int) ((((double) (VisualizerView.this.getHeight() / 2)) - (0.1d * ((double) VisualizerView.this.getHeight()))));
                VisualizerView.this.lines = new float[width];
                int i = 0;
                while (i < width) {
                    float newHeight = (new Random().nextInt(maxHeight - minHeight) + minHeight);
                    VisualizerView.this.lines[i] = (float) i;
                    VisualizerView.this.lines[i + 1] = (float) height;
                    VisualizerView.this.lines[i + 2] = (float) i;
                    VisualizerView.this.lines[i + 3] = newHeight;
                    i += 4;
                }
                VisualizerView.this.invalidate();
                // On stop the array is replaced by a fresh zero-filled one, so every bar becomes a
                // zero-length line at (0, 0).
                if (VisualizerView.this.stopRequested) {
                    VisualizerView.this.lines = new float[width];
                    i = 0;
                    while (i < width / 4) {
                        VisualizerView.this.lines[i] = 0f;
                        float[] current = VisualizerView.this.lines;
                        int i2 = i + 1;
                        current[i2] = 0f;
                        VisualizerView.this.lines[i + 2] = 0f;
                        current = VisualizerView.this.lines;
                        i += 3;
                        current[i] = 0f;
                        i = i2;
                    }
                    VisualizerView.this.invalidate();
                    VisualizerView.this.stopRequested = false;
                    new Handler(Looper.getMainLooper()).removeCallbacks(this);
                    // Returning without postDelayed ends the loop; the flag is cleared first so a
                    // later startAnimation runs normally.
                    return;
                }
                new Handler(Looper.getMainLooper()).postDelayed(this, 50);
            }
        };
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Each byte pair (a, b) at index 2i becomes bar i at x = 8i, rising from the baseline by
     * (int)(10*log10(a*a + b*b))/2 * barScale. For a = 3 and b = 4, 10*log10(25) is 13.98,
     * truncated to 13 and halved to 6; with height 400, barScale is 18, so the bar top sits at y =
     * 400 - 108 = 292. A null array leaves the bars unchanged but still redraws.
     */
    public final void updateWaveform(byte[] bArr) {
        if (bArr != null) {
            // The array is reallocated only when it holds fewer than bArr.length*4 floats;
            // otherwise it is reused.
            if (this.lines == null || this.lines.length < bArr.length * 4) {
                this.lines = new float[(bArr.length * 4)];
            }
            for (int i = 0; i < bArr.length / 2; i++) {
                int userAmplitude = bArr[i * 2];
                int userAmplitude1 = bArr[(2 * i) + 1];
                this.lines[(4 * i) + 0] = (float) ((4 * i) * 2);
                int decibel = (int) (10.0d * Math.log10((float) ((userAmplitude * userAmplitude) + (userAmplitude1 * userAmplitude1))));
                this.lines[(4 * i) + 1] = (float) baseline;
                int i2 = (4 * i) + 2;
                // The top point copies the bottom point's x, which keeps each bar vertical.
                this.lines[i2] = this.lines[i2 - 2];
                int i3 = (4 * i) + 3;
                this.lines[i3] = ((float) baseline) - ((float) ((decibel / 2) * barScale));
            }
        }
        invalidate();
    }

    public final void requestStop() {
        this.stopRequested = true;
    }

    /**
     * The background is drawn first so the bars appear over it; its bounds come from onMeasure.
     */
    protected final void onDraw(Canvas canvas) {
        background.draw(canvas);
        if (this.lines != null) {
            canvas.drawLines(this.lines, this.paint);
        }
        super.onDraw(canvas);
    }

    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.viewWidth = getMeasuredWidth();
        // baseline is the full measured height, the bottom edge where updateWaveform's bars start.
        this.baseline = getMeasuredHeight();
        this.barScale = ((float) this.baseline) * 0.045f;
        this.background.setBounds(0, 0, this.viewWidth, this.baseline);
    }
}

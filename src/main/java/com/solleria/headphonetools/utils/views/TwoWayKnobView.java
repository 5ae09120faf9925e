/*
 * A rotary knob that maps a pointer angle over a 270-degree sweep to a value from -valueRange to
 * +valueRange, with zero pointing straight up. onMeasure sets up the sizes, the paint and the
 * theme colour, and registers the touch listener. onDraw draws the knob image, a pointer line at
 * the current angle and a ring of ticks, filled in up to that angle. onTouch turns touch positions
 * into canvas angles and feeds them to setAngle, which clamps them and reports values to the
 * KnobListener; setValue sets the angle from a value. resetValueRange must run first: valueRange
 * starts at 0, and until then every angle maps to 0.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import geometry.PolarPoint;
import app.media.Point2f;

public class TwoWayKnobView extends View implements View.OnTouchListener {
    /**
     * Fractions of radius: a point sits at radius - factor*radius from the centre, so 0.65 and
     * 0.62 give 0.35r and 0.38r, and 0.75 and 0.8 give 0.25r and 0.2r.
     */
    private static final float[] innerRadiusFactors = new float[]{0.65f, 0.62f};
    private static final float[] outerRadiusFactors = new float[]{0.75f, 0.8f};
    /**
     * Angles are in radians, measured clockwise from +x in canvas coordinates where y points down.
     * minAngle is 135 degrees (lower left) and maxAngle is 405 degrees (lower right, one turn past
     * 45), so angleRange is 270 degrees and centerAngle, at 270 degrees, points straight up.
     */
    private static final float startAngleOffset = ((float) Math.toRadians(90.0d));
    private static final float minAngle = (startAngleOffset + ((float) Math.toRadians(45.0d)));
    private static final float maxAngle = (startAngleOffset + ((float) Math.toRadians(315.0d)));
    private static final float angleRange = (maxAngle - minAngle);
    private static final float centerAngle = (maxAngle + minAngle) / 2.0f;
    private Point2f center;
    private float knobRadius;
    private Drawable markerDrawable;
    private LayerDrawable indicatorLayers;
    private Drawable knobDrawable;
    private float angle;

    int textColor;

    /**
     * Tick size in pixels, computed on the first draw and kept afterwards.
     */
    float markerSize = 0.0f;

    private float valueRange;

    private KnobListener listener;

    /**
     * Set when ACTION_DOWN lands inside the touch circle and cleared on up or cancel; moves change
     * the angle only while it is set.
     */
    boolean dragging = false;
    float lastAngle = 0.0f;

    private int height;
    private int width;

    private int radius;
    private Paint paint;

    public interface KnobListener {
        void onValueChanged(float value);

        void onRelease(Context context);
    }

    public TwoWayKnobView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.angle = centerAngle;
    }

    public TwoWayKnobView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.angle = centerAngle;
    }

    /**
     * Clamps to [minAngle, maxAngle] and maps linearly: value = angle*scale + valueRange -
     * maxAngle*scale, with scale = 2*valueRange/angleRange. With valueRange 100, scale is about
     * 42.44 per radian, so maxAngle gives 100, minAngle gives -100 and centerAngle gives 0. It
     * does not redraw; onTouch invalidates.
     */
    private void setAngle(float f) {
        if (f < minAngle) {
            f = minAngle;
        } else if (f >= maxAngle) {
            f = maxAngle;
        }
        this.angle = f;
        float f2 = (this.valueRange - (-this.valueRange)) / angleRange;
        float f3 = this.valueRange - (maxAngle * f2);
        f2 = (this.angle * f2) + f3;
        if (this.listener != null) {
            this.listener.onValueChanged(f2);
        }
    }

    public final void resetValueRange() {
        this.valueRange = 100.0f;
    }

    public final void setListener(KnobListener knobListener) {
        this.listener = knobListener;
    }

    /**
     * Inverts setAngle's mapping without clamping, and the listener receives f as given. With
     * valueRange 100, f = 50 gives centerAngle + 50/42.44, about 5.89 radians.
     */
    public final void setValue(float f) {
        float f2 = (this.valueRange - (-this.valueRange)) / angleRange;
        this.angle = (f - (this.valueRange - (maxAngle * f2))) / f2;
        invalidate();
        if (this.listener != null) {
            this.listener.onValueChanged(f);
        }
    }

    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.knobDrawable == null) {
            this.knobDrawable = getContext().getResources().getDrawable(R.mipmap.img_knob);
        }
        // The knob image fills a square of side 2*knobRadius, which is 0.6 of radius, around the
        // centre.
        float f = this.center.x - this.knobRadius;
        float f2 = this.center.y - this.knobRadius;
        float f3 = this.center.x + this.knobRadius;
        float f4 = this.center.y + this.knobRadius;
        this.knobDrawable.setBounds((int) f, (int) f2, (int) f3, (int) f4);
        this.knobDrawable.draw(canvas);
        // The pointer runs along the current angle from 0.25r to 0.2r from the centre, inside the
        // knob image.
        f = (float) ((this.radius - outerRadiusFactors[0] * this.radius) * Math.cos((double) this.angle));
        f2 = (float) ((this.radius - outerRadiusFactors[0] * this.radius) * Math.sin((double) this.angle));
        f3 = (float) ((this.radius - outerRadiusFactors[1] * this.radius) * Math.cos((double) this.angle));
        f4 = (float) ((this.radius - outerRadiusFactors[1] * this.radius) * Math.sin((double) this.angle));
        this.paint.setStrokeWidth(3.0f);
        canvas.drawLine(this.center.x + f, this.center.y + f2, this.center.x + f3, this.center.y + f4, this.paint);
        this.paint.setStrokeWidth(2.0f);
        double d = 0.0d;
        // Ticks are centred 0.38r from the centre, placed from minAngle in steps of angleRange/27.
        while (d <= ((double) angleRange)) {
            double d2 = (double) minAngle;
            d2 += d;
            Drawable drawable;
            float f5;
            // Ticks at or past the pointer use img_handle; ticks before it use img_handle_fill
            // tinted to textColor, so the filled arc runs from minAngle up to the pointer.
            if (d2 >= ((double) this.angle)) {
                float cos;
                float sin;
                float cos2;
                float sin2;
                cos = (float) ((this.radius - innerRadiusFactors[0] * this.radius) * Math.cos(d2));
                sin = (float) ((this.radius - innerRadiusFactors[0] * this.radius) * Math.sin(d2));
                cos2 = (float) ((this.radius - innerRadiusFactors[1] * this.radius) * Math.cos(d2));
                sin2 = (float) ((this.radius - innerRadiusFactors[1] * this.radius) * Math.sin(d2));
                if (this.markerDrawable == null) {
                    this.markerDrawable = getContext().getResources().getDrawable(R.mipmap.img_handle);
                }
                f5 = this.center.x + cos2;
                float f6 = this.center.y + sin2;
                if (this.markerSize == 0.0f) {
                    cos = cos2 - cos;
                    sin = sin2 - sin;
                    // The size is the gap between the 0.35r and 0.38r points, 0.03r; with radius
                    // 400 that is about 12 pixels.
                    this.markerSize = (float) Math.sqrt((double) ((cos * cos) + (sin * sin)));
                }
                drawable = this.markerDrawable;
                cos = this.markerSize / 2.0f;
                drawable.setBounds((int) (f5 - cos), (int) (f6 - cos), (int) (f5 + cos), (int) (f6 + cos));
                drawable = this.markerDrawable;
            } else {
                float cos3;
                float sin3;
                float cos4;
                float sin4;
                cos3 = (float) ((this.radius - innerRadiusFactors[0] * this.radius) * Math.cos(d2));
                sin3 = (float) ((this.radius - innerRadiusFactors[0] * this.radius) * Math.sin(d2));
                cos4 = (float) ((this.radius - innerRadiusFactors[1] * this.radius) * Math.cos(d2));
                sin4 = (float) ((this.radius - innerRadiusFactors[1] * this.radius) * Math.sin(d2));
                if (this.indicatorLayers == null) {
                    this.indicatorLayers = (LayerDrawable) getContext().getResources().getDrawable(R.mipmap.img_handle_fill);
                }
                // handleFill is tinted with SRC_IN and handleBorder with SRC_ATOP, both in
                // textColor, and the filters are rebuilt for each filled tick on every draw.
                GradientDrawable findDrawableByLayerId = (GradientDrawable) this.indicatorLayers.findDrawableByLayerId(R.id.handleFill);
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_IN);
                findDrawableByLayerId.setColorFilter(porterDuffColorFilter);
                findDrawableByLayerId = (GradientDrawable) this.indicatorLayers.findDrawableByLayerId(R.id.handleBorder);
                PorterDuffColorFilter porterDuffColorFilter2 = new PorterDuffColorFilter(this.textColor, PorterDuff.Mode.SRC_ATOP);
                findDrawableByLayerId.setColorFilter(porterDuffColorFilter2);
                float f8 = this.center.x + cos4;
                float f7 = this.center.y + sin4;
                if (this.markerSize == 0.0f) {
                    f5 = cos4 - cos3;
                    sin3 = sin4 - sin3;
                    this.markerSize = (float) Math.sqrt((double) ((f5 * f5) + (sin3 * sin3)));
                }
                drawable = this.indicatorLayers;
                sin3 = this.markerSize / 2.0f;
                drawable.setBounds((int) (f8 - sin3), (int) (f7 - sin3), (int) (f8 + sin3), (int) (f7 + sin3));
                drawable = this.indicatorLayers;
            }
            drawable.draw(canvas);
            d += ((double) angleRange) / 27.0d;
        }
    }

    protected final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        this.paint = new Paint(1);
        this.paint.setAntiAlias(true);
        this.paint.setColor(-1);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setTextAlign(Paint.Align.CENTER);
        this.paint.setTextSize(getContext().getResources().getDimension(R.dimen.image_length_small));
        // radius is the smaller of width and height, not half of it, so every derived radius is a
        // fraction of the full short side; knobRadius comes out as 0.3 of it.
        this.center = new Point2f(this.width / 2, this.height / 2);
        this.radius = 0;
        if (this.width > this.height) {
            this.radius = this.height;
        } else {
            this.radius = this.width;
        }
        float f = ((float) this.radius) * (1.0f - 0.3f);
        this.knobRadius = ((float) this.radius) - f;
        new PolarPoint(((float) this.radius) - (innerRadiusFactors[1] * ((float) this.radius)), centerAngle, this.center.x, this.center.y);
        setOnTouchListener(this);
        // The tint comes from the app's provider under TEXT_COLOR, falling back to
        // R.color.bright_end.
        this.textColor = (Integer) ((HeadphonesEqualizer) getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", getContext().getResources().getColor(R.color.bright_end), Integer.class);
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // With dx as the first argument, atan2 measures from +y. After the next two lines, a touch
        // right of centre gives 2*pi, below gives pi/2, left gives pi and above gives 3*pi/2,
        // matching onDraw's angles, with f running from about pi/2 to 5*pi/2.
        double atan2 = Math.atan2((double) (x - this.center.x), (double) (y - this.center.y));
        float f = atan2 <= 0.0d ? (float) Math.abs(atan2) : ((float) (6.283185307179586d - atan2));
        f += startAngleOffset;

        // Action codes are 0 down, 1 up, 2 move and 3 cancel; down and move continue to the drag
        // step below.
        switch (motionEvent.getAction() & 255) {
            case 0: {
                // A drag only starts when the touch falls inside the knob's inner circle
                double touchRadius = ((double) this.radius) - 0.55d * ((double) this.radius);
                // With radius 400 the circle's radius is 180; the box test comes first, and the
                // distance test runs only for touches inside the box.
                boolean inBounds = x >= this.center.x - touchRadius && x <= this.center.x + touchRadius
                        && y >= this.center.y - touchRadius && y <= this.center.y + touchRadius;
                boolean inCircle = false;
                if (inBounds) {
                    double dx = ((double) this.center.x) - ((double) x);
                    double dy = ((double) this.center.y) - ((double) y);
                    inCircle = dy * dy + dx * dx <= touchRadius * touchRadius;
                }
                if (inCircle) {
                    this.dragging = true;
                    // The knob jumps to the touched angle at once.
                    setAngle(f);
                    this.lastAngle = this.angle;
                }
                break;
            }
            case 2:
                break;
            // A parent that takes the gesture sends a cancel; the drag ends without a release.
            case 3:
                this.dragging = false;
                return true;
            case 1:
                this.dragging = false;
                if (this.listener != null) {
                    this.listener.onRelease(getContext());
                }
                return true;
            // Other actions are consumed without effect, as is a down outside the circle.
            default:
                return true;
        }

        if (this.dragging) {
            f = f - this.lastAngle + this.lastAngle;
            double max = maxAngle;
            // Moves are taken only between minAngle and 2% past maxAngle, so 405 to about 413
            // degrees clamps to the maximum. A touch further into the bottom gap, or below
            // minAngle, is ignored, so the pointer cannot jump across the gap from one end to the
            // other.
            if (f <= 0.02d * max + max && f >= minAngle) {
                setAngle(f);
            }
            this.lastAngle = this.angle;
            // setAngle does not redraw, so the view invalidates here after each move.
            invalidate();
        }

        return true;
    }
}

/*
 * Draws a rotary knob and turns touch drags into a value from 0 to maxValue, spread over a
 * 270-degree arc from 135 to 405 degrees clockwise from the +x axis. onMeasure must run before
 * onDraw or onTouch, because it sets the center, radius, paint, label position and touch listener.
 * Touch angles go from onTouch into applyAngle, which clamps them, maps them linearly to value and
 * notifies the KnobListener; setValue maps in the other direction. An off knob is parked straight
 * down at ZERO_ANGLE, and a drag must accumulate ten events before it switches the knob on or off.
 */
package com.solleria.headphonetools.utils.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.media.Point2f;
import geometry.PolarPoint;

public class KnobView extends View implements View.OnTouchListener {

    private static final float[] TICK_RADIUS_RATIOS = {0.65F, 0.62F};
    private static final float[] POINTER_RADIUS_RATIOS = {0.75F, 0.8F};
    /**
     * Canvas angles grow clockwise because y points down, so the 90-degree offset puts ZERO_ANGLE
     * straight down, inside the gap between MAX_ANGLE (45 degrees) and MIN_ANGLE (135 degrees).
     */
    private static final float ANGLE_OFFSET = (float) Math.toRadians(90);
    private static final float MIN_ANGLE = (float) Math.toRadians(45) + ANGLE_OFFSET;
    private static final float MAX_ANGLE = (float) Math.toRadians(315) + ANGLE_OFFSET;
    private static final float ANGLE_RANGE = MAX_ANGLE - MIN_ANGLE;
    private static final float ZERO_ANGLE = (float) (Math.toRadians(0) + ANGLE_OFFSET);
    int tintColor;
    /**
     * Side length of each tick drawable, worked out on the first draw that needs it and then
     * reused.
     */
    float tickLength = 0;
    boolean dragging = false;//adjusting the knob
    /**
     * Counts drag events: reaching 10 inside the arc enables an off knob, and reaching -10 below
     * MIN_ANGLE disables an active one.
     */
    int stepCounter = 0;
    float dragStartAngle = 0;
    private Point2f center;
    private int radius;
    private int viewWidth;
    private int viewHeight;
    private float maxValue;
    private float value;
    private float angle = ZERO_ANGLE;
    private boolean active = false;
    private boolean showOffLabel = true;
    private boolean allowOff = true;
    private KnobListener listener;
    private Drawable knobDrawable;
    private Drawable idleTick;
    private LayerDrawable activeTickLayers;
    private GradientDrawable activeTickFill;
    private GradientDrawable activeTickStroke;
    private Paint paint;
    private float iconSize;
    private PolarPoint textPosition;

    public KnobView(final Context context, final AttributeSet attributeSet, final int i) {
        super(context, attributeSet, i);
    }

    public KnobView(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Does nothing while off. Clamps the angle into the arc and maps it linearly, so MIN_ANGLE
     * gives 0 and MAX_ANGLE gives maxValue. With maxValue 100, scale is 100/4.712 ≈ 21.22, and the
     * midpoint 4.712 rad gives 100 - (7.069 - 4.712) × 21.22 ≈ 50.
     */
    private void applyAngle(float fl) {
        if (active) {
            if (!isUnderMin(fl)) {
                if (!isOverMax(fl)) {
                    angle = fl;
                } else {
                    angle = MAX_ANGLE;
                }
            } else {
                angle = MIN_ANGLE;
            }

            final float scale = (maxValue - 0) / ANGLE_RANGE;
            final float offset = maxValue - (MAX_ANGLE * scale);

            value = (scale * angle) + offset;

            if (listener != null)
                listener.onKnobChanged(this.getContext(), value);
        }
    }

    public final void disallowOff() {
        this.allowOff = false;
    }

    public final int getPercent() {
        // Truncates to an int: value 37.5 with maxValue 50 gives 75.
        return (int) (value / maxValue * 100);
    }

    public final void hideOffLabel() {
        this.showOffLabel = false;
    }

    public final void setMaxValue(float fl) {
        this.maxValue = fl;
    }

    public final void setListener(final KnobListener knobListener) {
        this.listener = knobListener;
    }

    /**
     * A negative value turns the knob off and parks it at ZERO_ANGLE without notifying the
     * listener. Otherwise the angle comes from inverting applyAngle's mapping, so value 50 of
     * maxValue 100 lands at about 4.712 rad.
     */
    public final void setValue(float newValue, boolean fromEqualizer) {
        if (newValue < 0) {
            angle = ZERO_ANGLE;
            active = false;
            invalidate();
        } else {
            value = newValue;
            final float scale = (maxValue - 0) / ANGLE_RANGE;
            final float offset = (maxValue - (MAX_ANGLE * scale));
            angle = (newValue - offset) / scale;
            active = true;
            invalidate();

            if (!active) {
                angle = MIN_ANGLE;
                stepCounter = 0;
                active = true;

                if (listener != null)
                    listener.onKnobEnabled(getContext());
            }

            // When fromEqualizer is true, the listener also gets onKnobChanged with the new value.
            if (fromEqualizer) {
                if (listener != null)
                    listener.onKnobChanged(getContext(), value);
            }
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //region ICON
        if (knobDrawable == null)
            knobDrawable = this.getContext().getResources().getDrawable(R.drawable.ic_knob);

        // iconSize is 0.3 of radius, so the knob icon fills a square of 0.6 × radius around the
        // center.
        knobDrawable.setBounds((int) (center.x - iconSize), (int) (center.y - iconSize), (int) (center.x + iconSize), (int) (center.y + iconSize));

        knobDrawable.draw(canvas);
        //endregion

        //region POINTER
        float pointerX1 = (float) ((radius - (radius * POINTER_RADIUS_RATIOS[0])) * Math.cos(angle));
        // The pointer runs from 0.25 to 0.2 of radius out from the center along the current angle;
        // radius is the view's shorter side, not half of it.
        float pointerY1 = (float) ((radius - (radius * POINTER_RADIUS_RATIOS[0])) * Math.sin(angle));
        float pointerX2 = (float) ((radius - (radius * POINTER_RADIUS_RATIOS[1])) * Math.cos(angle));
        float pointerY2 = (float) ((radius - (radius * POINTER_RADIUS_RATIOS[1])) * Math.sin(angle));
        //endregion

        //region TEXT
        if (showOffLabel)
            canvas.drawText("OFF", textPosition.getX(), textPosition.getY(), this.paint);
        //endregion

        //region LINE
        this.paint.setStrokeWidth(3);
        canvas.drawLine(center.x + pointerX1, center.y + pointerY1, center.x + pointerX2, center.y + pointerY2, this.paint);
        //endregion

        //region TICKS
        this.paint.setStrokeWidth(2);

        // Steps of one twenty-seventh of the arc give about 28 ticks, at 0.35 to 0.38 of radius.
        // Ticks at or past the current angle use the idle drawable, and earlier ones use the
        // tinted active layers. When off, angle is ZERO_ANGLE, which is below MIN_ANGLE, so every
        // tick is idle.
        for (double fl = 0; fl <= ANGLE_RANGE; fl += ANGLE_RANGE / 27.0) {
            double angle = MIN_ANGLE + fl;

            float firstX = (float) ((radius - (radius * TICK_RADIUS_RATIOS[0])) * Math.cos(angle));
            float firstY = (float) ((radius - (radius * TICK_RADIUS_RATIOS[0])) * Math.sin(angle));

            float secondX = (float) ((radius - (radius * TICK_RADIUS_RATIOS[1])) * Math.cos(angle));
            float secondY = (float) ((radius - (radius * TICK_RADIUS_RATIOS[1])) * Math.sin(angle));

            if (angle >= this.angle) {
                if (idleTick == null)
                    idleTick = this.getContext().getResources().getDrawable(R.drawable.ic_tick_idle);

                float xPos = center.x + secondX;
                float yPos = center.y + secondY;

                if (tickLength == 0) {
                    float dx = secondX - firstX;
                    float dy = secondY - firstY;
                    // The tick square's side equals the distance between the two tick radii, 0.03
                    // × radius.
                    tickLength = (float) Math.sqrt(dx * dx + dy * dy);
                }

                idleTick.setBounds((int) (xPos - (tickLength / 2)), (int) (yPos - (tickLength / 2)),
                        (int) (xPos + (tickLength / 2)), (int) (yPos + (tickLength / 2)));

                idleTick.draw(canvas);
            } else {
                if (activeTickLayers == null)
                    activeTickLayers = (LayerDrawable) this.getContext().getResources().getDrawable(R.drawable.graphics_active_tick_layers);

                if (activeTickFill == null)
                    activeTickFill = (GradientDrawable) activeTickLayers.findDrawableByLayerId(R.id.active_tick_fill);

                // Both tint filters are rebuilt on every draw from the current tintColor.
                activeTickFill.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN));

                if (activeTickStroke == null)
                    activeTickStroke = (GradientDrawable) activeTickLayers.findDrawableByLayerId(R.id.active_tick_stroke);

                activeTickStroke.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));

                float xPos = center.x + secondX;
                float yPos = center.y + secondY;

                if (tickLength == 0) {
                    float dx = secondX - firstX;
                    float dy = secondY - firstY;
                    tickLength = (float) Math.sqrt(dx * dx + dy * dy);
                }

                activeTickLayers.setBounds((int) (xPos - (tickLength / 2)), (int) (yPos - (tickLength / 2)),
                        (int) (xPos + (tickLength / 2)), (int) (yPos + (tickLength / 2)));
                activeTickLayers.draw(canvas);
            }
        }
        //endregion
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

        //region PAINT
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.getContext().getResources().getDimension(R.dimen.circular_seek_bar_percentage_text_size));
        //endregion

        center = new Point2f(viewWidth / 2, viewHeight / 2);

        // radius is the shorter side, and every ring position is a fraction of it; the OFF label
        // position is built from 0.38 of it and ZERO_ANGLE around the center.
        radius = viewWidth > viewHeight ? viewHeight : viewWidth;
        iconSize = radius - (radius * 0.7F);
        textPosition = new PolarPoint(radius - (radius * TICK_RADIUS_RATIOS[1]), ZERO_ANGLE, center.x, center.y);

        //region TOUCH
        this.setOnTouchListener(this);
        //endregion

        //region TINTCOLOR
        this.tintColor = (Integer) ((HeadphonesEqualizer) this.getContext().getApplicationContext()).getProvider().get("TEXT_COLOR", ContextCompat.getColor(this.getContext(), R.color.accent_inverse), Integer.class);
        //endregion
    }

    //Get if the angle is under MIN
    private boolean isUnderMin(float newAngle) {
        return newAngle < MIN_ANGLE;
    }

    //Get if the angle is over MAX
    private boolean isOverMax(float newAngle) {
        // Reaching MAX_ANGLE exactly counts as over, which applyAngle clamps to MAX_ANGLE anyway.
        return newAngle >= MAX_ANGLE;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // atan2 with the x and y deltas swapped measures from straight down. The branch turns that
        // into a clockwise 0 to 2π angle, and the offset aligns it with the canvas: below the
        // center gives 90 degrees, left 180, above 270 and right 360.
        double rawAngle = Math.atan2(x - center.x, y - center.y);
        if (rawAngle <= 0.0) {
            rawAngle = Math.abs(rawAngle);
        } else {
            rawAngle = 6.283185307179586 - rawAngle;
        }
        float touchAngle = (float) rawAngle + (ANGLE_OFFSET);

        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            default:
                return true;
            case MotionEvent.ACTION_DOWN:

                //only touches inside the inner circle of the knob start a drag
                int knobRadius = radius;
                // Only touches within 0.45 of radius from the center start a drag; the square test
                // screens out far points before the exact circle test.
                double touchRadius = knobRadius - 0.55 * (double) knobRadius;
                double centerCoord;
                boolean clickedInsideSquare = x >= (centerCoord = (double) center.x) - touchRadius && x <= centerCoord + touchRadius && y >= (centerCoord = (double) center.y) - touchRadius && y <= centerCoord + touchRadius;
                boolean clickedInsideCircle;
                if (clickedInsideSquare) {

                    double dx = (double) center.x - x;
                    double dy = (double) center.y - y;

                    clickedInsideCircle = dx * dx + dy * dy <= touchRadius * touchRadius;
                } else {
                    clickedInsideCircle = false;
                }

                if (clickedInsideCircle) {
                    dragging = true;
                    stepCounter = 0;
                    applyAngle(touchAngle);
                    dragStartAngle = angle;
                }
            // ACTION_DOWN falls through to here, so the drag step below also runs for the down
            // event.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            case MotionEvent.ACTION_UP:
                // The listener gets onKnobReleased on every ACTION_UP, whether or not a drag was
                // started.
                dragging = false;

                if (listener != null)
                    listener.onKnobReleased(this.getContext(), value);

                return true;
        }

        if (dragging) {
            // newAngle resolves to touchAngle; MAX_ANGLE gets 2 percent of headroom, about 0.14
            // rad.
            float newAngle = dragStartAngle + (touchAngle - dragStartAngle);
            boolean belowMax = newAngle <= MAX_ANGLE + (double) MAX_ANGLE * 0.02;
            boolean aboveMin = newAngle >= MIN_ANGLE;

            if (belowMax & aboveMin) {
                if (!active) {
                    // An off knob switches on only after ten in-arc events since the drag began,
                    // and it starts at MIN_ANGLE, so a brief touch does not enable it.
                    if (++stepCounter == 10) {
                        angle = MIN_ANGLE;
                        stepCounter = 0;
                        active = true;

                        if (listener != null)
                            listener.onKnobEnabled(this.getContext());
                    }
                } else {
                    applyAngle(newAngle);
                }
            } else if (active && dragStartAngle >= MIN_ANGLE && newAngle <= MAX_ANGLE && --stepCounter == -10) {
                // Reaching here needs newAngle below MIN_ANGLE, in the gap toward the off
                // position, for ten such events since the drag began; dragging past the maximum
                // never disables the knob. With allowOff false, the counter resets and the knob
                // stays on.
                if (allowOff) {
                    angle = ZERO_ANGLE;
                    stepCounter = 0;
                    active = false;

                    if (listener != null)
                        listener.onKnobDisabled(this.getContext());
                } else {
                    stepCounter = 0;//don't allow disabling the knob
                }
            }

            // Each event's final angle becomes the next start, whether or not the knob moved.
            dragStartAngle = angle;
            this.invalidate();
        }
        return true;
    }

    //Interface for KnobListener
    public interface KnobListener {
        /**
         * Value arguments are in the 0 to maxValue range produced by applyAngle or passed to
         * setValue.
         */
        void onKnobChanged(Context theme, float arc);

        void onKnobReleased(Context theme, float arc);

        void onKnobDisabled(Context theme);

        void onKnobEnabled(Context theme);
    }
}

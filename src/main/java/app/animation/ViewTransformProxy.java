/*
 * Lets code built for API levels below 11 give a View rotation, scale, pivot, translation and
 * alpha by attaching an Animation that never ends and redraws the view with the current values.
 * wrap attaches one proxy per view, remembered in a static weak map. Each geometry setter saves
 * the view's old on-screen bounds, stores the new value, then invalidates the union of old and new
 * bounds in the parent. On every redraw of the view, applyTransformation rebuilds the matrix from
 * the fields through transformMatrix. computeBounds uses that same matrix to find the area to
 * invalidate.
 */
package app.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates the per-view transformation properties added in {@code HONEYCOMB} in a way that is
 * totally invisible to the app. This is ideal if the target is below API level 11 but the app
 * still needs to use some of the animation properties that are only available newer API
 * levels. Custom animations can compute their transformations and pass the data to the view
 * through this proxy as easily as if they were available in the first place.
 */
public final class ViewTransformProxy extends Animation {
    /**
     * Parsed from the string form of the SDK version; true when that version is below 11.
     */
    public static final boolean isPreHoneycomb = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
    /**
     * A single camera is reused for every matrix build; the save/restore pair in transformMatrix
     * stops rotations from piling up between calls.
     */
    private final Camera camera = new Camera();
    /**
     * Keys are held weakly, so an entry can go once its view is otherwise unreachable; the proxy
     * holds its view only through viewRef, so the map value does not keep its own key alive.
     */
    private static final WeakHashMap<View, ViewTransformProxy> proxies = new WeakHashMap<>();
    /**
     * Alpha and the scales start at 1 and every other value at 0, so a fresh proxy draws the view
     * unchanged.
     */
    private float alpha = 1.0f;
    /**
     * Stays false until a pivot setter runs; while false, transformMatrix recomputes the pivot as
     * the view's centre from its current size on each call.
     */
    private boolean pivotSet;
    private float pivotX;
    private float pivotY;
    private float rotation;
    private float rotationX;
    private float rotationY;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float translationX;
    private float translationY;
    /**
     * oldBounds holds the view's area in parent coordinates before a change and newBounds the area
     * after it; both are reused on each change.
     */
    private final RectF oldBounds = new RectF();
    private final RectF newBounds = new RectF();
    /**
     * Scratch matrix used only by computeBounds; the matrix used for drawing is the one supplied
     * by Transformation.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Held weakly so the proxy does not keep the view alive; every method that needs the view
     * checks for null first.
     */
    private final WeakReference<View> viewRef;

    /**
     * A zero duration with fill-after makes the animation finish at once and keep applying its
     * final transformation, so each redraw of the view calls applyTransformation with the current
     * field values.
     */
    private ViewTransformProxy(View view) {
        this.setDuration(0);
        this.setFillAfter(true);
        view.setAnimation(this);
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Builds rotation about the pivot, then scaling about the pivot, then translation, each
     * post-concatenated in that order. Only the camera step overwrites the matrix, so when no
     * rotation is set the matrix must be identity on entry.
     */
    private void transformMatrix(Matrix matrix, View view) {
        float width = view.getWidth();
        float height = view.getHeight();
        float pivotX = this.pivotSet ? this.pivotX : width / 2.0f;
        float pivotY = this.pivotSet ? this.pivotY : height / 2.0f;
        float rotationX = this.rotationX;
        float rotationY = this.rotationY;
        float rotation = this.rotation;

        if (rotationX != 0.0f || rotationY != 0.0f || rotation != 0.0f) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotationX);
            camera.rotateY(rotationY);
            camera.rotateZ(-rotation);
            camera.getMatrix(matrix);
            camera.restore();
            // Moving the pivot to the origin before the camera matrix and back after it makes the
            // rotation turn around the pivot instead of the top-left corner.
            matrix.preTranslate(-pivotX, -pivotY);
            matrix.postTranslate(pivotX, pivotY);
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;

        if (scaleX != 1.0f || scaleY != 1.0f) {
            matrix.postScale(scaleX, scaleY);
            // postScale scales about the origin, so this offset puts the pivot back in place. With
            // width 100, pivot 50 and scaleX 2, the scale moves the pivot to 100 and the offset
            // (200 - 100) * -(50 / 100) = -50 returns it to 50.
            matrix.postTranslate((scaleX * width - width) * -(pivotX / width),
                    (scaleY * height - height) * -(pivotY / height));
        }

        // Translation comes last, so it is applied in unscaled, unrotated pixels.
        matrix.postTranslate(this.translationX, this.translationY);
    }

    /**
     * Wraps the view in a transform proxy and returns it. The method call can be safely performed
     * multiple times on the same view; it will just return the existing proxy instead of creating
     * a new one.
     * @param view The view to be wrapped.
     * @return The proxy connected with {@code view}.
     */
    public static ViewTransformProxy wrap(View view) {
        // When something else has replaced the view's animation, the stored proxy no longer draws,
        // so a new proxy with default values is attached. The values of the old proxy are not
        // carried over.
        WeakHashMap<View, ViewTransformProxy> proxies = ViewTransformProxy.proxies;
        ViewTransformProxy proxy = proxies.get(view);
        if (proxy == null || proxy != view.getAnimation()) {
            proxy = new ViewTransformProxy(view);
            proxies.put(view, proxy);
        }

        return proxy;
    }

    /**
     * Maps the view's own 0,0,width,height rectangle through the current matrix, then shifts it
     * into parent coordinates by the view's left and top. The result always has left <= right and
     * top <= bottom.
     */
    private void computeBounds(RectF rectF, View view) {
        rectF.set(0.0f, 0.0f, view.getWidth(), view.getHeight());
        Matrix matrix = this.matrix;
        matrix.reset();
        this.transformMatrix(matrix, view);
        matrix.mapRect(rectF);
        rectF.offset(view.getLeft(), view.getTop());

        float right = rectF.right;
        float left = rectF.left;

        if (right < left) {
            rectF.right = left;
            rectF.left = right;
        }

        float bottom = rectF.bottom;
        float top = rectF.top;

        if (bottom < top) {
            rectF.top = bottom;
            rectF.bottom = top;
        }
    }

    /**
     * The union covers both where the view was and where it is now, so the parent repaints both
     * areas. floor and ceil round outward so partly covered pixels are included.
     */
    private void invalidateParent() {
        View view = this.viewRef.get();
        if (view != null && view.getParent() != null) {
            RectF rectF = this.newBounds;
            this.computeBounds(rectF, view);
            rectF.union(this.oldBounds);
            ((View) view.getParent()).invalidate((int) Math.floor(rectF.left),
                    (int) Math.floor(rectF.top), (int) Math.ceil(rectF.right),
                    (int) Math.ceil(rectF.bottom));
        }

    }

    /**
     * Sets the bounds of the last rectangle the view occupied.
     */
    private void saveBounds() {
        // Must run before a field changes: each geometry setter calls it first, then assigns the
        // field, then calls invalidateParent. In the other order the old area would not be
        // repainted.
        View view = this.viewRef.get();
        if (view != null) {
            this.computeBounds(this.oldBounds, view);
        }
    }

    /**
     * Scrolling goes straight to the view and is not part of the matrix, so no bounds are saved or
     * invalidated.
     */
    public final void setScrollX(int scrollX) {
        View view = this.viewRef.get();
        if (view != null) {
            view.scrollTo(scrollX, view.getScrollY());
        }
    }

    public final void setScrollY(int scrollY) {
        View view = this.viewRef.get();
        if (view != null) {
            view.scrollTo(view.getScrollX(), scrollY);
        }
    }

    /**
     * An equal value returns early, skipping the bounds work and the invalidation.
     */
    public final void setTranslationX(float value) {
        if (this.translationX != value) {
            this.saveBounds();
            this.translationX = value;
            this.invalidateParent();
        }
    }

    public final void setTranslationY(float value) {
        if (this.translationY != value) {
            this.saveBounds();
            this.translationY = value;
            this.invalidateParent();
        }
    }

    /**
     * X is the layout left plus the translation: with left 40, setX(100) stores translationX 60,
     * and getX then returns 40 + 60 = 100.
     */
    public final void setX(float value) {
        View view = this.viewRef.get();
        if (view != null) {
            this.setTranslationX(value - view.getLeft());
        }
    }

    public final void setY(float value) {
        View view = this.viewRef.get();
        if (view != null) {
            this.setTranslationY(value - view.getTop());
        }
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // interpolatedTime is ignored; every frame writes the current alpha and matrix.
        View view = this.viewRef.get();
        if (view != null) {
            transformation.setAlpha(this.alpha);
            this.transformMatrix(transformation.getMatrix(), view);
        }
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final float getPivotX() {
        return this.pivotX;
    }

    public final float getPivotY() {
        return this.pivotY;
    }

    public final float getRotation() {
        return this.rotation;
    }

    public final float getRotationX() {
        return this.rotationX;
    }

    public final float getRotationY() {
        return this.rotationY;
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final int getScrollX() {
        // Both scroll getters return 0 once the view has been collected.
        View view = this.viewRef.get();
        return view == null ? 0 : view.getScrollX();
    }

    public final int getScrollY() {
        View view = this.viewRef.get();
        return view == null ? 0 : view.getScrollY();
    }

    public final float getTranslationX() {
        return this.translationX;
    }

    public final float getTranslationY() {
        return this.translationY;
    }

    public final float getX() {
        View view = this.viewRef.get();
        return view == null ? 0.0f : view.getLeft() + this.translationX;
    }

    public final float getY() {
        View view = this.viewRef.get();
        return view == null ? 0.0f : view.getTop() + this.translationY;
    }

    /**
     * Alpha does not change the bounds, so only the view itself is invalidated and no bounds are
     * saved.
     */
    public final void setAlpha(float value) {
        if (this.alpha != value) {
            this.alpha = value;
            View view = this.viewRef.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    public final void setPivotX(float value) {
        // The first pivot call always runs, even for a value equal to the stored 0. Either pivot
        // setter sets pivotSet for both axes: on a 100x80 view with the default centre (50,40),
        // setPivotX(10) gives the pivot (10,0), because pivotY keeps its stored 0.
        if (!this.pivotSet || this.pivotX != value) {
            this.saveBounds();
            this.pivotSet = true;
            this.pivotX = value;
            this.invalidateParent();
        }
    }

    public final void setPivotY(float value) {
        if (!this.pivotSet || this.pivotY != value) {
            this.saveBounds();
            this.pivotSet = true;
            this.pivotY = value;
            this.invalidateParent();
        }
    }

    public final void setRotation(float value) {
        if (this.rotation != value) {
            this.saveBounds();
            this.rotation = value;
            this.invalidateParent();
        }
    }

    public final void setRotationX(float value) {
        if (this.rotationX != value) {
            this.saveBounds();
            this.rotationX = value;
            this.invalidateParent();
        }
    }

    public final void setRotationY(float value) {
        if (this.rotationY != value) {
            this.saveBounds();
            this.rotationY = value;
            this.invalidateParent();
        }
    }

    public final void setScaleX(float value) {
        if (this.scaleX != value) {
            this.saveBounds();
            this.scaleX = value;
            this.invalidateParent();
        }
    }

    public final void setScaleY(float value) {
        if (this.scaleY != value) {
            this.saveBounds();
            this.scaleY = value;
            this.invalidateParent();
        }
    }
}

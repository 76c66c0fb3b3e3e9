/*
 * Draws a crop frame over an image area and lets the user resize it by dragging. The frame's four
 * coordinates are kept in the Edge constants, not in fields, and every drawing, animation and
 * touch method reads or writes them there. setCropRect places the edges at a rectangle and either
 * animates them out from a small centred square over 500 ms or jumps straight there. onDraw masks
 * the area outside a rounded rectangle at the edges and then draws corner brackets. Touch input
 * picks a handle on down, moves it on move and releases it on up, and also tells an optional
 * EventListener about each step.
 */
package com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.edge.Edge;
import com.alibaba.wireless.divine_imagesearch.capture.view.cropper.cropwindow.handle.Handle;
import com.alibaba.wireless.ut.UTLog;

import cropper.AppInitializer;
import cropper.BusinessTracker;

import java.util.HashMap;

public class CropOverlayView extends View {
    private static transient ISurgeon $surgeonFlag;
    private static final float DEFAULT_SHOW_GUIDELINES_LIMIT = 100.0f;
    /**
     * The corner sizes derive from this thickness: offset is half of it, and extension is half of
     * it plus the offset, so extension equals the thickness.
     */
    private static final float DEFAULT_CORNER_THICKNESS_DP = BusinessTracker.getCornerThickness();
    private static final float DEFAULT_CORNER_OFFSET_DP = (DEFAULT_CORNER_THICKNESS_DP / ((float) 2));
    private static final float DEFAULT_CORNER_LENGTH_DP = 12.0f;
    private static final float DEFAULT_CORNER_EXTENSION_DP = (DEFAULT_CORNER_THICKNESS_DP / ((float) 2)) + DEFAULT_CORNER_OFFSET_DP;
    /**
     * Zero, so mSnapRadius is 0 px and no snapping distance is passed to handle updates.
     */
    private static final int SNAP_RADIUS_DP = 0;
    /**
     * Bounds of the image area, in view pixels; drawBackground masks only inside it and dragged
     * handles are kept within it.
     */
    private Rect mBitmapRect = new Rect();
    private Paint mBorderPaint;
    /**
     * Rewritten by each drawBackground from the current edges; onTouchEvent tests ACTION_DOWN
     * against it, so hit testing follows the last drawn frame.
     */
    private final RectF mBorderRect = new RectF();
    private Paint mBackgroundPaint;
    private float mHandleRadius;
    private float mSnapRadius;
    private Handle mPressedHandle;
    private int mAspectRatioX = 1;
    private int mAspectRatioY = 1;
    /**
     * Distance from the touch point to the pressed handle, set on down and added on every move so
     * the handle does not jump to the finger.
     */
    private Pair<Float, Float> mTouchOffset;
    private boolean initializedCropWindow = false;
    private EventListener mEventListener;
    private Paint mCornerPaint;
    private float mCornerOffset, mCornerExtension, mCornerLength;
    /**
     * Start rectangle of the scale animation, a square around the frame's centre.
     */
    private RectF minValueRectF;
    /**
     * Full crop rectangle the animation ends at; the else branch of setCropRect jumps to it.
     */
    private RectF maxValueRectF;
    /**
     * Cleared on touch up or cancel so the next setCropRect jumps without animating; that call
     * sets it back to true.
     */
    private boolean hasScaleAnimation = true;

    public CropOverlayView(Context context) {
        super(context);
        init(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // If InstrumentAPI.support accepts this key for $surgeonFlag, the whole call goes to
        // surgeon$dispatch with this and the arguments, and the body is skipped; most methods
        // below open with the same pattern.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, context});
            return;
        }

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();

        // The dp constants below become pixels for the current density; at density 3, for example,
        // the 12 dp corner length becomes 36 px.
        mHandleRadius = AppInitializer.getHandleRadius(context);
        mSnapRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, SNAP_RADIUS_DP, dm);
        mBorderPaint = BusinessTracker.createBorderPaint(context);
        mBackgroundPaint = BusinessTracker.createBackgroundPaint(context);
        mCornerPaint = BusinessTracker.createCornerPaint(context);
        mCornerOffset = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_OFFSET_DP, dm);
        mCornerExtension = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_EXTENSION_DP, dm);
        mCornerLength = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CORNER_LENGTH_DP, dm);
    }

    /** Interpolates linearly between two RectF values. */
    public static final class RectEvaluator implements TypeEvaluator {
        private static transient ISurgeon $surgeonFlag;

        /**
         * Moves each side from start toward end by fraction, for example a left side of 100 ending
         * at 40 gives 100 - (60 × 0.5) = 70 at fraction 0.5; a new RectF is returned each frame.
         */
        @Override public final Object evaluate(float fraction, Object obj1, Object obj2) {
            RectF startValue = (RectF) obj1;
            RectF endValue = (RectF) obj2;

            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                // The dispatched result is returned in place of the interpolated rectangle.
                return (RectF) surgeon.surgeon$dispatch("1", new Object[] {this, Float.valueOf(fraction), startValue, endValue});
            }

            float left = startValue.left;
            left = left - ((startValue.left - endValue.left) * fraction);
            float top = startValue.top;
            top = top - ((startValue.top - endValue.top) * fraction);
            float right = startValue.right;
            right = right + ((endValue.right - startValue.right) * fraction);
            float bottom = startValue.bottom;
            bottom = bottom + ((endValue.bottom - startValue.bottom) * fraction);

            return new RectF(left, top, right, bottom);
        }
    }

    private void initCircleToAngleAnimator() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[] {this});
            return;
        }
        // Needs minValueRectF and maxValueRectF from initEdgeValue; each frame's RectF goes
        // through updateCropWindowFromAnimation into the Edge coordinates.
        ValueAnimator edgeValueAnimator = ValueAnimator.ofObject(new RectEvaluator(), this.minValueRectF,
            this.maxValueRectF);
        edgeValueAnimator.setDuration(500).start();
        edgeValueAnimator.addUpdateListener(animation -> updateCropWindowFromAnimation(animation));
    }

    private void updateCropWindowFromAnimation(ValueAnimator valueAnimator) {
        // Copies the interpolated rectangle into all four edges and redraws, so drawing and hit
        // testing follow the animation.
        RectF rect = (RectF) valueAnimator.getAnimatedValue();
        Edge.LEFT.setCoordinate(rect.left);
        Edge.TOP.setCoordinate(rect.top);
        Edge.RIGHT.setCoordinate(rect.right);
        Edge.BOTTOM.setCoordinate(rect.bottom);
        invalidate();
    }

    private void initCropWindow(Rect bitmapRect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[] {this, bitmapRect});
            return;
        }
        if (!this.initializedCropWindow) {
            this.initializedCropWindow = true;
        }

        // Puts the edges on the given rectangle; initEdgeValue then reads them back as the
        // animation's end value.
        Edge.LEFT.setCoordinate(bitmapRect.left);
        Edge.TOP.setCoordinate(bitmapRect.top);
        Edge.RIGHT.setCoordinate(bitmapRect.right);
        Edge.BOTTOM.setCoordinate(bitmapRect.bottom);
    }

    private void initEdgeValue(Rect bitmapRect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[] {this, bitmapRect});
            return;
        }
        // A null rectangle leaves both animation rectangles and the edges as they are.
        if (bitmapRect == null) {
            return;
        }
        // Same rectangle as the last end value: nothing is recomputed and the edges stay where
        // initCropWindow put them.
        if (this.maxValueRectF != null && this.maxValueRectF.left == bitmapRect.left
            && this.maxValueRectF.top == bitmapRect.top && this.maxValueRectF.right == bitmapRect.right
            && this.maxValueRectF.bottom == bitmapRect.bottom) {
            return;
        }

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The end value is copied from the edges, which the caller has just set to bitmapRect.
        this.maxValueRectF = new RectF(left, top, right, bottom);
        float halfWidth = (right - left) / ((float) 2);
        float halfHeight = (bottom - top) / ((float) 2);

        // The start rectangle is a small square around the centre of the crop window
        float minLeft = left + halfWidth - this.mCornerLength;
        // For a frame 0,0,200,100 with a 36 px corner length: halfWidth 100 and halfHeight 50, so
        // the square runs from 64,14 to 136,86, 72 px a side around the centre.
        float minTop = top + halfHeight - this.mCornerLength;
        float minRight = right - halfWidth + this.mCornerLength;
        float minBottom = bottom - halfHeight + this.mCornerLength;

        // Should left or top exceed right or bottom, the smaller value is used, so the start
        // rectangle collapses to zero width or height.
        this.minValueRectF = new RectF(minLeft > minRight ? minRight : minLeft,
            minTop > minBottom ? minBottom : minTop, minRight, minBottom);

        // Edges start at the small square so frames drawn before the first animation update
        // already show it.
        Edge.LEFT.setCoordinate(this.minValueRectF.left);
        Edge.TOP.setCoordinate(this.minValueRectF.top);
        Edge.RIGHT.setCoordinate(this.minValueRectF.right);
        Edge.BOTTOM.setCoordinate(this.minValueRectF.bottom);
    }

    public static boolean showGuidelines() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return ((Boolean) surgeon.surgeon$dispatch("11", new Object[0])).booleanValue();
        }
        // True only when both width and height are at least 100 px; a frame 99 px wide gives
        // false.
        return !(Math.abs(Edge.LEFT.getCoordinate() - Edge.RIGHT.getCoordinate()) < 100.0f
            || (Math.abs(Edge.TOP.getCoordinate() - Edge.BOTTOM.getCoordinate()) < 100.0f));
    }

    public void setCropRect(Rect cropRect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[] {this, cropRect});
            return;
        }

        // cropRect must not be null: initCropWindow reads its fields before initEdgeValue's null
        // check. The order matters, since initEdgeValue derives its end value from the edges this
        // call sets.
        initCropWindow(cropRect);
        initEdgeValue(cropRect);
        // After a touch release hasScaleAnimation is false, so this one call skips the animation
        // and jumps to the full rectangle.
        if (this.hasScaleAnimation) {
            initCircleToAngleAnimator();
        } else {
            this.hasScaleAnimation = true;
            Edge.LEFT.setCoordinate(this.maxValueRectF.left);
            Edge.TOP.setCoordinate(this.maxValueRectF.top);
            Edge.RIGHT.setCoordinate(this.maxValueRectF.right);
            Edge.BOTTOM.setCoordinate(this.maxValueRectF.bottom);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {this, canvas});
            return;
        }
        super.onDraw(canvas);
        // Mask first, then corners, so the brackets are drawn over the mask.
        drawBackground(canvas, this.mBitmapRect);
        drawCorners(canvas);
    }

    private void drawBackground(Canvas canvas, Rect bitmapRect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[] {this, canvas, bitmapRect});
            return;
        }
        if (canvas == null || bitmapRect == null) {
            return;
        }

        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();

        try {
            // Build an overlay bitmap with a rounded rectangle at the crop window and draw it as a DST_IN mask
            this.mBackgroundPaint = BusinessTracker.createBackgroundPaint(getContext());
            // A view-sized bitmap; Bitmap.createBitmap throws for a zero width or height, and that
            // throw, like an out-of-memory error, lands in the catch below.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(BusinessTracker.Analytics());
            Canvas tmpCanvas = new Canvas(bitmap);

            this.mBorderRect.set(left, top, right, bottom);
            // The corner radius is twice mCornerExtension, so the rounded cut-out matches the
            // quarter arcs of drawCorners.
            tmpCanvas.drawRoundRect(mBorderRect, this.mCornerExtension * 2, this.mCornerExtension * 2, this.mBackgroundPaint);
            this.mBackgroundPaint.reset();
            // DST_IN keeps the canvas's pixels scaled by the source bitmap's alpha, so the rounded
            // rectangle decides what stays visible inside bitmapRect.
            this.mBackgroundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

            RectF dstRectF = new RectF(bitmapRect.left, bitmapRect.top, bitmapRect.right, bitmapRect.bottom);
            Rect rSrc = new Rect();
            rSrc.set(bitmapRect.left, bitmapRect.top, bitmapRect.right, bitmapRect.bottom);
            // Source and destination rectangles are equal, so the bitmap is drawn unscaled at the
            // same coordinates, limited to the image area.
            canvas.drawBitmap(bitmap, rSrc, dstRectF,  this.mBackgroundPaint);
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (Throwable t) {
            // Failures are logged and sent as a UTLog custom event rather than thrown, so a frame
            // simply skips its mask.
            Log.e("CropOverlayView", "Throwable caught: " + t.getLocalizedMessage());
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("tLocalizedMessage", t.getLocalizedMessage());
            UTLog.customEvent("CropOverlayViewThrowableCaught", maps);
        }
    }

    private void drawCorners(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[] {this, canvas});
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // Each corner is a quarter arc in a square 5 × mCornerExtension wide at the corner, plus
        // two segments along the sides that start mCornerOffset + 2 × mCornerExtension from the
        // corner and run mCornerLength. With a 4 dp thickness at density 2 that is a 40 px arc box
        // and segments from 20 px to 44 px.
        canvas.drawArc(left, top, left + (this.mCornerExtension * 5), top + (this.mCornerExtension * 5), -180f, 90f, false,
            this.mCornerPaint);
        canvas.drawLine(left, top + this.mCornerOffset + (this.mCornerExtension * 2), left,
            top + this.mCornerOffset + this.mCornerLength + (this.mCornerExtension * 2), this.mCornerPaint);
        canvas.drawLine(left + this.mCornerOffset + (this.mCornerExtension * 2), top,
            left + this.mCornerOffset + this.mCornerLength + (this.mCornerExtension * 2), top, this.mCornerPaint);

        // Starts at 0° and sweeps -90°, counter-clockwise from the right side to the top, which is
        // the top-right quarter.
        canvas.drawArc(right - (this.mCornerExtension * 5), top, right, top + (this.mCornerExtension * 5), 0f, -90f,
            false, this.mCornerPaint);
        canvas.drawLine(right, top + this.mCornerOffset + (this.mCornerExtension * 2), right,
            top + this.mCornerOffset + this.mCornerLength + (this.mCornerExtension * 2), this.mCornerPaint);
        canvas.drawLine(right - this.mCornerOffset - (this.mCornerExtension * 2), top,
            right - this.mCornerOffset - this.mCornerLength - (this.mCornerExtension * 2), top,
            this.mCornerPaint);

        // From 90° sweeping 90° covers the bottom-left quarter; the bottom-right arc below sweeps
        // from 0° to 90°.
        canvas.drawArc(left, bottom - (this.mCornerExtension * 5), left + (this.mCornerExtension * 5), bottom, 90f, 90f,
            false, this.mCornerPaint);
        canvas.drawLine(left, bottom - this.mCornerOffset - (this.mCornerExtension * 2), left,
            bottom - this.mCornerOffset - this.mCornerLength - (this.mCornerExtension * 2), this.mCornerPaint);
        canvas.drawLine(left + this.mCornerOffset + (this.mCornerExtension * 2), bottom,
            left + this.mCornerOffset + this.mCornerLength + (this.mCornerExtension * 2), bottom,
            this.mCornerPaint);

        canvas.drawArc(right - (this.mCornerExtension * 5), bottom - (this.mCornerExtension * 5), right, bottom, 0f,
            90f, false, this.mCornerPaint);
        canvas.drawLine(right, bottom - this.mCornerOffset - (this.mCornerExtension * 2), right,
            bottom - this.mCornerOffset - this.mCornerLength - (this.mCornerExtension * 2), this.mCornerPaint);
        canvas.drawLine(right - this.mCornerOffset - (this.mCornerExtension * 2), bottom,
            right - this.mCornerOffset - this.mCornerLength - (this.mCornerExtension * 2), bottom,
            this.mCornerPaint);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[] {this, event});
        }

        // A disabled view returns false so its touches go on to other views.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside the last drawn frame returns false, and Android then delivers no
                // further events of that gesture here.
                if (mBorderRect.contains(event.getX(), event.getY())) {
                    onActionDown(event.getX(), event.getY());
                    return true;
                }
                return false;

            case MotionEvent.ACTION_UP:
                // Marks that the user resized the frame, so the next setCropRect skips the scale
                // animation.
                this.hasScaleAnimation = false;
                onActionUp();
                return true;

            case MotionEvent.ACTION_MOVE:
                onActionMove(event.getX(), event.getY());
                // Stops the parent from taking over the gesture while a handle is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;

            case MotionEvent.ACTION_CANCEL:
                // Cancel lets the parent intercept again and otherwise ends the drag like an up.
                getParent().requestDisallowInterceptTouchEvent(false);
                this.hasScaleAnimation = false;
                onActionUp();
                return true;

            default:
                return false;
        }
    }

    private void onActionDown(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[] {this, Float.valueOf(x), Float.valueOf(y)});
            return;
        }
        float left = Edge.LEFT.getCoordinate();
        float top = Edge.TOP.getCoordinate();
        float right = Edge.RIGHT.getCoordinate();
        float bottom = Edge.BOTTOM.getCoordinate();
        // The listener hears every down inside the frame, even one that finds no handle.
        if (this.mEventListener != null) {
            mEventListener.onActionDown();
        }

        // With no handle within mHandleRadius of the touch, mPressedHandle stays null and later
        // moves are ignored.
        this.mPressedHandle = AppInitializer.findHandle(x, y, left, top, right, bottom, mHandleRadius);
        if (mPressedHandle == null) {
            return;
        }

        this.mTouchOffset = AppInitializer.getTouchOffset(
            mPressedHandle, x, y, left, top, right, bottom);
        invalidate();
    }

    private void onActionMove(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[] {this, Float.valueOf(x), Float.valueOf(y)});
            return;
        }
        if (mPressedHandle == null) {
            return;
        }

        // Adding the offset from onActionDown makes the coordinates refer to the handle, not the
        // finger; the listener receives these adjusted values.
        x += mTouchOffset.first;
        y += mTouchOffset.second;
        if (mEventListener != null) {
            mEventListener.onActionMove(x, y);
        }

        // The handle moves the matching edges, kept within mBitmapRect and given mSnapRadius.
        mPressedHandle.updateCropWindow(x, y, this.mBitmapRect, mSnapRadius);
        invalidate();
    }

    private void onActionUp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[] {this});
            return;
        }
        // The listener is told before the null check, so it hears every up or cancel, dragged or
        // not.
        if (mEventListener != null) {
            mEventListener.onActionUp();
        }

        if (mPressedHandle == null) {
            return;
        }

        // Clearing the handle ends the drag so stray moves have no effect.
        mPressedHandle = null;
        invalidate();
    }

    public void setBitmapRect(Rect bitmapRect) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[] {this, bitmapRect});
            return;
        }

        // Replaces the image bounds used for masking and dragging and puts the edges on them at
        // once, without touching the animation rectangles.
        if (this.mBitmapRect != null) {
            this.mBitmapRect = bitmapRect;
            initCropWindow(bitmapRect);
        }
    }

    public void setInitialAttributeValues(int guidelines, boolean fixAspectRatio, int aspectRatioX,
        int aspectRatioY) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[] {this, guidelines, fixAspectRatio, aspectRatioX, aspectRatioY});
            return;
        }

        // Each ratio value must be positive; zero or less throws IllegalArgumentException, and a
        // rejected Y comes after X has already been stored.
        if (aspectRatioX <= 0) {
            throw new IllegalArgumentException(
                "Cannot set aspect ratio value to a number less than or equal to 0.");
        } else {
            mAspectRatioX = aspectRatioX;
        }

        if (aspectRatioY <= 0) {
            throw new IllegalArgumentException(
                "Cannot set aspect ratio value to a number less than or equal to 0.");
        } else {
            mAspectRatioY = aspectRatioY;
        }
    }

    public void setEventListener(EventListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[] {this, listener});
            return;
        }
        // Passing null removes the listener; every callback site checks for null first.
        mEventListener = listener;
    }

    /**
     * Calls come in the order down, then any number of moves, then up; onActionUp also follows a
     * cancel.
     */
    public interface EventListener {
        void onActionDown();

        void onActionMove(float x, float y);

        void onActionUp();
    }
}

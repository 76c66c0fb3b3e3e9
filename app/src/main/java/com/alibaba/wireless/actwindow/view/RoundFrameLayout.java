/*
 * Clips everything the children draw to a rounded rectangle that covers the whole view, with a
 * separate radius for each corner. onSizeChanged keeps the rectangle equal to the view's size.
 * setRadius turns a CornerRadii into the eight-value array that Path expects and asks for a
 * redraw. dispatchDraw rebuilds the path and clips the canvas before the children draw, so
 * setRadius has to run before the first draw, because the radii array starts unset.
 */
package com.alibaba.wireless.actwindow.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundFrameLayout extends FrameLayout {

    /**
     * Holds one radius per corner in clockwise order: top-left, top-right, bottom-right,
     * bottom-left. setRadius reads the corners in this same order.
     */
    public static final class CornerRadii {
        /**
         * Convenience value for a Corner Radii radius of 0.
         */
        public static final CornerRadii EMPTY = new CornerRadii();
        public float topLeft;
        public float topRight;
        public float bottomRight;
        public float bottomLeft;

        public CornerRadii() {
        }

        public CornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
            this.topLeft = topLeft;
            this.topRight = topRight;
            this.bottomRight = bottomRight;
            this.bottomLeft = bottomLeft;
        }

        public final float getBottomLeft() {
            return bottomLeft;
        }

        public final float getTopLeft() {
            return topLeft;
        }

        public final float getBottomRight() {
            return bottomRight;
        }

        public final float getTopRight() {
            return topRight;
        }
    }

    private Path mPath;
    private RectF mRectF;
    private Paint mPaint;
    private float[] mRadii;

    public RoundFrameLayout(@NonNull Context context) {
        super(context);
        init(context);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RoundFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mPath = new Path();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // FrameLayout turns drawing off by default, and this line clears that flag so the view
        // takes part in the normal draw pass.
        setWillNotDraw(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving the canvas and restoring it after the children draw keeps the rounded clip from
        // leaking into anything drawn later on the same canvas.
        canvas.save();
        canvas.clipPath(genPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Path genPath() {
        // The same Path object is reused on every frame, so reset removes the previous frame's
        // contour before the new rounded rectangle is added.
        mPath.reset();
        mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
        return mPath;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is tied to the view's bounds. For example, a 300 by 200 view clips to (0,
        // 0, 300, 200), and the corners are rounded inside that area.
        mRectF.set(0, 0, w, h);
    }


    public void setRadius(CornerRadii radii) {
        final float topLeft = radii.getTopLeft();
        final float topRight = radii.getTopRight();
        final float bottomRight = radii.getBottomRight();
        final float bottomLeft = radii.getBottomLeft();
        // Path.addRoundRect reads an x and a y radius for each corner in clockwise order, so each
        // value is written twice. For example, CornerRadii(16, 16, 0, 0) gives {16, 16, 16, 16, 0,
        // 0, 0, 0}, which rounds only the top two corners.
        mRadii = new float[]{
                topLeft, topLeft,
                topRight, topRight,
                bottomRight,
                bottomRight,
                bottomLeft,
                bottomLeft
        };
        // The new radii are used only when genPath runs again, so a redraw is requested here.
        invalidate();
    }

}

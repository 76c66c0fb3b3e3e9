package com.alibaba.wireless.voiceofusers.ui.widget.paintview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a bitmap fitted into the view and lets the finger draw on it. Strokes are kept in the
 * bitmap's own coordinates, so they stay on the image when it is zoomed (a pinch, between the
 * minimum and maximum scale) and can be drawn onto a copy of the full-size bitmap. The area around
 * the image is filled with the background colour.
 */
public class PaintView extends View {

    /** One finger stroke, in bitmap coordinates. */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private Bitmap mBitmap;
    private final List<Stroke> mStrokes = new ArrayList<>();
    private Stroke mCurrent;
    private int mColor = 0xFFFF0000;
    private float mStrokeWidth = 10;
    private int mBgColor;
    private float mScaleMax = 1;
    private float mScaleMin = 1;
    /** The user's zoom on top of the fitted size. */
    private float mScale = 1;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private boolean mScaling;

    public PaintView(Context context) {
        this(context, null);
    }

    public PaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScale = Math.max(mScaleMin, Math.min(mScaleMax, mScale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    /** The colour of the strokes drawn from now on. */
    public void setColor(int color) {
        mColor = color;
    }

    /** The colour around the image, from a colour resource. */
    public void setBgColorFromRes(int colorRes) {
        mBgColor = getResources().getColor(colorRes);
        invalidate();
    }

    /** The width on screen, in pixels, of the strokes drawn from now on. */
    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public void setScaleMax(float scaleMax) {
        mScaleMax = scaleMax;
        mScale = Math.min(mScale, mScaleMax);
    }

    public void setScaleMin(float scaleMin) {
        mScaleMin = scaleMin;
        mScale = Math.max(mScale, mScaleMin);
    }

    /** The image to draw on; strokes drawn on an earlier image are dropped. */
    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mStrokes.clear();
        mCurrent = null;
        invalidate();
    }

    /**
     * A copy of the image at its own size, with the strokes drawn on it when withStrokes is true;
     * null when there is no image.
     */
    public Bitmap getBitmap(boolean withStrokes) {
        if (mBitmap == null) {
            return null;
        }
        Bitmap copy = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (withStrokes) {
            Canvas canvas = new Canvas(copy);
            for (Stroke stroke : mStrokes) {
                canvas.drawPath(stroke.path, stroke.paint);
            }
        }
        return copy;
    }

    /** Takes back the last stroke; nothing happens when there is none. */
    public void undo() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    /** Fits the image into the view, centred, then applies the user's zoom about the centre. */
    private void updateMatrix() {
        mMatrix.reset();
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float fit = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        float scale = fit * mScale;
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(mBgColor);
        if (mBitmap == null) {
            return;
        }
        updateMatrix();
        canvas.save();
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (Stroke stroke : mStrokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        mScaleDetector.onTouchEvent(event);
        // A second finger turns the gesture into a zoom; the stroke begun by the first is dropped.
        if (event.getPointerCount() > 1) {
            if (!mScaling && mCurrent != null) {
                mStrokes.remove(mCurrent);
                mCurrent = null;
            }
            mScaling = true;
            return true;
        }
        updateMatrix();
        float[] point = {event.getX(), event.getY()};
        mInverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScaling = false;
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(mColor);
                // The width is set on screen, so it is divided by the scale the image is shown at.
                paint.setStrokeWidth(mStrokeWidth / shownScale());
                mCurrent = new Stroke(paint);
                mCurrent.path.moveTo(point[0], point[1]);
                mStrokes.add(mCurrent);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null && !mScaling) {
                    mCurrent.path.lineTo(point[0], point[1]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCurrent = null;
                mScaling = false;
                return true;
            default:
                return true;
        }
    }

    /** The scale the image is shown at on screen. */
    private float shownScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X] == 0 ? 1 : values[Matrix.MSCALE_X];
    }
}

package com.taobao.taopai.business.image.edit.crop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.taobao.taopai.business.image.edit.crop.callback.CropBoundsChangeListener;

/**
 * The image under the crop overlay: it is moved and scaled by a matrix (drag, pinch, rotate by
 * code) and always kept covering the crop rectangle; it cuts out what lies in the rectangle.
 */
public class GestureCropImageView extends ImageView {

    private final Matrix mCurrentImageMatrix = new Matrix();
    private final RectF mCropRect = new RectF();
    private float mTargetAspectRatio;
    private boolean mRotateEnabled = true;
    private CropBoundsChangeListener mCropBoundsChangeListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mLastFingerAngle = Float.NaN;
    private ValueAnimator mWrapAnimator;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mCurrentImageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mCurrentImageMatrix);
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mCurrentImageMatrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(mCurrentImageMatrix);
                return true;
            }
        });
    }

    /** The view takes no styled attributes of its own; the crop look is the overlay's. */
    public void processStyledAttributes(TypedArray a) {
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        mRotateEnabled = rotateEnabled;
    }

    public void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        mCropBoundsChangeListener = listener;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    /** Width / height of the crop; 0 takes the image's own ratio when it is laid out. */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getDrawable() != null && getWidth() > 0) {
            notifyAspectRatio();
        }
    }

    public void setCropRect(RectF cropRect) {
        mCropRect.set(cropRect);
        setImageToWrapCropBounds();
    }

    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    public Matrix getCurrentImageMatrix() {
        return new Matrix(mCurrentImageMatrix);
    }

    /** The rotation of the image in degrees, from the matrix. */
    public float getCurrentAngle() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        return (float) -(Math.atan2(values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mCurrentImageMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X]
                + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void postRotate(float deltaAngle) {
        mCurrentImageMatrix.postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
        setImageMatrix(mCurrentImageMatrix);
    }

    public void postScale(float deltaScale) {
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, mCropRect.centerX(), mCropRect.centerY());
        setImageMatrix(mCurrentImageMatrix);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (getWidth() > 0) {
            onImageLaidOut();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && getDrawable() != null) {
            onImageLaidOut();
        }
    }

    /**
     * Fits the image to the view: the crop ratio is told to the listener (the image's own when no
     * ratio was set), and the image is scaled to cover the crop rectangle and centred on it.
     */
    public void onImageLaidOut() {
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        notifyAspectRatio();
        float w = drawable.getIntrinsicWidth();
        float h = drawable.getIntrinsicHeight();
        RectF crop = mCropRect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : mCropRect;
        float scale = Math.max(crop.width() / w, crop.height() / h);
        mCurrentImageMatrix.reset();
        mCurrentImageMatrix.postScale(scale, scale);
        mCurrentImageMatrix.postTranslate(crop.centerX() - w * scale / 2, crop.centerY() - h * scale / 2);
        setImageMatrix(mCurrentImageMatrix);
    }

    private void notifyAspectRatio() {
        Drawable drawable = getDrawable();
        float ratio = mTargetAspectRatio;
        if (ratio <= 0 && drawable != null && drawable.getIntrinsicHeight() > 0) {
            ratio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
        }
        if (ratio > 0 && mCropBoundsChangeListener != null) {
            mCropBoundsChangeListener.onCropAspectRatioChanged(ratio);
        }
    }

    /**
     * Scales up and moves the image as little as needed so that it covers the crop rectangle,
     * animated.
     */
    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    public void setImageToWrapCropBounds(boolean animate) {
        if (mWrapAnimator != null) {
            mWrapAnimator.cancel();
            mWrapAnimator = null;
        }
        Drawable drawable = getDrawable();
        if (drawable == null || mCropRect.isEmpty()) {
            return;
        }
        final Matrix target = wrappedMatrix(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (!animate) {
            mCurrentImageMatrix.set(target);
            setImageMatrix(mCurrentImageMatrix);
            return;
        }
        final float[] from = new float[9];
        final float[] to = new float[9];
        mCurrentImageMatrix.getValues(from);
        target.getValues(to);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                float[] values = new float[9];
                for (int i = 0; i < 9; i++) {
                    values[i] = from[i] + (to[i] - from[i]) * f;
                }
                mCurrentImageMatrix.setValues(values);
                setImageMatrix(mCurrentImageMatrix);
            }
        });
        mWrapAnimator = animator;
        animator.start();
    }

    private Matrix wrappedMatrix(float w, float h) {
        Matrix matrix = new Matrix(mCurrentImageMatrix);
        RectF inImage = cropInImage(matrix);
        float scale = Math.max(inImage.width() / w, inImage.height() / h);
        if (scale > 1f) {
            matrix.postScale(scale, scale, mCropRect.centerX(), mCropRect.centerY());
            inImage = cropInImage(matrix);
        }
        float dx = 0, dy = 0;
        if (inImage.left < 0) {
            dx = inImage.left;
        } else if (inImage.right > w) {
            dx = inImage.right - w;
        }
        if (inImage.top < 0) {
            dy = inImage.top;
        } else if (inImage.bottom > h) {
            dy = inImage.bottom - h;
        }
        if (dx != 0 || dy != 0) {
            float[] vector = {dx, dy};
            matrix.mapVectors(vector);
            matrix.postTranslate(vector[0], vector[1]);
        }
        return matrix;
    }

    /** The bounds of the crop rectangle in the image's own pixels. */
    private RectF cropInImage(Matrix matrix) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF r = new RectF(mCropRect);
        inverse.mapRect(r);
        return r;
    }

    public Bitmap getCroppedBitmap() {
        return crop(mCropRect);
    }

    /** Cuts out the largest centred part of the crop rectangle with the ratio width / height. */
    public Bitmap getFixCroppedBitmap(float ratio) {
        RectF r = new RectF(mCropRect);
        if (ratio > 0 && !r.isEmpty()) {
            if (r.width() / r.height() > ratio) {
                float w = r.height() * ratio;
                r.inset((r.width() - w) / 2, 0);
            } else {
                float h = r.width() / ratio;
                r.inset(0, (r.height() - h) / 2);
            }
        }
        return crop(r);
    }

    private Bitmap crop(RectF rect) {
        Drawable drawable = getDrawable();
        if (drawable == null || rect.isEmpty()) {
            return null;
        }
        float toImage = 1f / getCurrentScale();
        int width = Math.max(1, Math.round(rect.width() * toImage));
        int height = Math.max(1, Math.round(rect.height() * toImage));
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Matrix m = new Matrix(mCurrentImageMatrix);
        m.postTranslate(-rect.left, -rect.top);
        m.postScale(toImage, toImage);
        canvas.concat(m);
        drawable.setFilterBitmap(true);
        drawable.draw(canvas);
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && mWrapAnimator != null) {
            mWrapAnimator.cancel();
            mWrapAnimator = null;
        }
        if (mRotateEnabled && event.getPointerCount() == 2 && action == MotionEvent.ACTION_MOVE) {
            float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
            if (!Float.isNaN(mLastFingerAngle)) {
                postRotate(angle - mLastFingerAngle);
            }
            mLastFingerAngle = angle;
        } else if (event.getPointerCount() != 2) {
            mLastFingerAngle = Float.NaN;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        return true;
    }
}

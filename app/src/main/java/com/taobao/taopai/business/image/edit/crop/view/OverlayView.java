package com.taobao.taopai.business.image.edit.crop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.taopai.business.image.edit.crop.callback.OverlayViewChangeListener;

/**
 * The crop frame drawn over the image: the outside is dimmed, the frame keeps the target ratio
 * and, in free-style mode (1), its corners can be dragged; each change of the frame is told to
 * the listener.
 */
public class OverlayView extends View {

    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final RectF mCropViewRect = new RectF();
    private final Path mDimPath = new Path();
    private final Paint mDimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchThreshold;
    private final float mMinSize;
    private float mTargetAspectRatio;
    private int mFreestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private int mCurrentCorner = -1;
    private GestureCropImageView mImageView;
    private OverlayViewChangeListener mListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mTouchThreshold = 30 * density;
        mMinSize = 60 * density;
        mDimPaint.setColor(0x8C000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(density);
    }

    /** The frame takes no styled attributes of its own; it is drawn with the defaults above. */
    public void processStyledAttributes(TypedArray a) {
    }

    public void setImageView(GestureCropImageView imageView) {
        mImageView = imageView;
    }

    public void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        mListener = listener;
    }

    public void setFreestyleCropMode(int mode) {
        mFreestyleCropMode = mode;
        postInvalidate();
    }

    /** The crop frame inside this view (the live rectangle, not a copy). */
    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public float getTargetAspectRatio() {
        return mTargetAspectRatio;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mTargetAspectRatio > 0) {
            setupCropBounds();
        }
    }

    /** The largest frame of the target ratio inside the padded view, centred. */
    private void setupCropBounds() {
        if (mTargetAspectRatio <= 0) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingRight() - left;
        float height = getHeight() - getPaddingBottom() - top;
        if (width <= 0 || height <= 0) {
            return;
        }
        if (width / height > mTargetAspectRatio) {
            float w = height * mTargetAspectRatio;
            mCropViewRect.set(left + (width - w) / 2, top, left + (width + w) / 2, top + height);
        } else {
            float h = width / mTargetAspectRatio;
            mCropViewRect.set(left, top + (height - h) / 2, left + width, top + (height + h) / 2);
        }
        notifyCropRect();
    }

    private void notifyCropRect() {
        if (mListener != null) {
            mListener.onCropRectUpdated(new RectF(mCropViewRect));
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCropViewRect.isEmpty()) {
            return;
        }
        mDimPath.reset();
        mDimPath.setFillType(Path.FillType.EVEN_ODD);
        mDimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mDimPath.addRect(mCropViewRect, Path.Direction.CW);
        canvas.drawPath(mDimPath, mDimPaint);
        canvas.drawRect(mCropViewRect, mFramePaint);
        float thirdW = mCropViewRect.width() / 3;
        float thirdH = mCropViewRect.height() / 3;
        for (int i = 1; i < 3; i++) {
            canvas.drawLine(mCropViewRect.left + thirdW * i, mCropViewRect.top,
                    mCropViewRect.left + thirdW * i, mCropViewRect.bottom, mFramePaint);
            canvas.drawLine(mCropViewRect.left, mCropViewRect.top + thirdH * i,
                    mCropViewRect.right, mCropViewRect.top + thirdH * i, mFramePaint);
        }
    }

    /** In free-style mode a touch near a corner drags it; other touches go to the image below. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFreestyleCropMode != FREESTYLE_CROP_MODE_ENABLE || mCropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentCorner = cornerAt(x, y);
                return mCurrentCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (mCurrentCorner == -1) {
                    return false;
                }
                moveCorner(mCurrentCorner, x, y);
                notifyCropRect();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mCurrentCorner != -1 && mImageView != null) {
                    mImageView.setImageToWrapCropBounds();
                }
                mCurrentCorner = -1;
                return true;
            default:
                return mCurrentCorner != -1;
        }
    }

    /** 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left, -1 none. */
    private int cornerAt(float x, float y) {
        float[][] corners = {
                {mCropViewRect.left, mCropViewRect.top}, {mCropViewRect.right, mCropViewRect.top},
                {mCropViewRect.right, mCropViewRect.bottom}, {mCropViewRect.left, mCropViewRect.bottom}};
        for (int i = 0; i < corners.length; i++) {
            if (Math.hypot(x - corners[i][0], y - corners[i][1]) <= mTouchThreshold) {
                return i;
            }
        }
        return -1;
    }

    private void moveCorner(int corner, float x, float y) {
        x = Math.max(getPaddingLeft(), Math.min(x, getWidth() - getPaddingRight()));
        y = Math.max(getPaddingTop(), Math.min(y, getHeight() - getPaddingBottom()));
        RectF r = mCropViewRect;
        switch (corner) {
            case 0:
                r.left = Math.min(x, r.right - mMinSize);
                r.top = Math.min(y, r.bottom - mMinSize);
                break;
            case 1:
                r.right = Math.max(x, r.left + mMinSize);
                r.top = Math.min(y, r.bottom - mMinSize);
                break;
            case 2:
                r.right = Math.max(x, r.left + mMinSize);
                r.bottom = Math.max(y, r.top + mMinSize);
                break;
            default:
                r.left = Math.min(x, r.right - mMinSize);
                r.bottom = Math.max(y, r.top + mMinSize);
                break;
        }
    }
}

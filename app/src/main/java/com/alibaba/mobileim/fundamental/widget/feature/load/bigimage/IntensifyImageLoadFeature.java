/*
 * Adds big-image display, pan, fling and zoom to a host image view as a pluggable feature, and
 * does its work only while isBigImage is true. initialize builds the delegate, the paints, a touch
 * attacher and an OverScroller. setImage and the plain accessors use these without null checks, so
 * initialize must run first. Gesture callbacks move the host's scroll position or change the
 * delegate's scale, then ask for a redraw. On each draw, interceptOnDraw paints the bitmap pieces
 * the delegate returns for the visible rect, and the computeScroll hooks advance a fling and home
 * the image when it ends. mDrawingRect is scratch space, refilled from the host before each use.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.OverScroller;

import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.fundamental.widget.image.FeatureImageView;
import com.alibaba.mobileim.fundamental.widget.image.callback.ComputeScrollOffsetOrRangeCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.InterceptOnDrawCallback;
import com.alibaba.mobileim.fundamental.widget.image.callback.ScrollCallback;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.BaseImageLoadFeature;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * The constructor hook is empty, so none of the fields below are set up until initialize runs with
 * isBigImage already true.
 */
public abstract class IntensifyImageLoadFeature extends BaseImageLoadFeature implements IntensifyImage, IntensifyImageDelegate.Callback, ComputeScrollOffsetOrRangeCallback, InterceptOnDrawCallback, ScrollCallback {
    
    protected OnSingleTapListener mOnSingleTapListener;
    protected OnDoubleTapListener mOnDoubleTapListener;
    protected OnLongPressListener mOnLongPressListener;
    protected OnScaleChangeListener mOnScaleChangeListener;
    /**
     * Gate checked by the gesture, draw and scroll methods; while false, the scroll range and
     * offset queries return 0 and isInside returns false.
     */
    protected boolean isBigImage = false;
    /**
     * Refilled by getHost().getDrawingRect before each use, so it holds the visible area in
     * content coordinates, offset by the current scroll.
     */
    protected volatile Rect mDrawingRect = new Rect();
    protected IntensifyImageDelegate mDelegate;
    protected OverScroller mScroller;
    /**
     * Set when a fling starts and cleared in beforeComputeScroll, right after the image is homed
     * once the scroller stops.
     */
    protected volatile boolean vFling = false;
    protected Paint mPaint, mBoardPaint, mTextPaint;
    
    /**
     * Makes initialize a one-time setup; every later call does nothing.
     */
    private boolean isInit = false;

    protected Context context;
    protected IntensifyImageAttacher onTouchListener;
    
    protected static final boolean DEBUG = false;
    private static final String TAG = "IntensifyImageLoadFeature";

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
    }

    /**
     * Does nothing unless isBigImage is true, context is non-null and setup has not yet run. A
     * call made before isBigImage is set leaves every field null and can be repeated later.
     */
    protected void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isBigImage && context != null && !isInit) {
            isInit = true;
            mDelegate = new IntensifyImageDelegate(YWChannel.getResources().getDisplayMetrics(), this);
            // The default zoom range is 0.05 to 20 times; setMinimumScale and setMaximumScale can
            // replace it.
            mDelegate.setMinimumScale(0.05f);
            mDelegate.setMaximumScale(20.f);
            
            this.context = context;

            // Used by interceptOnDraw as the bitmap paint; FILTER_BITMAP_FLAG smooths pieces whose
            // source and destination rects differ in size.
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            mPaint.setColor(0xFF00FF00);
            mPaint.setStrokeWidth(1.f);
            mPaint.setStyle(Paint.Style.STROKE);

            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            mTextPaint.setColor(0xFF00FF00);
            mTextPaint.setStrokeWidth(1.f);
            mTextPaint.setStyle(Paint.Style.FILL);
            mTextPaint.setTextSize(24.f);

            mBoardPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            mBoardPaint.setColor(0xFFFF0000);
            mBoardPaint.setStrokeWidth(2.0f);
            mBoardPaint.setStyle(Paint.Style.STROKE);

            // the attacher hooks itself up to this feature
            new IntensifyImageAttacher(this);

            // Created last; setImage, onTouch and home call the scroller without a null check.
            mScroller = new OverScroller(context);
        }
    }

    @Override
    public boolean interceptOnDraw(Canvas canvas) {
        boolean ret = false;
        if (isBigImage && mDelegate != null && mDelegate.getmImage() != null) {
            // Because the drawing rect includes the scroll offset, the delegate can choose pieces
            // that cover only what is on screen.
            getHost().getDrawingRect(mDrawingRect);
            long target = System.currentTimeMillis();

            List<IntensifyImageDelegate.ImageDrawable> targetDrawables = mDelegate.obtainImageDrawables(mDrawingRect);

            if (targetDrawables != null && targetDrawables.size() != 0) {
                ret = true;
                // The save count is restored afterwards, so any state change made while drawing
                // the pieces does not carry over to the host's later drawing.
                int count = canvas.save();
                for(IntensifyImageDelegate.ImageDrawable target_drawable : targetDrawables){
                    // Null entries and recycled bitmaps are skipped, because Canvas throws when
                    // asked to draw a recycled bitmap.
                    if(target_drawable != null && !target_drawable.mBitmap.isRecycled()){
                        canvas.drawBitmap(target_drawable.mBitmap, target_drawable.mSrc, target_drawable.mDst, mPaint);
                    }
                }
                canvas.restoreToCount(count);

                // Logs how many milliseconds it took to fetch and draw this frame's pieces.
                WxLog.i(TAG, "spend " + (System.currentTimeMillis() - target));
            }
        }
        return ret;
    }

    @Override
    public void setImage(String url) {
        // Stops any running fling, so the old scroll animation does not go on moving the newly
        // loaded image.
        mScroller.abortAnimation();
        mDelegate.load(url);
    }

    @Override
    public void setImage(File file) {
        mScroller.abortAnimation();
        mDelegate.load(file);
    }

    @Override
    public void setImage(InputStream inputStream) {
        mScroller.abortAnimation();
        mDelegate.load(inputStream);
    }

    @Override
    public int getImageWidth() {
        return mDelegate.getWidth();
    }

    @Override
    public int getImageHeight() {
        return mDelegate.getHeight();
    }

    @Override
    public float getScale() {
        return mDelegate.getScale();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        mDelegate.setScaleType(scaleType);
    }
    
    @Override
    public ScaleType getScaleType() {
        return mDelegate.getScaleType();
    }

    @Override
    public void setScale(float newScale) {
        mDelegate.setScale(newScale);
    }
    
    /**
     * The focus point is moved from view coordinates into content coordinates; for example, focusX
     * 100 with scrollX 300 scales around x 400.
     */
    @Override
    public void addScale(float scaleFactor, float focusX, float focusY){
        if(isBigImage && getHost() != null){
            mDelegate.scale(scaleFactor, focusX + getHost().getScrollX(), focusY + getHost().getScrollY());
            getHost().postInvalidate();
        }
    }

    @Override
    public void scroll(float distanceX, float distanceY) {
        if (isBigImage && getHost() != null) {
            getHost().getDrawingRect(mDrawingRect);
            // The delegate turns the raw drag into the offset actually applied for the visible
            // rect and returns it.
            Point socket = mDelegate.damping(mDrawingRect, distanceX, distanceY);
            // When both components are 0 (for example, the image cannot move any further), the
            // parent may take the gesture again; otherwise it is kept from intercepting.
            getHost().getParent().requestDisallowInterceptTouchEvent(!(socket.x == 0 && socket.y == 0));
            getHost().scrollBy(socket.x, socket.y);
        }
    }

    @Override
    public void beforeComputeScroll() {
        // While the scroller runs, each pass moves the host to the scroller's position and posts
        // another frame. The first pass after it stops homes the image once, if a fling started
        // it.
        if (isBigImage && getHost() != null && mScroller != null && mDelegate != null && mDelegate.getmImage() != null) {
            if (mScroller.computeScrollOffset()) {
                getHost().scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
                getHost().postInvalidate();
            } else if (vFling) {
                getHost().getDrawingRect(mDrawingRect);
                mDelegate.zoomHoming(mDrawingRect);

                vFling = false;
            }
        }
    }

    @Override
    public void afterComputeScroll() {

    }

    @Override
    public int interceptComputeHorizontalScrollOffset() {
        // The offset comes from the delegate, given the host's raw scroll; the matching range is
        // the delegate's image size.
        return !isBigImage ? 0 : mDelegate.getHorizontalOffset(getHost().getScrollX());
    }

    @Override
    public int interceptComputeHorizontalScrollRange() {
        return !isBigImage ? 0 : mDelegate.getImageWidth();
    }

    @Override
    public int interceptComputeVerticalScrollOffset() {
        return !isBigImage ? 0 : mDelegate.getVerticalOffset(getHost().getScrollY());
    }

    @Override
    public int interceptComputeVerticalScrollRange() {
        return !isBigImage ? 0 : mDelegate.getImageHeight();
    }


    @Override
    public void fling(float velocityX, float velocityY) {
        if (isBigImage && getHost() != null) {
            getHost().getDrawingRect(mDrawingRect);
            RectF image = mDelegate.getImageArea();

            // There is no fling when the image area is empty or fully inside the visible rect,
            // since there is nothing to scroll.
            if(Utils.isEmpty(image))return;
            if(Utils.contains(mDrawingRect, image)){
                return;
            }

            // An axis already at its edge and moving outward loses its velocity; for example,
            // rect.left 0, image.left 0 and velocityX -500 give velocityX 0.
            if((mDrawingRect.left <= image.left && velocityX < 0) || (mDrawingRect.right >= image.right && velocityX > 0)){
                velocityX = 0;
            }

            if((mDrawingRect.top <= image.top && velocityY < 0) || (mDrawingRect.bottom >= image.bottom && velocityY > 0)){
                velocityY = 0;
            }

            // mDrawingRect.left equals scrollX, so the bounds always contain the current position.
            // For example, with image 0..2000, width 1080 and scrollX 500, minX is 0 and maxX is
            // 920, and the last two arguments allow 100 px of overscroll.
            if(Float.compare(velocityX, 0) != 0 || Float.compare(velocityY, 0) != 0){
                mScroller.fling(getHost().getScrollX(), getHost().getScrollY(), Math.round(velocityX), Math.round(velocityY),
                        Math.round(Math.min(image.left, mDrawingRect.left)),
                        Math.round(Math.max(image.right - mDrawingRect.width(), mDrawingRect.left)),
                        Math.round(Math.min(image.top, mDrawingRect.top)),
                        Math.round(Math.max(image.bottom - mDrawingRect.height(), mDrawingRect.top)), 100, 100);

                // the image is homed once the fling has finished
                vFling = true;
                // Invalidating starts the beforeComputeScroll loop that drives the fling.
                getHost().postInvalidate();
            }
        }
    }

    @Override
    public void nextScale(float focusX, float focusY) {
        if (isBigImage && getHost() != null) {
            getHost().getDrawingRect(mDrawingRect);
            // The delegate picks the next zoom step for the visible rect and zooms around the
            // focus, after the focus is shifted into content coordinates.
            mDelegate.zoomScale(mDrawingRect, mDelegate.getNextStepScale(mDrawingRect), focusX + getHost().getScrollX(), focusY + getHost().getScrollY());
        }
    }

    @Override
    public void onTouch(float x, float y) {
        if (isBigImage) {
            // A new touch stops a running fling so the finger takes over. vFling is left set, so
            // the next beforeComputeScroll still homes the image.
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        }
    }

    @Override
    public void home() {
        // Skipped while a fling is running so homing does not compete with the scroller; after a
        // fling, beforeComputeScroll does the homing instead.
        if (isBigImage && getHost() != null && mScroller.isFinished()) {
            getHost().getDrawingRect(mDrawingRect);
            mDelegate.zoomHoming(mDrawingRect);
        }
    }

    @Override
    public void singleTap(float x, float y) {
        if (isBigImage && mOnSingleTapListener != null) {
            mOnSingleTapListener.onSingleTap(isInside(x, y));
        }
    }

    @Override
    public void doubleTap(float x, float y) {
        if (isBigImage) {
            if (mOnDoubleTapListener != null) {
                // A listener that returns true consumes the double tap; otherwise, or when there
                // is no listener, the zoom steps to the next scale.
                if (!mOnDoubleTapListener.onDoubleTap(isInside(x, y))) {
                    nextScale(x, y);
                }
            } else {
                nextScale(x, y);
            }
        }
    }

    @Override
    public void longPress(float x, float y) {
        if (isBigImage && mOnLongPressListener != null) {
            mOnLongPressListener.onLongPress(isInside(x, y));
        }
    }

    /**
     * Lets tap and long-press listeners know whether the touch hit the image; when there is no
     * host, the scroll counts as 0.
     */
    public boolean isInside(float x, float y) {
        // The touch point is shifted by the scroll offset into content coordinates before it is
        // compared against the image area.
        float scrollX = getHost() != null ? getHost().getScrollX() : 0;
        float scrollY = getHost() != null ? getHost().getScrollY() : 0;
        return !isBigImage ? false : mDelegate.getImageArea().contains(x + scrollX, y + scrollY);
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        mOnSingleTapListener = listener;
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        mOnDoubleTapListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        mOnLongPressListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangeListener listener) {
        mOnScaleChangeListener = listener;
    }

    public float getBaseScale() {
        return mDelegate.getBaseScale();
    }

    /**
     * Replaces the default set in initialize.
     */
    public void setMinimumScale(float minimumScale) {
        mDelegate.setMinimumScale(minimumScale);
    }

    public void setMaximumScale(float maximumScale) {
        mDelegate.setMaximumScale(maximumScale);
    }

    public float getMinimumScale() {
        return mDelegate.getMinimumScale();
    }

    public float getMaximumScale() {
        return mDelegate.getMaximumScale();
    }
    
    @Override
    public void onRequestInvalidate() {
        if (isBigImage && getHost() != null) {
            getHost().postInvalidate();
        }
    }

    @Override
    public boolean onRequestAwakenScrollBars() {
        // Casts the host, so this needs the host to be a FeatureImageView; it returns false when
        // the feature is off or there is no host.
        return isBigImage && getHost() != null ? ((FeatureImageView)getHost()).awakenScrollBars() : false;
    }
    
    @Override
    public void onScaleChange(final float scale) {
        if (isBigImage && getHost() != null && mOnScaleChangeListener != null) {
            // Posting runs the listener on the host's UI thread, whichever thread reported the
            // scale change.
            getHost().post(new Runnable() {
                @Override
                public void run() {
                    mOnScaleChangeListener.onScaleChange(scale);
                }
            });
        }
    }
    
    @Override
    public void restore() {
        if (isBigImage) {
            // Hands the attach and detach lifecycle on to the delegate, but only in big-image
            // mode.
            mDelegate.onAttached();
        }
    }

    @Override
    public void release() {
        if (isBigImage) {
            mDelegate.onDetached();
        }
    }
    
    /**
     * Returns null until initialize has run.
     */
    public Context getContext() {
        return this.context;
    }
    
    /**
     * set OnTouchListener
     */
    public void setOnTouchListener(IntensifyImageAttacher listener) {
        // Ignored unless isBigImage is true. With no host yet, the listener is only stored in
        // onTouchListener and not installed on the view.
        if (isBigImage) {
            this.onTouchListener = listener;
            if (getHost() != null) {
                getHost().setOnTouchListener(listener);
            }
        }
    }
    
}

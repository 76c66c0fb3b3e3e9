/*
 * Lets the user smear a mosaic over the host's image by touch, and draws the result on top of the
 * host's content. A pixelated copy of the image is built once from grid cells. Each finished
 * stroke is stored as a segment with its own path, paint and timed points. On every update all
 * strokes are drawn into a mask, and the mosaic is cut to that mask into a composite bitmap that
 * is painted after the host draws. Two lists track all segments and the ones added in this
 * session; undo and reset edit them and report the session list to the listener.
 */
package com.taobao.taopai.business.image.edit.view.feature.impl;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.feature.AbsFeature;
import com.taobao.taopai.business.image.edit.view.feature.BitmapCallback;
import com.taobao.taopai.business.image.edit.view.feature.CanvasCallback;
import com.taobao.taopai.business.image.edit.view.feature.LifecycleCallback;
import com.taobao.taopai.business.image.edit.view.feature.TouchEventCallback;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

/**
 * 马赛克涂抹
 *
 */

public class MosaicFeature extends AbsFeature<FeatureGPUImageView> implements TouchEventCallback, CanvasCallback, BitmapCallback, LifecycleCallback {
    /**
     * Used both to draw strokes into the mask and to composite; its xfermode is switched on and
     * off inside updateMosaic.
     */
    private Paint mPaint;
    /**
     * Pixelated copy of the source image, scaled to the host's width; null if generation failed,
     * and then updateMosaic does nothing.
     */
    private Bitmap mMosaicBitmap;
    /**
     * Stroke mask; only its alpha matters for the DST_IN pass. It is recycled after every fixed
     * update, so the next update starts from a new empty bitmap.
     */
    private Bitmap mTouchBitmap;
    private Path mCurrentPath = new Path();
    /**
     * Side length in pixels of one mosaic cell, read from resources.
     */
    private int mMosaicGridWidth;

    /**
     * 马赛克bitmap
     */
    private Bitmap mCompositeBitmap;
    /**
     * Every segment, including restored ones, drawn on each update in list order.
     */
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    /**
     * Segments added by touch or restore, a subset of mMosaicSegments; undoCurrent and
     * resetCurrent act only on these, and the listener receives this list.
     */
    private List<MosaicSegment> mCurrentMosaicSegments = new ArrayList<>();
    /**
     * Event time of ACTION_DOWN; each point's time is stored as an offset in milliseconds from it.
     */
    private long downTime;

    /**
     * Source image; generateMosaicBitmap may replace it with a copy scaled to the view width.
     */
    private Bitmap mBitmap;

    /**
     * Points of the stroke in progress; a new list is made on each down, so a finished segment
     * keeps its own list.
     */
    private List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();

    public void setOnMosaicChangeListener(
            OnMosaicChangeListener onMosaicChangeListener) {
        mOnMosaicChangeListener = onMosaicChangeListener;
    }

    private OnMosaicChangeListener mOnMosaicChangeListener;

    public interface OnMosaicChangeListener {
        void onMosaicChange(List<MosaicSegment> segments);
    }

    @Override
    public void constructor(Context context, AttributeSet attrs, int defStyleAttr) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Round joins, round caps and the corner effect soften the polyline made from touch
        // samples.
        mPaint.setPathEffect(new CornerPathEffect(10));

        Resources resources = context.getResources();
        int strokeWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_touch_stroke_width);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(Color.BLUE);
        mMosaicGridWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width);
    }

    @Override
    public void beforeDispatchDraw(Canvas canvas) {

    }

    @Override
    public void afterDispatchDraw(Canvas canvas) {
        // Drawn at the origin over the children, so its pixels must line up with view coordinates,
        // which the scaling in generateMosaicBitmap provides.
        if (mCompositeBitmap != null && !mCompositeBitmap.isRecycled()) {
            canvas.drawBitmap(mCompositeBitmap, 0, 0, null);
        }
    }

    @Override
    public void beforeOnTouchEvent(MotionEvent event) {

    }

    @Override
    public void afterOnTouchEvent(MotionEvent event) {
        // Touches are ignored unless the host is in mosaic mode.
        if (getHost().getMode() != FeatureGPUImageView.Mode.MOSAIC) {
            return;
        }

        // Order matters: building the mosaic may swap mBitmap for its scaled copy, and the
        // composite then takes that copy's size, so both bitmaps match.
        genMosaicBitmap();
        genCompositeBitmap();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                pointAndTimes = new ArrayList<>();
                downTime = event.getEventTime();
                // The first point always has time 0.
                pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), 0));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                // Not fixed, so the mask survives between moves while the stroke grows.
                updateMosaic(false);
                getHost().postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                //记录手势数据
                Path path = new Path();
                // The path and paint are copied, so resetting mCurrentPath or a later
                // setStrokeWidth leaves the stored stroke unchanged.
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);
                MosaicSegment mosaicSegment = new MosaicSegment(path, paint);
                mosaicSegment.setPointAndTimes(pointAndTimes);
                mMosaicSegments.add(mosaicSegment);
                mCurrentMosaicSegments.add(mosaicSegment);

                callback(mCurrentMosaicSegments);

                //清除当前手势
                mCurrentPath.reset();
                // The current path is already empty, so this redraws from the stored segments
                // alone and then drops the mask.
                updateMosaic(true);
                getHost().postInvalidate();
                break;
        }
    }

    @Override
    public void afterSetBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
        if (mTouchBitmap != null) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    /**
     * Redraws the mask from all segments plus the in-progress path, then keeps the mosaic only
     * where the mask has alpha. With DST_IN, a pixel where the mask alpha is 0 ends up
     * transparent, so the original image shows, and where it is 255 the mosaic cell shows.
     */
    private void updateMosaic(boolean fixed) {
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }
        // 通过当前笔画生成一个马赛克涂层
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas touchcanvas = new Canvas(mTouchBitmap);
        for (MosaicSegment segment : mMosaicSegments) {
            touchcanvas.drawPath(segment.path, segment.paint);
        }
        touchcanvas.drawPath(mCurrentPath, mPaint);

        // Reuses the same canvas, pointed at the composite, for the masking pass.
        genCompositeBitmap();
        genMosaicBitmap();
        touchcanvas.setBitmap(mCompositeBitmap);
        touchcanvas.drawARGB(0, 0, 0, 0);
        touchcanvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        touchcanvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        // Cleared so the next stroke is drawn normally into the mask instead of as DST_IN.
        mPaint.setXfermode(null);
        touchcanvas.save();
        // When fixed, the mask is freed; removed segments then vanish on the next update because
        // it is redrawn from scratch.
        if (fixed) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
    }

    private Bitmap genMosaicBitmap() {
        if (null == mMosaicBitmap || isBitmapRecycled(mMosaicBitmap)) {
            mMosaicBitmap = generateMosaicBitmap();
        }

        return mMosaicBitmap;
    }

    private Bitmap genCompositeBitmap() {
        if (null == mCompositeBitmap || isBitmapRecycled(mCompositeBitmap)) {
            mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        return mCompositeBitmap;
    }

    /**
     * Removes the newest session segment from both lists and redraws.
     */
    public void undoCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        MosaicSegment last = mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
        mMosaicSegments.remove(last);
        updateMosaic(true);
        getHost().postInvalidate();
        callback(mCurrentMosaicSegments);
    }

    /**
     * Removes every session segment from the full list; segments that are not in the session list
     * stay.
     */
    public void resetCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) {
            return;
        }
        mMosaicSegments.removeAll(mCurrentMosaicSegments);
        mCurrentMosaicSegments.clear();
        updateMosaic(true);
        getHost().postInvalidate();
        callback(mCurrentMosaicSegments);
    }

    public void completeCurrent() {

    }

    /**
     * Works on the full list, so it can also remove segments from outside the session list.
     */
    public void undo() {
        // 撤销
        if (mMosaicSegments.isEmpty()) {
            return;
        }
        // Drops the last segment of the full list, also from mCurrentMosaicSegments, and
        // notifies the listener.
        MosaicSegment last = mMosaicSegments.remove(mMosaicSegments.size() - 1);
        mCurrentMosaicSegments.remove(last);
        updateMosaic(true);
        getHost().postInvalidate();
        callback(mCurrentMosaicSegments);
    }

    /**
     * Affects only strokes drawn after this call, because stored segments hold copies of the
     * paint.
     */
    public void setStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    private boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }

    /**
     * Clears the full list and the composite; the session list and the mosaic bitmap are left as
     * they are.
     */
    public void reset() {
        mMosaicSegments.clear();
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
        getHost().postInvalidate();
    }

    /**
     * Null when there are no segments, even if a composite bitmap still exists.
     */
    public Bitmap getCompositeBitmap() {
        if (mMosaicSegments.isEmpty()) {
            return null;
        }
        return mCompositeBitmap;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<MosaicSegment> getSegments() {
        return mMosaicSegments;
    }

    /**
     * Rebuilds segments from the drawing track's path shapes and adds them to both lists. The
     * stored float array is read as x, y, time triples, so [10,20,0, 15,25,16] gives
     * moveTo(10,20), lineTo(15,25) and times 0 and 16; any leftover floats past the last full
     * triple are ignored. Each shape's stroke width is also left on mPaint for later strokes.
     */
    public void restore(Project project, DrawingTrack track) {
        for (Node node : track.getChildNodes()) {
            if (node instanceof PathShape2D) {
                PathShape2D pathShape2D = (PathShape2D) node;
                mPaint.setStrokeWidth(pathShape2D.getStrokeWidth());
                float[] objectProperty = (float[]) pathShape2D.getPath().getObjectProperty(256);
                Paint paint = new Paint(mPaint);
                Path path = new Path();
                List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
                if (objectProperty != null && objectProperty.length > 0) {
                    for (int i = 0; i < objectProperty.length / 3; ++i) {
                        if (i == 0) {
                            path.moveTo(objectProperty[i * 3], objectProperty[i * 3 + 1]);
                        } else {
                            path.lineTo(objectProperty[i * 3], objectProperty[i * 3 + 1]);
                        }
                        pointAndTimes.add(new MosaicSegment.PointAndTime(new Point((int) objectProperty[i * 3], (int) objectProperty[i * 3 + 1]), (long) objectProperty[i * 3 + 2]));
                    }
                }
                MosaicSegment mosaicSegment = new MosaicSegment(path, paint);
                mosaicSegment.setPointAndTimes(pointAndTimes);
                mMosaicSegments.add(mosaicSegment);
                mCurrentMosaicSegments.add(mosaicSegment);
            }
        }
        // Same order as in afterOnTouchEvent: mosaic first, so the composite gets the scaled size.
        if (isBitmapRecycled(mMosaicBitmap)) {
            mMosaicBitmap = generateMosaicBitmap();
        }
        if (isBitmapRecycled(mCompositeBitmap)) {
            mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        updateMosaic(true);
        getHost().postInvalidate();
    }

    private void callback(List<MosaicSegment> segments) {
        if (mOnMosaicChangeListener != null) {
            mOnMosaicChangeListener.onMosaicChange(segments);
        }
    }

    /**
     * Returns null if the view is not yet measured, the source is missing or memory runs out. The
     * source is scaled so its width equals the view width; a 540-wide image in a 1080-wide view is
     * scaled by 2.0. Each cell is filled with the color of its top-left pixel. For a width of 1000
     * and a cell width of 30, xMax is ceil(33.33) = 34, and the last column spans 990 to 1000
     * because right is clamped.
     */
    private Bitmap generateMosaicBitmap() {
        try {
            final int width = getHost().getWidth();
            final int height = getHost().getHeight();
            if (width <= 0 || height <= 0) {
                return null;
            }
            if (mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }
            final float scale = width * 1.0f / mBitmap.getWidth();
            if (scale != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            }
            int pictureWidth = mBitmap.getWidth();
            int pictureHeight = mBitmap.getHeight();

            Bitmap targetBitmap = Bitmap.createBitmap(pictureWidth, pictureHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(targetBitmap);
            // 抗锯齿
            Paint paint = new Paint();
            paint.setAntiAlias(true);

            int xMax = (int) (Math.ceil(pictureWidth * 1.0f / mMosaicGridWidth));
            int yMax = (int) Math.ceil(pictureHeight * 1.0f / mMosaicGridWidth);

            for (int x = 0; x < xMax; x++) {
                for (int y = 0; y < yMax; y++) {

                    int left = x * mMosaicGridWidth;
                    int top = y * mMosaicGridWidth;
                    int right = left + mMosaicGridWidth > pictureWidth ? pictureWidth : left + mMosaicGridWidth;
                    int bottom = top + mMosaicGridWidth > pictureHeight ? pictureHeight : top + mMosaicGridWidth;
                    int color = mBitmap.getPixel(left, top);
                    Rect rect = new Rect(left, top, right, bottom);
                    paint.setColor(color);
                    canvas.drawRect(rect, paint);
                }
            }
            return targetBitmap;
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * Frees every bitmap, including the source image, when the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        if (mMosaicBitmap != null) {
            mMosaicBitmap.recycle();
            mMosaicBitmap = null;
        }
        if (mCompositeBitmap != null) {
            mCompositeBitmap.recycle();
            mCompositeBitmap = null;
        }
        if (mTouchBitmap != null) {
            mTouchBitmap.recycle();
            mTouchBitmap = null;
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * One finished stroke: its own path and paint copies, plus the sampled points with their
     * times.
     */
    public static class MosaicSegment {
        public Path path;

        public Paint paint;

        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        public List<PointAndTime> pointAndTimes;

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }

        /**
         * A touch sample with its time in milliseconds from the start of the stroke.
         */
        public static class PointAndTime {
            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }

            public Point point;
            public long time;
        }
    }

}

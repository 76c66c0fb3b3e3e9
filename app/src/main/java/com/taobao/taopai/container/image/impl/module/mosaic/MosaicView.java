/*
 * Lets the user paint a pixelated mosaic over an image by touch and keeps each stroke as a
 * replayable segment. setImagePath loads the source bitmap asynchronously. The first touch or
 * restore scales it to the view width and builds a grid mosaic copy. Every stroke path is drawn
 * into an offscreen mask, and the mosaic is composited through that mask with DST_IN into the
 * bitmap that onDraw shows. Touches pass through until setIntercept(false) is called; undo,
 * resetCurrent and restore edit the segment lists and then redraw from scratch.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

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
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;

import java.util.ArrayList;
import java.util.List;

/**
 * Only masked mosaic pixels are drawn; everything outside the strokes stays transparent in the
 * composite.
 */
public class MosaicView extends View {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * Stroke paint shared by touch drawing and compositing; updateMosaic sets a transfer mode on
     * it briefly and clears it again so later strokes draw normally.
     */
    private Paint mPaint;
    /**
     * Side length in pixels of each square mosaic cell.
     */
    private int mMosaicGridWidth;
    /**
     * Source image; generateMosaicBitmap replaces it with a copy scaled to the view width.
     */
    private Bitmap mBitmap;
    /**
     * Alpha mask of all stroke paths at the mosaic's size; its colour never shows because DST_IN
     * reads only alpha.
     */
    private Bitmap mTouchBitmap;
    /**
     * Pixelated copy of the source, built lazily and recycled when a new image arrives so it is
     * rebuilt from that image.
     */
    private Bitmap mMosaicBitmap;
    private Bitmap mCompositeBitmap;
    private Path mCurrentPath = new Path();
    private List<MosaicSegment> mMosaicSegments = new ArrayList<>();
    private List<MosaicSegment.PointAndTime> pointAndTimes = new ArrayList<>();
    /**
     * Strokes added since the last setIntercept call, a subset of mMosaicSegments that
     * resetCurrent removes.
     */
    private List<MosaicSegment> mCurrentMosaicSegments=new ArrayList<>();
    /**
     * Event time of the last ACTION_DOWN; sample times are stored as offsets from it, so the first
     * point has time 0.
     */
    private long downTime;

    private ImageOptions options;

    /**
     * Starts true, so the view ignores touches until told otherwise.
     */
    private boolean intercept = true;


    public MosaicView(Context context) {
        super(context);
        init();
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MosaicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // Rounds polyline corners with a radius of 10 px so strokes built from move samples look
        // smooth.
        mPaint.setPathEffect(new CornerPathEffect(10));
        Resources resources = getResources();
        int strokeWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_touch_stroke_width);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setColor(Color.BLUE);

        mMosaicGridWidth = resources.getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width);

        // Loads are capped at the size BitmapSizeUtil reports for this context.
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(getContext());
        options = new ImageOptions.Builder()
                .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build();
    }

    public void setImagePath(String path) {
        ImageSupport.getImageBitmap(path, options)
                .subscribe(drawable -> {
                    Bitmap bitmap = drawable.getBitmap();
                    if (null == bitmap) {
                        return;
                    }
                    this.mBitmap = bitmap;
                    // Dropping the old mosaic forces genMosaicBitmap to rebuild it from the new
                    // image.
                    if (mMosaicBitmap != null) {
                        mMosaicBitmap.recycle();
                        mMosaicBitmap = null;
                    }
                    // A restore that arrived before any image existed is replayed now and then
                    // discarded.
                    if (null != mDrawingTrack) {
                        restore(mDrawingTrack, mCanvasMake);
                        mDrawingTrack = null;
                    }
                });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCompositeBitmap != null && !mCompositeBitmap.isRecycled()) {
            // Drawn unscaled at the origin; the composite already matches the width-scaled source.
            canvas.drawBitmap(mCompositeBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept) {
            // Returning false lets the events reach views underneath.
            return false;
        }
        // Buffers are ensured before each event; if the view is not laid out or no image has
        // loaded, the mosaic stays null, updateMosaic does nothing, yet the event is still
        // consumed.
        genMosaicBitmap();
        genCompositeBitmap();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath.reset();
                mCurrentPath.moveTo(x, y);
                // A fresh list rather than clear(), because the previous list now belongs to a
                // finished segment.
                pointAndTimes = new ArrayList<>();
                downTime = event.getEventTime();
                pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), 0));
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                pointAndTimes.add(new MosaicSegment.PointAndTime(new Point(x, y), event.getEventTime() - downTime));
                updateMosaic(false);
                postInvalidate();
                break;
            case MotionEvent.ACTION_UP:
                // The path and paint are copied so the mCurrentPath reset and later stroke width
                // changes leave the saved segment unchanged.
                Path path = new Path();
                path.addPath(mCurrentPath);
                Paint paint = new Paint(mPaint);
                MosaicSegment mosaicSegment = new MosaicSegment( path, paint);
                mosaicSegment.setPointAndTimes(pointAndTimes);
                mMosaicSegments.add(mosaicSegment);
                mCurrentMosaicSegments.add(mosaicSegment);
                mCurrentPath.reset();
                updateMosaic(true);
                postInvalidate();
                break;

        }
        return true;
    }


    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
        // Starting a new session: earlier strokes stay in mMosaicSegments but resetCurrent can no
        // longer remove them.
        if (mCurrentMosaicSegments != null) {
            mCurrentMosaicSegments.clear();
        }
    }

    private void updateMosaic(boolean isfinish) {
        if (isBitmapRecycled(mMosaicBitmap)) {
            return;
        }
        if (isBitmapRecycled(mTouchBitmap)) {
            mTouchBitmap = Bitmap.createBitmap(mMosaicBitmap.getWidth(), mMosaicBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        // Every saved segment and the in-progress path are redrawn onto the mask on each call;
        // during a move the mask still holds earlier output, which only grows.
        Canvas canvas = new Canvas(mTouchBitmap);
        //先画路径，后去像素块。dst_in足够使用了
        for (MosaicSegment segment : mMosaicSegments) {
            canvas.drawPath(segment.path, segment.paint);
        }
        canvas.drawPath(mCurrentPath, mPaint);

        genCompositeBitmap();
        genMosaicBitmap();
        canvas.setBitmap(mCompositeBitmap);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawBitmap(mMosaicBitmap, 0, 0, mPaint);
        // DST_IN keeps the mosaic only where the mask is painted, scaled by mask alpha, leaving
        // everything else transparent.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mTouchBitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.save();
        if (!isfinish) {
            return;
        }
        // Recycling the mask on finish means the next update starts from an empty mask, which is
        // what lets undone or reset strokes disappear.
        mTouchBitmap.recycle();
        mTouchBitmap = null;
    }

    /**
     * 生成马赛克的bitmap
     */
    private Bitmap genMosaicBitmap() {
        // Can still return null when generation fails or the view has no size yet.
        if (mMosaicBitmap == null) {
            mMosaicBitmap = generateMosaicBitmap();
        } else {
            if (isBitmapRecycled(mMosaicBitmap)) {
                mMosaicBitmap = generateMosaicBitmap();
            }
        }
        return mMosaicBitmap;
    }

    private Bitmap genCompositeBitmap() {
        // Without a source image the existing composite, possibly null, is returned unchanged.
        if (isBitmapRecycled(mBitmap)) {
            return mCompositeBitmap;
        }
        if (mCompositeBitmap == null || isBitmapRecycled(mCompositeBitmap)) {
            // Sized to the source, which by this point is normally already scaled to the view
            // width.
            mCompositeBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        return mCompositeBitmap;
    }

    private Bitmap generateMosaicBitmap() {
        try {
            //图片处理时根据View的高宽绘制
            int width = getWidth();
            int height = getHeight();
            if (width <= 0 || height <= 0 || mBitmap == null || mBitmap.isRecycled()) {
                return null;
            }
            //按照VIEW的宽度调整一下BITMAP大小
            float scale = width * 1f / mBitmap.getWidth();
            if (scale != 1.0f) {
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, false);
            }
            int originW = mBitmap.getWidth();
            int originH = mBitmap.getHeight();
            //生成一个马赛克图Bitmap
            Bitmap mosaicBitmap = Bitmap.createBitmap(originW, originH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mosaicBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Rounding up covers partial cells at the edges. With a grid of 20 and a height of
            // 1441, nH is 73 and the last row is 1 px tall.
            int nW = (int) Math.ceil(originW * 1f / mMosaicGridWidth);
            int nH = (int) Math.ceil(originH * 1f / mMosaicGridWidth);
            //遍历，相同像素块样式对马赛克进行填色
            for (int i = 0; i < nW; i++) {
                for (int j = 0; j < nH; j++) {
                    int startX = mMosaicGridWidth * i;
                    int startY = mMosaicGridWidth * j;
                    int endX = startX + mMosaicGridWidth;
                    if (endX > originW) {
                        endX = originW;
                    }
                    int endY = startY + mMosaicGridWidth;
                    if (endY > originH) {
                        endY = originH;
                    }
                    // Each cell takes the colour of its top-left pixel; startX and startY are
                    // always inside the bitmap because i and j stay below the ceiling counts.
                    int color = mBitmap.getPixel(startX, startY);
                    Rect rect = new Rect(startX, startY, endX, endY);
                    paint.setColor(color);
                    canvas.drawRect(rect, paint);
                }
            }
            return mosaicBitmap;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isBitmapRecycled(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }


    public void setStrokeWidth(int strokeWidth) {
        mPaint.setStrokeWidth(strokeWidth);
    }

    public void undo() {
        if (mMosaicSegments.isEmpty()) {
            return;
        }
        // Pops the newest stroke from both lists, then rebuilds the mask from the remaining
        // segments.
        mMosaicSegments.remove(mMosaicSegments.size() - 1);
        if (mCurrentMosaicSegments.isEmpty() != true) {
            mCurrentMosaicSegments.remove(mCurrentMosaicSegments.size() - 1);
        }
        updateMosaic(true);
        postInvalidate();
    }

    public void resetCurrent() {
        if (mCurrentMosaicSegments.isEmpty()) return;
        // Removal matches by object identity, since MosaicSegment does not override equals.
        mMosaicSegments.removeAll(mCurrentMosaicSegments);
        mCurrentMosaicSegments.clear();
        updateMosaic(true);
        postInvalidate();
    }
    /**
     * Returns the live list, so callers see later edits.
     */
    public List<MosaicSegment> getMosaicSegments() {
        return mMosaicSegments;
    }

    DrawingTrack mDrawingTrack = null;
    CanvasMake mCanvasMake = null;
    public void restore(DrawingTrack drawingTrack, CanvasMake mCanvasMake) {
        // Without an image nothing can render, so the track is stashed for setImagePath to replay.
        if(mBitmap == null) {
            mDrawingTrack = drawingTrack;
            this.mCanvasMake = mCanvasMake;
            return;
        }
        for (Node node : drawingTrack.getChildNodes()) {
            if(node instanceof PathShape2D) {
                PathShape2D pathShape2D = (PathShape2D) node;
                // Changes the shared paint, so strokes drawn after a restore use the last restored
                // width.
                mPaint.setStrokeWidth(pathShape2D.getStrokeWidth());
                Paint paint = new Paint(mPaint);
                Path path = new Path();
                // stored as x, y, time triples
                float[] mosaicPoints = (float[]) pathShape2D.getPath().getObjectProperty(256);
                List<MosaicSegment.PointAndTime> points = new ArrayList<>();
                if (mosaicPoints != null && mosaicPoints.length > 0) {
                    // Integer division drops any trailing partial triple; 7 values give 2 points.
                    for(int i=0;i<mosaicPoints.length / 3; ++i) {
                        if (i == 0) {
                            path.moveTo(mosaicPoints[i * 3 ], mosaicPoints[i * 3 + 1]);
                        } else {
                            path.lineTo(mosaicPoints[i * 3 ], mosaicPoints[i * 3 + 1]);
                        }
                        // Coordinates are truncated to ints for the point list, while the path
                        // keeps float precision.
                        points.add(new MosaicSegment.PointAndTime(new Point((int) mosaicPoints[i * 3 ], (int) mosaicPoints[i * 3 + 1]), (long) mosaicPoints[i * 3 + 2]));
                    }
                }
                MosaicSegment mSegment = new MosaicSegment(path, paint);
                mSegment.setPointAndTimes(points);
                mMosaicSegments.add(mSegment);

                // Restored strokes also count as current, so resetCurrent removes them too.
                mCurrentMosaicSegments.add(mSegment);
            }
        }

        // Rendering is deferred through post so it runs later on the view's thread instead of
        // inside the caller.
        post(() -> {
            genMosaicBitmap();
            genCompositeBitmap();
            updateMosaic(true);
            postInvalidate();
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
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
        // The source is recycled too, so after reattaching, strokes render only once setImagePath
        // loads an image again.
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * One finished stroke: the path and paint replayed into the mask, plus the raw touch samples
     * behind them.
     */
    public static class MosaicSegment {
        public Path path;
        public Paint paint;

        static {
            Dog.watch(143, "com.taobao.android:taopai_business");
        }

        public List<PointAndTime> getPointAndTimes() {
            return pointAndTimes;
        }

        public void setPointAndTimes(List<PointAndTime> pointAndTimes) {
            this.pointAndTimes = pointAndTimes;
        }

        public List<MosaicSegment.PointAndTime> pointAndTimes;

        public MosaicSegment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }


        /**
         * A touch sample with its time in milliseconds since the stroke's ACTION_DOWN.
         */
        public static class PointAndTime {
            static {
                Dog.watch(143, "com.taobao.android:taopai_business");
            }

            public PointAndTime(Point point, long time) {
                this.point = point;
                this.time = time;
            }

            public Point point;
            public long time;
        }
    }


}

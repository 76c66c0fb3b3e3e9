// Stand-in for the IM SDK class IntensifyImageDelegate (com.alibaba.mobileim.fundamental.widget.feature.load.bigimage.IntensifyImageDelegate): the big-image engine; it opens the image with a region decoder on a worker thread, keeps its place and scale in content coordinates, and hands out the tiles (decoded at the sample size that the scale needs, kept in a cache) that cover the visible rect.
package com.alibaba.mobileim.fundamental.widget.feature.load.bigimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IntensifyImageDelegate {

    /** What the engine asks of its view. */
    public interface Callback {
        void onRequestInvalidate();

        boolean onRequestAwakenScrollBars();

        void onScaleChange(float scale);
    }

    /** Told on the main thread whether the image could be opened. */
    public interface DecodeCallback {
        void onSuccess();

        void onFail();
    }

    /** One tile: its bitmap, the part of it drawn, and where in content coordinates. */
    public static class ImageDrawable {
        public Bitmap mBitmap;
        public Rect mSrc;
        public Rect mDst;

        ImageDrawable(Bitmap bitmap, Rect src, Rect dst) {
            mBitmap = bitmap;
            mSrc = src;
            mDst = dst;
        }
    }

    private static final int TILE_SIZE = 256;
    private static final ExecutorService DECODER = Executors.newSingleThreadExecutor();

    private final DisplayMetrics mDisplayMetrics;
    private final Callback mCallback;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> mTiles;

    private volatile BitmapRegionDecoder mImage;
    private Object mSource;
    private int mLoadId;
    private int mWidth;
    private int mHeight;

    private IntensifyImage.ScaleType mScaleType = IntensifyImage.ScaleType.FIT_CENTER;
    private float mScale = 1.f;
    private float mBaseScale = 1.f;
    private float mMinimumScale = 0.f;
    private float mMaximumScale = Float.MAX_VALUE;
    private final RectF mImageArea = new RectF();
    private final Rect mBaseRect = new Rect();
    private boolean mPlaced;

    public IntensifyImageDelegate(DisplayMetrics metrics, Callback callback) {
        mDisplayMetrics = metrics;
        mCallback = callback;
        int cacheBytes = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
        mTiles = new LruCache<String, Bitmap>(cacheBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public BitmapRegionDecoder getmImage() {
        return mImage;
    }

    public void load(String path) {
        load(path, null);
    }

    public void load(String path, DecodeCallback callback) {
        open(new File(path), callback);
    }

    public void load(File file) {
        open(file, null);
    }

    public void load(InputStream inputStream) {
        open(inputStream, null);
    }

    private synchronized void open(final Object source, final DecodeCallback callback) {
        final int loadId = ++mLoadId;
        closeImage();
        mSource = source;
        mPlaced = false;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                BitmapRegionDecoder decoder = null;
                try {
                    decoder = newDecoder(source);
                } catch (IOException e) {
                    decoder = null;
                }
                final BitmapRegionDecoder opened = decoder;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (IntensifyImageDelegate.this) {
                            if (loadId != mLoadId) {
                                if (opened != null) {
                                    opened.recycle();
                                }
                                return;
                            }
                            if (opened != null) {
                                mImage = opened;
                                mWidth = opened.getWidth();
                                mHeight = opened.getHeight();
                            }
                        }
                        if (callback != null) {
                            if (opened != null) {
                                callback.onSuccess();
                            } else {
                                callback.onFail();
                            }
                        }
                        mCallback.onRequestInvalidate();
                    }
                });
            }
        });
    }

    private BitmapRegionDecoder newDecoder(Object source) throws IOException {
        if (source instanceof File) {
            return BitmapRegionDecoder.newInstance(((File) source).getAbsolutePath(), false);
        }
        if (source instanceof InputStream) {
            // The stream can be read once: its bytes are kept so a detached view can reopen it.
            InputStream in = (InputStream) source;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            byte[] bytes = out.toByteArray();
            synchronized (this) {
                if (mSource == source) {
                    mSource = bytes;
                }
            }
            return BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
        }
        if (source instanceof byte[]) {
            byte[] bytes = (byte[]) source;
            return BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
        }
        return null;
    }

    private synchronized void closeImage() {
        if (mImage != null) {
            mImage.recycle();
            mImage = null;
        }
        mTiles.evictAll();
    }

    /** Reopens the image that a detach closed. */
    public synchronized void onAttached() {
        if (mImage == null && mSource != null) {
            open(mSource, null);
        }
    }

    /** Closes the decoder and drops the tiles; the source is kept for onAttached. */
    public synchronized void onDetached() {
        mLoadId++;
        closeImage();
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getImageWidth() {
        return Math.round(mImageArea.width());
    }

    public int getImageHeight() {
        return Math.round(mImageArea.height());
    }

    public RectF getImageArea() {
        return new RectF(mImageArea);
    }

    public int getHorizontalOffset(int scrollX) {
        return Math.round(scrollX - mImageArea.left);
    }

    public int getVerticalOffset(int scrollY) {
        return Math.round(scrollY - mImageArea.top);
    }

    public float getScale() {
        return mScale;
    }

    public float getBaseScale() {
        return mBaseScale;
    }

    public void setScaleType(IntensifyImage.ScaleType scaleType) {
        mScaleType = scaleType;
        mPlaced = false;
        mCallback.onRequestInvalidate();
    }

    public IntensifyImage.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setMinimumScale(float minimumScale) {
        mMinimumScale = minimumScale;
    }

    public void setMaximumScale(float maximumScale) {
        mMaximumScale = maximumScale;
    }

    public float getMinimumScale() {
        return mMinimumScale;
    }

    public float getMaximumScale() {
        return mMaximumScale;
    }

    public void setScale(float newScale) {
        scale(newScale / mScale, mImageArea.centerX(), mImageArea.centerY());
    }

    /** Scales by {@code factor} about the focus, within the minimum and maximum scale. */
    public void scale(float factor, float focusX, float focusY) {
        float target = Math.max(mMinimumScale, Math.min(mMaximumScale, mScale * factor));
        float ratio = target / mScale;
        if (ratio == 1.f || mWidth == 0 || mHeight == 0) {
            return;
        }
        mScale = target;
        mImageArea.set(focusX - (focusX - mImageArea.left) * ratio,
                focusY - (focusY - mImageArea.top) * ratio,
                focusX - (focusX - mImageArea.left) * ratio + mWidth * mScale,
                focusY - (focusY - mImageArea.top) * ratio + mHeight * mScale);
        mCallback.onScaleChange(mScale);
        mCallback.onRequestInvalidate();
    }

    /** The scroll that the drag may make: none on an axis where the image fits, else up to the image's edge. */
    public Point damping(Rect rect, float distanceX, float distanceY) {
        float dx = 0, dy = 0;
        if (mImageArea.width() > rect.width()) {
            dx = Math.max(mImageArea.left - rect.left, Math.min(mImageArea.right - rect.right, distanceX));
        }
        if (mImageArea.height() > rect.height()) {
            dy = Math.max(mImageArea.top - rect.top, Math.min(mImageArea.bottom - rect.bottom, distanceY));
        }
        mCallback.onRequestAwakenScrollBars();
        return new Point(Math.round(dx), Math.round(dy));
    }

    /** Brings the image back to the base scale if below it, and centres or aligns it with the rect. */
    public void zoomHoming(Rect rect) {
        if (mScale < mBaseScale) {
            scale(mBaseScale / mScale, mImageArea.centerX(), mImageArea.centerY());
        }
        float dx = 0, dy = 0;
        if (mImageArea.width() <= rect.width()) {
            dx = rect.exactCenterX() - mImageArea.centerX();
        } else if (mImageArea.left > rect.left) {
            dx = rect.left - mImageArea.left;
        } else if (mImageArea.right < rect.right) {
            dx = rect.right - mImageArea.right;
        }
        if (mImageArea.height() <= rect.height()) {
            dy = rect.exactCenterY() - mImageArea.centerY();
        } else if (mImageArea.top > rect.top) {
            dy = rect.top - mImageArea.top;
        } else if (mImageArea.bottom < rect.bottom) {
            dy = rect.bottom - mImageArea.bottom;
        }
        if (dx != 0 || dy != 0) {
            mImageArea.offset(dx, dy);
            mCallback.onRequestInvalidate();
        }
    }

    /** Scales to {@code scale} about the focus, then homes the image. */
    public void zoomScale(Rect rect, float scale, float focusX, float focusY) {
        scale(scale / mScale, focusX, focusY);
        zoomHoming(rect);
    }

    /** The next step of the double-tap zoom: base, twice, four times the base (within the maximum), then back. */
    public float getNextStepScale(Rect rect) {
        float step = mBaseScale;
        while (step <= mScale + 0.01f * mBaseScale) {
            step *= 2;
            if (step > mMaximumScale || step > mBaseScale * 4 + 0.01f * mBaseScale) {
                return mBaseScale;
            }
        }
        return step;
    }

    /** The base scale that the scale type gives for the rect. */
    private float baseScale(Rect rect) {
        float sx = (float) rect.width() / mWidth;
        float sy = (float) rect.height() / mHeight;
        switch (mScaleType) {
            case NONE:
                return 1.f;
            case CENTER_CROP:
                return Math.max(sx, sy);
            case CENTER_INSIDE:
                return Math.min(1.f, Math.min(sx, sy));
            case FIT_AUTO:
                return sx;
            case FIT_CENTER:
            default:
                return Math.min(sx, sy);
        }
    }

    /** The tiles that cover the part of the image inside the visible rect. */
    public synchronized List<ImageDrawable> obtainImageDrawables(Rect rect) {
        List<ImageDrawable> drawables = new ArrayList<>();
        BitmapRegionDecoder image = mImage;
        if (image == null || mWidth == 0 || mHeight == 0 || rect.isEmpty()) {
            return drawables;
        }
        if (!mPlaced || rect.width() != mBaseRect.width() || rect.height() != mBaseRect.height()) {
            mPlaced = true;
            mBaseRect.set(rect);
            mBaseScale = baseScale(rect);
            mScale = mBaseScale;
            float w = mWidth * mScale, h = mHeight * mScale;
            float left = mScaleType == IntensifyImage.ScaleType.FIT_AUTO ? rect.left : rect.exactCenterX() - w / 2;
            float top = h <= rect.height() || mScaleType != IntensifyImage.ScaleType.FIT_AUTO ? rect.exactCenterY() - h / 2 : rect.top;
            mImageArea.set(left, top, left + w, top + h);
            mCallback.onScaleChange(mScale);
        }
        RectF visible = new RectF(rect);
        if (!visible.intersect(mImageArea)) {
            return drawables;
        }
        int sample = 1;
        while (sample * 2 * mScale <= 1.f) {
            sample *= 2;
        }
        int tile = TILE_SIZE * sample;
        int fromX = (int) ((visible.left - mImageArea.left) / mScale);
        int fromY = (int) ((visible.top - mImageArea.top) / mScale);
        int toX = (int) Math.ceil((visible.right - mImageArea.left) / mScale);
        int toY = (int) Math.ceil((visible.bottom - mImageArea.top) / mScale);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        for (int row = Math.max(0, fromY / tile); row * tile < Math.min(toY, mHeight); row++) {
            for (int col = Math.max(0, fromX / tile); col * tile < Math.min(toX, mWidth); col++) {
                Rect region = new Rect(col * tile, row * tile,
                        Math.min(mWidth, (col + 1) * tile), Math.min(mHeight, (row + 1) * tile));
                String key = sample + ":" + row + ":" + col;
                Bitmap bitmap = mTiles.get(key);
                if (bitmap == null || bitmap.isRecycled()) {
                    bitmap = image.decodeRegion(region, options);
                    if (bitmap == null) {
                        continue;
                    }
                    mTiles.put(key, bitmap);
                }
                Rect dst = new Rect(Math.round(mImageArea.left + region.left * mScale),
                        Math.round(mImageArea.top + region.top * mScale),
                        Math.round(mImageArea.left + region.right * mScale),
                        Math.round(mImageArea.top + region.bottom * mScale));
                drawables.add(new ImageDrawable(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst));
            }
        }
        return drawables;
    }
}

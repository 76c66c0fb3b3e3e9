/*
 * Turns a bitmap into the configured avatar shape (unchanged, rounded corners or circle) and
 * stores the result in an optional bitmap cache, then reads it back by key. setCacheBitmap runs
 * the shape step before saving, so the cache holds only shaped bitmaps and getCacheBitmap returns
 * them as stored. Shape, padding and corner radius are fixed at construction.
 */
package com.alibaba.mobileim.widget.imagehandler;

import android.graphics.Bitmap;

import com.alibaba.mobileim.utility.IMBitmapCache;
import com.alibaba.mobileim.utility.IMImageUtils;
import com.alibaba.mobileim.widget.imageload.ImageHandler;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 头像处理类，转换bitmap为圆角或圆形
 */
public class AvatarImageHandler implements ImageHandler {

    protected IMBitmapCache bitmapCache;
    /**
     * Holds one of the SHAPE_ constants; it stays SHAPE_NORMAL (0) with the one-argument
     * constructor, and any unknown value also leaves the bitmap unchanged.
     */
    protected int mShape;
    public static final int SHAPE_NORMAL = 0;
    public static final int SHAPE_ROUNDED = 1;
    public static final int SHAPE_CIRCLE = 2;
    /**
     * Only the circle shape reads this padding.
     */
    protected int mPadding;

    static {
        ReportUtil.addClassCallTime(-1011566619);
        ReportUtil.addClassCallTime(355590560);
    }

    public AvatarImageHandler(IMBitmapCache bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public AvatarImageHandler(IMBitmapCache bitmapCache, int shape, int padding) {
        this.bitmapCache = bitmapCache;
        this.mShape = shape;
        this.mPadding = padding;
    }

    /**
     * Passing false keeps the shape normal, so roundPixels is stored but never used.
     */
    public AvatarImageHandler(IMBitmapCache bitmapCache, boolean shape, int roundPixels) {
        this.bitmapCache = bitmapCache;
        if (shape) {
            this.mShape = SHAPE_ROUNDED;
        }
        this.roundPixels = roundPixels;
    }

    /**
     * 将转换成对应形状后的头像放入缓存
     */
    @Override
    public Bitmap setCacheBitmap(String obj, Bitmap bitmap) {

        if (bitmap == null) {
            return null;
        }

        // For the rounded and circle shapes the input bitmap is recycled, so callers must not use
        // the bitmap they passed in after this call.
        bitmap = getShapeBitmap(bitmap);

        if (bitmap == null) {
            return null;
        }

        // Without a cache the shaped bitmap is still returned, just not stored.
        if (bitmapCache != null) {
            bitmapCache.save(obj, bitmap);
        }
        return bitmap;
    }

    private Bitmap getShapeBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (mShape == SHAPE_ROUNDED) {
                Bitmap roundBitmap;
                // A radius of 0 selects the utility overload that takes no radius.
                if (roundPixels != 0) {
                    roundBitmap = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth(), roundPixels);
                } else {
                    roundBitmap = IMImageUtils.getRoundBitmap(bitmap, bitmap.getWidth());
                }
                bitmap.recycle();
                return roundBitmap;
            } else if (mShape == SHAPE_CIRCLE) {
                // The radius is half the width, so a 100px-wide bitmap gives 50; the height is not
                // considered.
                Bitmap circleBitmap = IMImageUtils.getCircleBitmap(bitmap, bitmap.getWidth() / 2, mPadding);
                bitmap.recycle();
                return circleBitmap;
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap getCacheBitmap(String obj) {
        return bitmapCache != null ? bitmapCache.get(obj) : null;
    }

    /**
     * Corner radius in pixels, set only by the boolean constructor and read only for
     * SHAPE_ROUNDED.
     */
    private int roundPixels;
}

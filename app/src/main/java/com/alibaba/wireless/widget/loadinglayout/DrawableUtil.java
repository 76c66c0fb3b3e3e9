/*
 * Renders a loading image in which a cover drawable is revealed from the bottom up over a back
 * drawable, keeping one bitmap per reveal height. getLoadingBitmap is the entry point: it returns
 * the cached bitmap for the height, or calls cacheDrawable to paint and store a new one. The cache
 * is an LruCache whose budget is measured in bitmap bytes. Each method first asks
 * InstrumentAPI.support whether the static $surgeonFlag hook handles its id, and if it does,
 * returns what surgeon$dispatch gives instead of running its own body.
 */
package com.alibaba.wireless.widget.loadinglayout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.collection.LruCache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public class DrawableUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * cacheDrawable sizes its output from the cover's intrinsic width and height, so the cover
     * must report positive intrinsic dimensions for Bitmap.createBitmap to succeed.
     */
    public DrawableUtil(Drawable backDrawable, Drawable coverDrawable) {
        this.backDrawable = backDrawable;
        this.coverDrawable = coverDrawable;
    }

    private Drawable backDrawable;
    private Drawable coverDrawable;

    /**
     * Budget of 4,194,304 units; because sizeOf returns byte counts, the cache holds about 4 MiB
     * of bitmaps before it evicts the least recently used ones.
     */
    int cacheSize = 1024 * 1024 * 4;
    private LruCache<Integer, Bitmap> bitmapLruCache = new LruCache<Integer, Bitmap>(cacheSize) {
        private static transient ISurgeon $surgeonFlag;

        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this, key, value});
            }
            // Counting bytes rather than entries ties the budget to pixel memory: a 200x100
            // ARGB_8888 bitmap costs 80,000.
            return value.getByteCount();
        }
    };


    /**
     * Paints the frame for revealHeight at the cover's intrinsic size, then stores it under that
     * height and returns the cached entry.
     */
    private Bitmap cacheDrawable(int revealHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this, revealHeight});
        }
        int width = coverDrawable.getIntrinsicWidth();
        int height = coverDrawable.getIntrinsicHeight();

        Bitmap.Config config;
        // An opaque cover needs no alpha channel, so RGB_565 is used to halve memory: 2 bytes per
        // pixel instead of 4.
        if (coverDrawable.getOpacity() != PixelFormat.OPAQUE)
            config = Bitmap.Config.ARGB_8888;
        else
            config = Bitmap.Config.RGB_565;


        Bitmap bitmap = Bitmap.createBitmap(width, height, config);

        Canvas canvas = new Canvas(bitmap);
        // At or past full height the frame is only the cover, and the back drawable is not drawn.
        if (revealHeight >= height) {
            coverDrawable.setBounds(0, 0, width, height);
            coverDrawable.draw(canvas);
        } else {
            // Otherwise the back drawable is painted first at its own intrinsic size, and the
            // revealed part of the cover is laid over it.
            backDrawable.setBounds(0, 0, backDrawable.getIntrinsicWidth(), backDrawable.getIntrinsicHeight());
            backDrawable.draw(canvas);
            // A revealHeight of zero or less leaves the back drawable alone in the frame.
            if (revealHeight > 0) {
                Bitmap perDrawableb = Bitmap.createBitmap(width, revealHeight, config);
                Canvas c1 = new Canvas(perDrawableb);
                // Shifting the cover's bounds up by height - revealHeight keeps only its bottom
                // revealHeight rows in the strip: with height 100 and revealHeight 30 the bounds
                // run from -70 to 30, so cover rows 70 to 99 land in the strip.
                coverDrawable.setBounds(0, revealHeight - height, width, revealHeight);
                coverDrawable.draw(c1);
                // The strip is pasted at the bottom of the frame (y = 100 - 30 = 70 in that
                // example), then recycled because its pixels now live in the frame.
                canvas.drawBitmap(perDrawableb, 0, bitmap.getHeight() - perDrawableb.getHeight(), null);
                perDrawableb.recycle();
            }

        }
        bitmapLruCache.put(revealHeight, bitmap);

        return bitmapLruCache.get(revealHeight);

    }

    public Bitmap getLoadingBitmap(int revealHeight) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{this, revealHeight});
        }
        Bitmap b = bitmapLruCache.get(revealHeight);
        // A recycled bitmap cannot be drawn, so it is rebuilt and its cache entry replaced, just
        // as on a miss.
        if (b == null || b.isRecycled()) {
            return cacheDrawable(revealHeight);
        }
        return b;
    }
}

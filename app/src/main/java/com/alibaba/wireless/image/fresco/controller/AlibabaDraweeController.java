/*
 * Keeps weak handles to the last static bitmap this Fresco pipeline controller turned into a
 * drawable, so callers can read it back later. createDrawable records the bitmap and its closeable
 * reference before handing the image to the superclass, getFetchBitmap and getCloseableImage read
 * those handles, and release drops them. The handles are weak, so the getters return null once the
 * garbage collector has cleared them, even between a draw and a release. A url string is also
 * stored through setUrl and getUrl.
 */
package com.alibaba.wireless.image.fresco.controller;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableList;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;

public class AlibabaDraweeController extends PipelineDraweeController {

    private String url = "";
    /**
     * Weak so that this controller never keeps the decoded bitmap alive on its own; null until a
     * bitmap image has been drawn.
     */
    private WeakReference<Bitmap> mFetchBitmap = null;
    private WeakReference<CloseableReference<CloseableImage>> mFetchImage = null;

    public AlibabaDraweeController(Resources resources, DeferredReleaser deferredReleaser,
                                   DrawableFactory animatedDrawableFactory, Executor uiThreadExecutor,
                                   MemoryCache<CacheKey, CloseableImage> memoryCache, ImmutableList<DrawableFactory> drawableFactories) {
        super(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache, drawableFactories);
    }
    @Override
    protected Drawable createDrawable(CloseableReference<CloseableImage> closeableObject) {
        // Only static bitmaps are recorded; for other image types the fields are cleared.
        CloseableImage closeableImage = closeableObject.get();

        if (closeableImage instanceof CloseableBitmap) {
            // The instanceof check above makes this cast valid; only the underlying Bitmap is
            // kept, and nothing is copied here.
            this.mFetchBitmap = new WeakReference<Bitmap>(((CloseableBitmap) closeableImage).getUnderlyingBitmap());
            // Holds the same reference object the pipeline passed in; this class neither clones
            // nor closes it.
            this.mFetchImage = new WeakReference<CloseableReference<CloseableImage>>(closeableObject);

        } else {
            this.mFetchBitmap = null;
            this.mFetchImage = null;
        }

        // Recording happens first, so the fields already describe this image when the superclass
        // builds the drawable.
        return super.createDrawable(closeableObject);
    }

    public Bitmap getFetchBitmap() {

        if (mFetchBitmap != null) {
            Bitmap fetch = mFetchBitmap.get();
            if (fetch != null) {
                // Passes the live bitmap through Bitmap.createBitmap rather than returning the
                // cached object directly.
                return Bitmap.createBitmap(fetch);
            }
        }
        return null;
    }

    public CloseableReference<CloseableImage> getCloseableImage() {
        // Null both before any bitmap was drawn and after the weak reference has been cleared.
        return this.mFetchImage == null ? null : this.mFetchImage.get();
    }

    @Override
    public void release() {
        super.release();

        // Cleared after the superclass release, so neither getter returns an image from before the
        // release.
        this.mFetchBitmap = null;
        this.mFetchImage = null;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

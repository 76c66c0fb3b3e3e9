/*
 * Builds the controllers that the supplier's builders hand out, each one an
 * AlibabaDraweeController. The constructor runs the parent's init with the pipeline's memory cache
 * and stores four of its arguments in fields. internalCreateController then builds each controller
 * from those stored fields, plus the memory cache and drawable factories it receives on every
 * call.
 */
package com.alibaba.wireless.image.fresco.controller;

import android.content.res.Resources;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.internal.ImmutableList;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.imagepipeline.cache.MemoryCache;
import com.facebook.imagepipeline.drawable.DrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;

/**
 * Replaces the default factory so newController returns AlibabaDraweeController.
 */
public class AlibabaDraweeControllerFactory extends PipelineDraweeControllerFactory {
    /**
     * These four fields are set once in the constructor and read only by internalCreateController;
     * nothing here reassigns them afterwards.
     */
    private Resources mResources;
    private DeferredReleaser mDeferredReleaser;
    private DrawableFactory mAnimatedDrawableFactory;
    private Executor mUiThreadExecutor;

    public AlibabaDraweeControllerFactory(Resources resources, DeferredReleaser deferredReleaser,
                                          DrawableFactory animatedDrawableFactory, Executor uiThreadExecutor,
                                          MemoryCache<CacheKey, CloseableImage> memoryCache) {
        // The two trailing nulls go straight to the parent's init. The memory cache is handed only
        // to init and is not kept in a field here.
        init(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor, memoryCache, null, null);
        // Copies of the constructor arguments are kept here so newController can pass the same
        // values to each new controller.
        this.mResources = resources;
        this.mDeferredReleaser = deferredReleaser;
        this.mAnimatedDrawableFactory = animatedDrawableFactory;
        this.mUiThreadExecutor = uiThreadExecutor;
    }

    @Override
    protected PipelineDraweeController internalCreateController(Resources resources, DeferredReleaser deferredReleaser,
                                                  DrawableFactory animatedDrawableFactory, Executor uiThreadExecutor,
                                                  MemoryCache<CacheKey, CloseableImage> memoryCache,
                                                  ImmutableList<DrawableFactory> drawableFactories) {
        // This call ignores its own resources, releaser, animated drawable factory and executor
        // arguments in favour of the stored fields. memoryCache and drawableFactories come from
        // the caller.
        return new AlibabaDraweeController(mResources, mDeferredReleaser, mAnimatedDrawableFactory,
                mUiThreadExecutor,
                memoryCache, drawableFactories);
    }


}

package com.alibaba.wireless.image.fresco.controller;

import android.content.res.Resources;

import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.imagepipeline.animated.factory.AnimatedDrawableFactory;
import com.facebook.imagepipeline.image.CloseableImage;

import java.util.concurrent.Executor;

/**
 * Replaces the default factory so newController returns AlibabaDraweeController.
 */
public class AlibabaDraweeControllerFactory extends PipelineDraweeControllerFactory {
    private Resources mResources;
    private DeferredReleaser mDeferredReleaser;
    private AnimatedDrawableFactory mAnimatedDrawableFactory;
    private Executor mUiThreadExecutor;

    public AlibabaDraweeControllerFactory(Resources resources, DeferredReleaser deferredReleaser,
                                          AnimatedDrawableFactory animatedDrawableFactory, Executor uiThreadExecutor) {
        super(resources, deferredReleaser, animatedDrawableFactory, uiThreadExecutor);
        // Copies of the constructor arguments are kept here so newController can pass the same
        // values to each new controller.
        this.mResources = resources;
        this.mDeferredReleaser = deferredReleaser;
        this.mAnimatedDrawableFactory = animatedDrawableFactory;
        this.mUiThreadExecutor = uiThreadExecutor;
    }

    @Override
    public PipelineDraweeController newController(Supplier<DataSource<CloseableReference<CloseableImage>>> dataSourceSupplier,
                                                  String id, Object callerContext) {
        return new AlibabaDraweeController(mResources, mDeferredReleaser, mAnimatedDrawableFactory,
                mUiThreadExecutor,
                dataSourceSupplier, id, callerContext);
    }


}

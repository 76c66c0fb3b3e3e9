/*
 * Supplies a new controller builder on each get call, all sharing one image pipeline and one
 * AlibabaDraweeControllerFactory that are set up once in the constructor. The shorter constructors
 * fill in the shared ImagePipelineFactory instance and then a null listener set, so every path
 * ends in the three-argument constructor. Builders handed out later all use the same factory and
 * bound listener set.
 */
package com.alibaba.wireless.image.fresco.controller;

import android.content.Context;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.components.DeferredReleaser;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import java.util.Set;

public class AlibabaDraweeControllerBuilderSupplier implements Supplier {
    private final Context mContext;
    private final ImagePipeline mImagePipeline;
    private final AlibabaDraweeControllerFactory mPipelineDraweeControllerFactory;
    private final Set<ControllerListener> mBoundControllerListeners;

    /**
     * Uses the shared ImagePipelineFactory instance.
     */
    public AlibabaDraweeControllerBuilderSupplier(Context context) {
        // Takes the process-wide factory instance, so that instance must be usable by the time
        // this constructor runs.
        this(context, ImagePipelineFactory.getInstance());
    }

    public AlibabaDraweeControllerBuilderSupplier(Context context,
                                                  ImagePipelineFactory imagePipelineFactory) {
        this(context, imagePipelineFactory, null);
    }

    public AlibabaDraweeControllerBuilderSupplier(Context context,
                                                  ImagePipelineFactory imagePipelineFactory,
                                                  Set<ControllerListener> boundControllerListeners) {
        mContext = context;
        // Fetched once, and the same pipeline goes to every builder that get returns.
        mImagePipeline = imagePipelineFactory.getImagePipeline();
        // The controller factory is built from the context's resources and from the pipeline's
        // bitmap memory cache, so all controllers from these builders share that cache.
        mPipelineDraweeControllerFactory = new AlibabaDraweeControllerFactory(
                context.getResources(),
                DeferredReleaser.getInstance(),
                imagePipelineFactory.getAnimatedDrawableFactory(context),
                UiThreadImmediateExecutorService.getInstance(),
                mImagePipeline.getBitmapMemoryCache());
        // May be null when a shorter constructor was used; it is passed on to the builders
        // unchanged.
        mBoundControllerListeners = boundControllerListeners;
    }

    @Override
    public PipelineDraweeControllerBuilder get() {
        // A new builder per call, so builder state set by one caller does not reach another.
        return new AlibabaDraweeControllerBuilder(
                mContext,
                mPipelineDraweeControllerFactory,
                mImagePipeline,
                mBoundControllerListeners);
    }
}

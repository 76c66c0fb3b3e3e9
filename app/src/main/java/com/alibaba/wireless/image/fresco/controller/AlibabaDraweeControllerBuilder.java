/*
 * Builds pipeline drawee controllers from the factory, image pipeline and bound listeners that the
 * supplier hands in, and otherwise behaves like the superclass builder.
 */
package com.alibaba.wireless.image.fresco.controller;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerFactory;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.core.ImagePipeline;

import java.util.Set;

public class AlibabaDraweeControllerBuilder extends PipelineDraweeControllerBuilder{

	public AlibabaDraweeControllerBuilder(Context context,
                                                PipelineDraweeControllerFactory pipelineDraweeControllerFactory,
                                                ImagePipeline imagePipeline, Set<ControllerListener> boundControllerListeners) {
		// The superclass's fifth constructor argument is always given null here; only the four
		// values received are passed through.
		super(context, pipelineDraweeControllerFactory, imagePipeline,
				boundControllerListeners, null);
	}
}

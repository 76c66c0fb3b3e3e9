/*
 * Exposes the pipeline configuration through one static call that delegates to
 * ImagePipelineConfigFactory.
 */
package com.alibaba.wireless.image.fresco.pipelineconfig;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class AlibabaPipelineConfig {
	public static ImagePipelineConfig getPipelineConfig(Context context){
		return ImagePipelineConfigFactory.getImagePipelineConfig(context);
	}
}

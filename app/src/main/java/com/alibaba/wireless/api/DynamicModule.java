/*
 * Annotation type that only holds string constants used as module keys; it declares no elements.
 */
package com.alibaba.wireless.api;

public @interface DynamicModule {

	String DYNAMIC_VIDEO_TOOL = "dynamic_video_tool";
	String DYNAMIC_MAGIC_MAP = "dynamic_magic_map";
	String DYNAMIC_IMVIDEO = "dynamic_imvideo";
	String DYNAMIC_LIVE = "dynamic_live";		
    String DYNAMIC_WW = "dynamic_ww";
	String SDK_DYNAMIC_TAOPAI = "sdk_dynamic_taopai";
	String SDK_DYNAMIC_ARTC = "sdk_dynamic_artc";

}

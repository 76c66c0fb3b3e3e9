package com.alibaba.wireless.video.shortvideo.constant;

/**
 * 短视频参数常量
 */
public class VideoConstant {

	/**
	 * Intent extra key that holds the LoginParam passed to the fragment.
	 */
	public static final String VIDEOPARAM = "key_video_param";

	/**
	 * ut log 页面名称
	 */
	public static final String TAG = "shortvideo";               //ut页面名称

}

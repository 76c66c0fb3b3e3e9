/*
 * Holds integer codes for video encode and upload status messages and for two dialog ids, plus the
 * string key for upload entries in background messages.
 */
package com.alibaba.wireless.constant;

public class QupaiConstant {

	public static final int VIDEO_ENCODE_FISHED = 2;

	/**
	 * 上传完毕
	 */
	public static final int UPLOAD_FISHED = 0;
	/**
	 * 上传错误
	 */
	public static final int MESSAGE_UPLOAD_ERROR = 5;
	/**
	 * 上传状态更新
	 */
	public static final int MESSAGE_UPLOAD_STATUS_CHANGED = 4;

	/**
	 * 显示上传进度对话框
	 */
	public static final int DLG_PUBLISH_PROGRESS = 9;

	/**
	 * 提示确认提示返回的对话框
	 */
	public static final int DLG_CONFIRM_QUIT = 10;

	/**
	 * 后台消息中的key
	 */
	public static final String MEDIA_UPLOAD_KEY = "media_upload";

}

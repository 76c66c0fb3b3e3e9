/*
 * Single-method callback that receives an upload progress value as an int.
 */
package com.alibaba.wireless.fileuploader.model;

public interface ProgressListener {


	/**
	 * <p>
	 * 更新上传进度
	 */
	void onProgress(int progress);
}

/*
 * Single-method callback reporting whether an operation succeeded, plus a resource string.
 */
package com.alibaba.wireless.actionCenter.actions.Album;

public interface BitmapUploadCallback {
	public void onFinish(boolean success, String resource);
}

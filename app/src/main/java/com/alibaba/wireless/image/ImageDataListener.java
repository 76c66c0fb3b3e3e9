/*
 * Callback that receives an image's byte array along with a boolean transcode flag.
 */
package com.alibaba.wireless.image;

public interface ImageDataListener {

	public void onResponse(byte[] imageDatas ,boolean needTranscode);
}

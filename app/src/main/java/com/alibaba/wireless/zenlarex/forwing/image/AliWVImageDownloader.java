/*
 * Fetches image bytes for a URL through ImageService.syncDownloadImageData, looking the service up
 * from ServiceManager on every call.
 */
package com.alibaba.wireless.zenlarex.forwing.image;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;

public class AliWVImageDownloader {
	private final static String TAG = "AliWVImageDownloader";

	public static byte[] downloadImg(String url) {
		if (Global.isDebug()) {
			Log.i(TAG, "downloadImg:" + url);
		}

		byte[] imgData = getImageService().syncDownloadImageData(url);
		// Null or empty data is only logged as a warning and then returned as is, so callers must
		// handle both cases.
		if (imgData == null || imgData.length == 0) {
			Log.w(TAG, "iamge data is empty. " + url);
		}
		return imgData;
	}

	private static ImageService getImageService() {
		return ServiceManager.get(ImageService.class);
	}

}

/*
 * Fills the disk cache for a list of image URLs. Each URL is hashed with MD5 into a file key,
 * downloaded only when DiskCacheTask has no file for that key, and then written through
 * DiskCacheTask.write. Once the loop has finished, the preference under
 * ImageManager.IMAGE_URLS_KEY is set to "download".
 */
package com.alibaba.wireless.v5.home.widget.balloonImage;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import app.orange.Md5Util;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.v5.home.widget.PromotionPreferences;
import com.pnf.dex2jar4;

import java.util.List;

public class ImageDownloadTask implements Runnable {

    private ImageService imageService;
    private List<String> mImageUrls;

    public ImageDownloadTask(List<String> urls) {
        mImageUrls = urls;
        imageService = ServiceManager.get(ImageService.class);
    }

    @Override
    public void run() {
		dex2jar4.b(dex2jar4.a() ? 1 : 0);
		if (mImageUrls != null && mImageUrls.size() > 0) {
			for (int i = 0; i < mImageUrls.size(); i++) {
				String imageUrl = mImageUrls.get(i);
				String fileName = Md5Util.md5(imageUrl);
				// URLs that are already cached are skipped, so running the task again fetches only
				// the missing images.
				if (DiskCacheTask.isEmpty(fileName)) {
					byte[] imageBytes = imageService.syncDownloadImageData(imageUrl);
					DiskCacheTask.write(fileName, imageBytes);
				}
			}
			// 当全部图片下载完成后才将 IMAGE_URLS_KEY 改为 download
			PromotionPreferences.getInstance().setString(ImageManager.IMAGE_URLS_KEY, "download");
		} else if (Global.isDebug()) {
			// An empty or null list only shows a toast, and only in debug builds.
			ToastUtil.showToast("气球的图片数量不符合规范");
		}
    }
}

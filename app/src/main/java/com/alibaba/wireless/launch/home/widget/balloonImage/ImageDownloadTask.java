package com.alibaba.wireless.launch.home.widget.balloonImage;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.launcher.biz.promotion.PromotionPreferences;
import com.alibaba.wireless.util.security.MD5;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

/**
 * Background job that downloads each balloon image URL not yet on disk and stores it under the
 * URL's MD5. When the loop finishes, it records "download" under ImageManager.IMAGE_URLS_KEY.
 */
public class ImageDownloadTask implements Runnable {
    private List<String> mImageUrls;
    private ImageService imageService;

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public ImageDownloadTask(List<String> imageUrls){
        mImageUrls = imageUrls;
        imageService = (ImageService) ServiceManager.get(ImageService.class);
    }
    @Override
    public void run() {
        if(mImageUrls != null && mImageUrls.size() > 0){
            for(int i = 0; i < mImageUrls.size(); i++){
                String url = mImageUrls.get(i);
                String fileName = MD5.getMD5(url);
                // URLs already cached are skipped, so rerunning the task downloads only missing
                // images.
                if(!DiskCacheTask.isEmpty(fileName)){
                    continue;
                }
                byte[] data = imageService.syncDownloadImageData(url);
                if(data == null || data.length == 0){
                    // A null or empty download ends the whole run. Later URLs are not fetched and
                    // the completion marker is not written.
                    return;
                }
                DiskCacheTask.write(fileName,data);
            }
            PromotionPreferences.getInstance().setString(ImageManager.IMAGE_URLS_KEY, "download");
        }else{
            // An empty or null list only shows a toast, and only in debug builds.
            if(Global.isDebug()){
                ToastUtil.showToast("气球的图片数量不符合规范");
            }
        }

    }
}

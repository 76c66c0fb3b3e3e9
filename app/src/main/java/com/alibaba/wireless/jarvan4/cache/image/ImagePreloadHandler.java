/*
 * Tracks image preloads per model key in a process-wide LRU map and starts them through Phenix.
 * batchPreloadImage reads each model's image URL and size from a scene-specific config, optimizes
 * the URL through the Fresco-backed image service, records the entry as started, and marks it
 * successful when Phenix reports every image fetched. Callers use the same key with
 * imagePreloadSuccess or getImageInfo to learn whether the image is ready.
 */
package com.alibaba.wireless.jarvan4.cache.image;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.LruCache;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.jarvan4.cache.BrateFenManager;
import com.alibaba.wireless.jarvan4.cache.config.ImagePreloadConfig;
import com.alibaba.wireless.jarvan4.cache.config.ODImagePreloadConfig;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.HttpsUtil;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;

import java.util.ArrayList;
import java.util.Map;

public class ImagePreloadHandler {

    /**
     * Holds at most 50 entries; an evicted key counts as not preloaded and is fetched again by the
     * next batch.
     */
    private final LruCache<String,ImageInfo> imageInfoMap = new LruCache<>(50);

    private static ImagePreloadHandler preloadHandler;


    public static ImagePreloadHandler getInstance() {
        if (preloadHandler==null){
            // Double-checked lazy creation; the lock is taken on BrateFenManager's class object,
            // not this class.
            synchronized (BrateFenManager.class){
                if (preloadHandler==null){
                    ImagePreloadHandler temp = new ImagePreloadHandler();
                    preloadHandler = temp;
                }
            }
        }
        return preloadHandler;

    }

    public void batchPreloadImage(Map<String,JSONObject> modelMap,String scene){
        ImagePreloadConfig preloadConfig = getPreloadConfig(scene);

        for (Map.Entry<String,JSONObject> entry :modelMap.entrySet()){
            ArrayList<String> preloadImageList = new ArrayList<>();
            final String key = entry.getKey();
            ImageInfo imageInfo = imageInfoMap.get(key);
            // Only a finished success is skipped; an entry still at START, whether in flight or
            // failed, is preloaded again.
            if (imageInfo!=null&&imageInfo.status == ImageInfo.SUCCESS){
                continue;
            }

            JSONObject model = entry.getValue();
            String imageUrl = preloadConfig.getImageUrl(model);
            int width = preloadConfig.getImageWidth(model);
            int height = preloadConfig.getImageHeight(model);
            float imageWindRatio = preloadConfig.getImageRatio(model);

            ImageService imageService = ServiceManager.get(ImageService.class);
            // Without the Fresco-backed service the entry is skipped and nothing is recorded for
            // it.
            if (!(imageService instanceof ImageServiceSupportByFresco)){
                continue;
            }

            ImageServiceSupportByFresco imageServiceSupportByFresco = (ImageServiceSupportByFresco)imageService;

            ImageView imageView = new ImageView(AppUtil.getApplication().getApplicationContext());

            String finalImageUrl = imageServiceSupportByFresco.optimizeUrl(imageUrl, width, height, imageView);
            if (!TextUtils.isEmpty(finalImageUrl)) {
                finalImageUrl = HttpsUtil.fixHttpsScheme(finalImageUrl);
            }else {
                continue;
            }
            preloadImageList.add(finalImageUrl);

            ImageInfo info = new ImageInfo();
            info.imageUrl = finalImageUrl;
            info.ratio = imageWindRatio;
            info.status = ImageInfo.START;

            // Stored before fetch starts so the listener can find it by key; the list holds only
            // this URL, so allSucceeded means this image loaded.
            imageInfoMap.put(key,info);

            Phenix.instance().preload("common",preloadImageList).completeListener(new IPhenixListener<PrefetchEvent>() {
                @Override
                public boolean onHappen(PrefetchEvent event) {
                    // On failure the status stays START; if the key was evicted meanwhile the
                    // lookup returns null and the update is dropped.
                    if (event.allSucceeded){
                        ImageInfo imageInfo = imageInfoMap.get(key);
                        if (imageInfo!=null){
                            imageInfo.status = ImageInfo.SUCCESS;
                        }
                    }
                    return false;
                }
            }).fetch();
        }
    }



    public boolean imagePreloadSuccess(String key){
        ImageInfo imageInfo = imageInfoMap.get(key);
        if (imageInfo!=null&&imageInfo.status== ImageInfo.SUCCESS){
            return true;
        }
        return false;
    }

    public ImageInfo getImageInfo(String key){
        return imageInfoMap.get(key);
    }

    /**
     * Builds a new config on every call; "od" selects the offer-detail config, any other scene,
     * null included, the default one.
     */
    public ImagePreloadConfig getPreloadConfig(String scene){
        if ("od".equals(scene)){
            return new ODImagePreloadConfig();
        }
        return new ImagePreloadConfig();
    }

    public boolean preloadSuccess(String offerId) {
        return false;
    }


    /**
     * Non-static inner class; status starts at START and batchPreloadImage's listener moves it to
     * SUCCESS.
     */
    public class ImageInfo{
        static final int START = 0;

        static final int SUCCESS = 1;

        static final int FAIL = 2;

        public int status = START;
        public String imageUrl;
        public float ratio;
    }
}

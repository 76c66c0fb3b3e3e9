package com.alibaba.wireless.launch.home.widget.balloonImage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.launcher.biz.promotion.PromotionPreferences;
import com.alibaba.wireless.util.timestamp.TimeStampManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides whether balloon images should be fetched or purged, using the balloonV2 end time and
 * images JSON stored by PromotionManager's listener. downloadImage starts ImageDownloadTask on the
 * thread pool when the campaign has not ended and at least one image URL exists. Otherwise it
 * clears the marker and every cached file.
 */
public class ImageManager {
    public static final String IMAGE_URLS_KEY = "balloon_image_urls";
    public static final String BALL_TYPE = "balloonV2";

    static {
        Dog.watch(477, "com.alibaba.wireless:divine_launch");
    }

    public static void clearImage(){
        PromotionPreferences.getInstance().remove(IMAGE_URLS_KEY);
        DiskCacheTask.clear();
    }

    /**
     * 取出当前配置的urls, 做下载动态气球的图片动作
     */
    public static void downloadImage(){
        if(ImageManager.isAvailable()){
            List<String> urls = ImageManager.getImageUrls();
            // An images array with no usable "img" entry yields an empty list and counts as
            // nothing to download.
            if(urls != null && urls.size() >= 1){
                AliThreadPool.runNow(new ImageDownloadTask(urls));
            }else{
                ImageManager.clearImage();
            }
        }else{
            clearImage();
        }
    }
    public static boolean isAvailable(){
        // A missing end time defaults to 0, so any positive server time makes the balloon
        // unavailable. The start time is not checked, so images can be fetched before the campaign
        // starts.
        long endTime = PromotionPreferences.getInstance().getLong(BALL_TYPE + "PromotionEndTime", 0);
        long now = TimeStampManager.getServerTime();
        if(now > endTime){
            return false;
        }

        String imageJson = PromotionPreferences.getInstance().getString(BALL_TYPE + "PromotionImages", "");
        if(TextUtils.isEmpty(imageJson)){
            return false;
        }
        return true;
    }
    /**
     * Returns null when nothing is stored. Unlike getImageUrl, it collects every non-empty "img"
     * whatever its "time", so expired images are downloaded too.
     */
    public static List <String> getImageUrls(){
        String result = PromotionPreferences.getInstance().getString(BALL_TYPE + "PromotionImages", "");
        if(TextUtils.isEmpty(result)){
            return null;
        }
        JSONArray array = JSON.parseArray(result);
        List<String> urls = new ArrayList<>();
        for(Object object : array){
            if(!(object instanceof JSONObject)){
                continue;
            }
            JSONObject imageItem = (JSONObject) object;
            String url = imageItem.getString("img");
            if(!TextUtils.isEmpty(url)){
                urls.add(url);
            }
        }
        return urls;
    }
}

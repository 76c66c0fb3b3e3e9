/*
 * Decides from stored promotion preferences whether the balloon images are still needed, then
 * either starts a background download or clears them. downloadImage checks isAvailable, then
 * getImageUrls, and runs ImageDownloadTask on the thread pool with a non-empty list. If either
 * check fails, clearImage runs instead.
 */
package com.alibaba.wireless.v5.home.widget.balloonImage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.alibaba.wireless.v5.home.widget.PromotionPreferences;

import java.util.ArrayList;
import java.util.List;

public class ImageManager {
    public static final String IMAGE_URLS_KEY = "balloon_image_urls";
    public static final String BALL_TYPE = "balloonV2";

    public static void clearImage() {
        // 先移除 image urls 记录，再清理磁盘缓存
        PromotionPreferences.getInstance().remove(ImageManager.IMAGE_URLS_KEY);
        DiskCacheTask.clear();
    }

    public static void downloadImage() {

        if (!ImageManager.isAvailable()) {
            ImageManager.clearImage();
            return;
        }

        List<String> mImageUrls = ImageManager.getImageUrls();
        if (mImageUrls == null || mImageUrls.size() < 1) {
            ImageManager.clearImage();
            return;
        }
        ImageDownloadTask downloadTask = new ImageDownloadTask(mImageUrls);
        AliThreadPool.runNow(downloadTask);
    }

    /**
     * True only while the server time has not passed the stored end time and the image string is
     * non-empty. With no stored end time the default of 0 keeps it false for any positive server
     * time, while now=1000 with end=1000 still counts as available.
     */
    public static boolean isAvailable() {

        boolean available = false;

        long nowTime = TimeStampManager.getServerTime();
        long endTime = PromotionPreferences.getInstance().getLong(BALL_TYPE + "PromotionEndTime", 0l);
        if (nowTime <= endTime) {
            String linksString = PromotionPreferences.getInstance().getString(BALL_TYPE + "PromotionImages", "");
            if (!TextUtils.isEmpty(linksString)) {
                available = true;
            }
        }

        return available;
    }

    /**
     * Returns null when nothing is stored; otherwise returns the non-empty "img" values of the
     * array's JSON objects. For example, [{"img":"a"},{"img":""},"x"] yields ["a"].
     */
    public static List<String> getImageUrls() {
        String linksString = PromotionPreferences.getInstance().getString(BALL_TYPE + "PromotionImages", "");
        List<String> links = null;
        if (!TextUtils.isEmpty(linksString)) {
            JSONArray promotionLinks = JSON.parseArray(linksString);
            links = new ArrayList<String>();
            for (Object linkObject : promotionLinks) {
                if (linkObject instanceof JSONObject) {
                    String url = ((JSONObject) linkObject).getString("img");
                    if (!TextUtils.isEmpty(url)) {
                        links.add(url);
                    }
                }
            }
        }
        return links;
    }
}

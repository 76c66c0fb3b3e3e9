/*
 * Turns an image URL into a size-optimized URL for the screen width and a given aspect ratio, and
 * can preload that URL through Phenix before it is shown.
 */
package com.alibaba.wireless.jarvan4.cache.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.support.ImageServiceSupportByFresco;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

public class ImagePreloadUtils {

    public static String preloadImage(String url, double ratio) {
        // An empty or null url returns an empty string without preloading.
        if (TextUtils.isEmpty(url))
            return "";

        List<String> temp = new ArrayList<>();
        String destUrl = generateDecideUrl(url, ratio);
        temp.add(destUrl);
        // If no Fresco-backed image service exists, the URL handed to preload is empty.
        Phenix.instance().preload("common", temp).fetch();

        return destUrl;
    }


    /**
     * 用来做图片预下载
     */

    //给一个预估比例，获取url
    public static String generateDecideUrl(String destUrl, double ratio) {
        final int width = DisplayUtil.getScreenWidth();

        // Height is width divided by ratio, truncated: a 1080 pixel screen with ratio 1.5 gives
        // 1080x720.
        return generateDecideUrl(destUrl, width, (int) (width / ratio));
    }

    public static String generateDecideUrl(String destUrl, int width, int height) {
        ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
        if (imageService instanceof ImageServiceSupportByFresco) {
            // A new ImageView on the application context is made just to be passed to optimizeUrl.
            return ((ImageServiceSupportByFresco) imageService).optimizeUrl(destUrl, width, height, new ImageView(AppUtil.getApplication().getApplicationContext()));
        }

        return "";
    }


}

/*
 * Builds the H5 detail and share URLs by appending query parameters to one fixed page address and
 * skipping empty values. It also forms play-token and session ids from a device id and the current
 * time in milliseconds. A float parser falls back to 0.
 */
package com.taobao.avplayer.utils;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 视频地址工程程序类
 *
 */
public class DWStringUtils {
    /**
     * screenType is always the first query parameter, and a null value is written as the text
     * "null".
     */
    public static String getVideoDetailUrl(Activity activity, String userId,
                                           String interactiveVideoId, String videoId,
                                           String videoSource, String from, String contentId,
                                           String screenType, String scm, String pvid, boolean only)  {
        // 这里写死H5入口
        StringBuilder url = new StringBuilder(100);
        url.append("http://h5.m.videoshop.example/dwvideo/detail.html").append("?screenType=").append(screenType);
        // The decor view's system UI flags are added only when there is an activity and userId is
        // non-empty.
        if(activity != null) {
            View decorView = activity.getWindow().getDecorView();
            int systemUi = decorView.getSystemUiVisibility();
            if(!TextUtils.isEmpty(userId)) {
                url.append("&systemUi=").append(systemUi);
            }
        }
        if(!TextUtils.isEmpty(userId)) {
            url.append("&userId=").append(userId);
        }

        if(!TextUtils.isEmpty(interactiveVideoId)) {
            url.append("&interactiveVideoId=").append(interactiveVideoId);
        }
        if(!TextUtils.isEmpty(videoId)) {
            // Only videoId goes through Uri.encode, so callers must pass the other values already
            // URL-safe.
            url.append("&videoId=").append(Uri.encode(videoId));
        }
        if(!TextUtils.isEmpty(videoSource)) {
            url.append("&videoSource=").append(videoSource);
        }
        if(!TextUtils.isEmpty(from)) {
            url.append("&from=").append(from);
        }
        if(!TextUtils.isEmpty(contentId)) {
            url.append("&contentId=").append(contentId);
        }
        if(only) {
            url.append("&onlyShowFullscreen=true");
        }
        if (!TextUtils.isEmpty(scm)) {
            url.append("&scm=").append(scm);
        }
        if (!TextUtils.isEmpty(pvid)) {
            url.append("&pvid=").append(pvid);
        }
        return url.toString();
    }

    public static String getVideoDetailShareUrl(String shortKeyId, String userId) {
        StringBuilder url = new StringBuilder(100);

        url.append("http://h5.m.videoshop.example/dwvideo/detail.html").append("?");
        // With no shortKeyId the query starts with "&userId=", and with neither value the URL ends
        // in a bare "?".
        if(!TextUtils.isEmpty(shortKeyId)) {
            url.append("shortKeyId=").append(shortKeyId);
        }
        if(!TextUtils.isEmpty(userId)) {
            url.append("&userId=").append(userId);
        }

        return url.toString();
    }


    /**
     * 生成播放验证Id：设备Id_时间戳
     *
     * @param utdid 设备Id
     * @return 播放验证Id
     */
    public static String genPlayTokenId(String utdid) {
        // Yields "utdid_millis", or just the millis when utdid is empty, so two calls in the same
        // millisecond with the same utdid collide.
        StringBuilder playTokenId = new StringBuilder(20);
        if(!TextUtils.isEmpty(utdid)) {
            playTokenId.append(utdid);
            playTokenId.append("_");
        }
        playTokenId.append(System.currentTimeMillis());
        return playTokenId.toString();
    }

    public static String genVideoSessionId(String userId, String deviceId) {
        // Yields "android_deviceId_millis", or "android_millis" without a deviceId.
        StringBuilder playTokenId = new StringBuilder("android");
        if(!TextUtils.isEmpty(deviceId)) {
            playTokenId.append("_");
            playTokenId.append(deviceId);
        }
        playTokenId.append("_");
        playTokenId.append(System.currentTimeMillis());
        return playTokenId.toString();
    }

    public static float parseFloat(String price) {
        float priceValue = 0.0f;
        try {
            // A null or unparsable string yields 0.0f, and "12.5" yields 12.5f.
            priceValue = price == null?0.0f:Float.parseFloat(price);
        } catch (NumberFormatException e) {

        }
        return priceValue;
    }
}

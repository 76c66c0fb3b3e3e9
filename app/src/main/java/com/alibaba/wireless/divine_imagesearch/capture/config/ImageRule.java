package com.alibaba.wireless.divine_imagesearch.capture.config;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Size limits of an image sent to image search on one network type. ConfigModel keeps one per
 * network type; a configured rule is a JSON object text such as {"maxSize":640,"minSize":50}.
 */
public class ImageRule {
    public static final String NET_TYPE_WIFI = "wifi";
    public static final String NET_TYPE_4G = "4g";
    public static final String NET_TYPE_3G = "3g";
    public static final String NET_TYPE_2G = "2g";
    public static final String NET_TYPE_OTHER = "other";

    /** JPEG quality used on a good network. */
    public static final int QUALITY_WIFI = 90;

    private static final int DEFAULT_MAX_SIZE = 640;
    private static final int DEFAULT_MIN_SIZE = 50;

    public String netType;
    /** Longest side, in pixels, that an uploaded image is scaled down to. */
    public int maxSize = DEFAULT_MAX_SIZE;
    /** An image whose shorter side is at or below this many pixels is refused. */
    public int minSize = DEFAULT_MIN_SIZE;

    public ImageRule() {
        this(NET_TYPE_OTHER);
    }

    public ImageRule(String netType) {
        this.netType = netType;
    }

    /** A value that is no JSON object, or lacks a size, keeps the default for it. */
    public ImageRule(String netType, String rule) {
        this(netType);
        if (TextUtils.isEmpty(rule)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(rule);
            maxSize = jsonObject.optInt("maxSize", maxSize);
            minSize = jsonObject.optInt("minSize", minSize);
        } catch (Exception e) {
        }
    }
}

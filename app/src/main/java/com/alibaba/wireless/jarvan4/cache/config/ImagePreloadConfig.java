/*
 * Base preload sizing whose defaults are zero width and height, ratio 1.0 and an empty URL;
 * subclasses override these for each JSON payload.
 */
package com.alibaba.wireless.jarvan4.cache.config;

import com.alibaba.fastjson.JSONObject;

public class ImagePreloadConfig {

    public int getImageWidth(JSONObject jsonObject) {
        return 0;
    }

    public int getImageHeight(JSONObject jsonObject) {
        return 0;
    }

    public float getImageRatio(JSONObject jsonObject) {
        return 1.0f;
    }

    public String getImageUrl(JSONObject jsonObject) {
        return "";
    }
}

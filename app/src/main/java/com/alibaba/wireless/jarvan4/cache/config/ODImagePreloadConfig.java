/*
 * Sizes od preload images to the full screen width, takes the height from the odImgRatio field and
 * the URL from odImgUrl.
 */
package com.alibaba.wireless.jarvan4.cache.config;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.DisplayUtil;

public class ODImagePreloadConfig extends ImagePreloadConfig {
    @Override
    public int getImageHeight(JSONObject jsonObject) {
        // Height is screen width divided by ratio, so a 1080-pixel screen with ratio 1.5 gives
        // 720; the int cast truncates toward zero.
        float ratio = getImageRatio(jsonObject);
        return (int) (DisplayUtil.getScreenWidth() / ratio);
    }

    @Override
    public int getImageWidth(JSONObject jsonObject) {
        return DisplayUtil.getScreenWidth();
    }

    @Override
    public String getImageUrl(JSONObject jsonObject) {
        return jsonObject.getString("odImgUrl");
    }

    @Override
    public float getImageRatio(JSONObject jsonObject) {
        String ratioStr = jsonObject.getString("odImgRatio");
        float ratio;
        try {
            // A missing field passes null to parseFloat, which throws; the catch then sets the
            // ratio to 1.0, giving a square image.
            ratio = Float.parseFloat(ratioStr);
        } catch (Exception e) {
            ratio = 1.0f;
            e.printStackTrace();
            Log.e("parseImageRatioError","parseImageRatioError: "+e.getMessage());
        }
        return ratio;
    }
}

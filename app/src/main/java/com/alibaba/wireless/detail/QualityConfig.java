/*
 * Reads quality switches from the JSON object that SpacexServiceSupport holds under a fixed
 * namespace and key. isConfigUseBitmap fetches that object through getConfigJson and pulls out one
 * boolean flag that decides whether detail trend charts are drawn as bitmaps.
 */
package com.alibaba.wireless.detail;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * 1688商品质量
 */
public class QualityConfig {

    /**
     * 是否按照bitmap的方式绘制详情里的走势
     */
    public static boolean isConfigUseBitmap() {
        boolean result = false;
        // Any exception in the lookup is printed and leaves the false default, including a
        // ClassCastException when the stored data is not a JSONObject. A missing key also keeps
        // false.
        try {
            JSONObject json = getConfigJson();
            if (json != null && json.containsKey("isOfferChartUseBitmap")) {
                result = json.getBooleanValue("isOfferChartUseBitmap");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static JSONObject getConfigJson() {
        return (JSONObject) SpacexServiceSupport.instance().getData("com.alibaba.wireless.quality", "1688-quality");
    }
}

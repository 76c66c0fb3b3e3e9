/*
 * Reads tabScrollEnable from a response object nested under resultModel.customData and answers
 * true only when that value is the text false in any letter case.
 */
package com.alibaba.wireless.home.newb.v2.util;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import logging.AppLogger;

public class BPageConfigUtil {
    private static transient ISurgeon $surgeonFlag;

    /**
     * 根据取到的数据判断是b页面是否可以滑动tab
     *
     * @param object 组件返回信息
     * @return tabScrollEnable 为 false 时返回 true
     */
    public static boolean isTabScrollDisEnabled(Object object) {
        ISurgeon surgeon = $surgeonFlag;
        // A handling ISurgeon takes over the whole check under key "1".
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{object});
        }
        // Input that is not a JSONObject, null included, or that lacks any key on the path falls
        // through to false, so scrolling stays allowed by default.
        if (object instanceof JSONObject) {
            JSONObject responseObject = (JSONObject) object;
            try {
                if (responseObject.containsKey("resultModel")) {
                    // If resultModel holds null or a non-object, the lookup or the containsKey
                    // below throws; the catch logs it and the method returns false.
                    JSONObject resultObject = responseObject.getJSONObject("resultModel");
                    if (resultObject.containsKey("customData")) {
                        JSONObject data = resultObject.getJSONObject("customData");
                        if (data != null && data.containsKey("tabScrollEnable")) {
                            // Example: "FALSE" gives true, while "true" or any other text gives
                            // false; a null value throws inside the try and also ends as false.
                            return data.getString("tabScrollEnable").equalsIgnoreCase("false");
                        }
                    }

                }
            } catch (Exception e) {
                AppLogger.error("", e.toString());
            }
        }
        return false;
    }
}

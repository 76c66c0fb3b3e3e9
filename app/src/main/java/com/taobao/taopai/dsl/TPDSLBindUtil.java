/*
 * Static helpers that copy layout numbers from a style JSON into a ComponentInfo and hand the rest
 * of the style to one shared TPBaseViewFactory.
 */
package com.taobao.taopai.dsl;

import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * dsl数据填充工具类
 */

public class TPDSLBindUtil {
    private static TPBaseViewFactory tpBaseViewFactory = new TPBaseViewFactory();


    public static void bindViewParams(ComponentInfo componentInfo, JSONObject styleJson) {
        // A null style leaves the component unchanged.
        if (styleJson == null) {
            return;
        }
        // getIntValue gives 0 for a missing key, so a style without "x" resets posX to 0 rather
        // than keeping the old value.
        componentInfo.posX = (styleJson.getIntValue("x"));
        componentInfo.poxY = (styleJson.getIntValue("y"));
        componentInfo.width = (styleJson.getIntValue("width"));
        componentInfo.height = (styleJson.getIntValue("height"));
    }

    public static void bindStyle(View view, JSONObject styleJson) {
        tpBaseViewFactory.bindData(view, styleJson);
    }

}

/*
 * Converts front-end chart values into primitives: an alpha fraction into a 0–255 integer, and a
 * JSON array string into a fixed-length float array.
 */
package com.alibaba.wireless.plugin.ui.chart;

import com.alibaba.fastjson.JSONArray;

/**
 * 图表工具类，提供前端数据类型转换通用方法
 */
public class ChartUtils {

    /**
     * 将前端传入的透明度值转换为整型，为空时按0.33处理
     * @param frontEndAlphaValue
     * @return
     */
    public static int convertAlphaToInt(Float frontEndAlphaValue) {
        // A null alpha falls back to 0.33. The cast then truncates 0.33*255=84.15 to 84.
        if (frontEndAlphaValue == null) {
            frontEndAlphaValue = 0.33f;
        }
        return (int) (frontEndAlphaValue * 255f);
    }

    /**
     * 将前端数据转化
     * @param jsonStr
     * @return
     */
    public static float[] convertFloatArrays(String jsonStr,int size) {
        JSONArray arr = JSONArray.parseArray(jsonStr);
        // Returns null when parsing gives null or fewer than size elements. Any elements past size
        // are ignored.
        if (arr != null && arr.size()>=size) {
            float[] list = new float[size];
            for (int i = 0; i < size; i++) {
                list[i] = arr.getFloatValue(i);
            }
            return list;
        }
        return null;
    }
}

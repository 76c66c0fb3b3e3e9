/*
 * Style configuration stored as a JSON object and read through typed getters: layoutType as a
 * string, and the paddings parsed as float dp values and converted to pixels.
 */
package com.alibaba.wireless.cyber.v2.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.util.DensityUtil2;

// 样式配置，以 JSON 形式存放
public class StyleBinding extends JSONObject {
    private static final long serialVersionUID = 3248372644360524469L;

    public String getLayoutType() {
        return getString("layoutType");
    }

    public int getPaddingTop() {
        String paddingTopStr = getString("paddingTop");
        if (!TextUtils.isEmpty(paddingTopStr)) {
            //支持浮点数配置
            try {
                float paddingTop = Float.parseFloat(paddingTopStr);
                return DensityUtil2.dipToPx(paddingTop);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Integer.MIN_VALUE marks a missing or unparsable value so callers can tell it from a real
        // 0; e.g. "8.5" is treated as 8.5 dp, while "abc" prints a stack trace and falls through
        // to here.
        return Integer.MIN_VALUE;
    }

    public int getPaddingBottom() {
        String paddingBottomStr = getString("paddingBottom");
        if (!TextUtils.isEmpty(paddingBottomStr)) {
            //支持浮点数配置
            try {
                float paddingBottom = Float.parseFloat(paddingBottomStr);
                return DensityUtil2.dipToPx(paddingBottom);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return Integer.MIN_VALUE;
    }

}

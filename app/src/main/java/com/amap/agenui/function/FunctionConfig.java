/*
 * Holds an extension function's name and turns it into a one-key JSON object string through
 * toJSON.
 */
package com.amap.agenui.function;

import com.amap.agenui.render.utils.AGenUILogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扩展函数配置类，用于描述扩展函数的配置信息。
 *
 */
public class FunctionConfig {
    private static final String TAG = "FunctionConfig";
    private final String name;

    /**
     * 构造函数
     *
     * @param name 函数名称
     */
    public FunctionConfig(String name) {
        this.name = name;
    }

    /**
     * 将配置信息转换为JSON字符串。
     *
     * @return 配置的JSON字符串
     */
    public String toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If name is null, org.json's put removes the key instead of storing it, so the result
            // is just {}.
            jsonObject.put("name", name);
        } catch (JSONException e) {
            // A failure is only logged, so toJSON always returns a string and never throws to its
            // caller.
            AGenUILogger.e(TAG, "toJSON serialization failed", e);
        }
        return jsonObject.toString();
    }

    /**
     * 获取函数名称
     *
     * @return 函数名称
     */
    public String getName() {
        return name;
    }
}

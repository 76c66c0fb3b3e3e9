/*
 * Converts the object under jsonKey into a CentralControlDo with fastjson. It returns null when
 * the key holds no object, or when conversion throws, in which case the error is logged; data
 * itself must not be null.
 */
package com.alibaba.wireless.home.component.centralcontrol.model;

import androidx.annotation.Nullable;

import co.AppLogger;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class CentralControlDoUtil {

    public static final String TAG = "CentralControlDoUtil";

    @Nullable
    public static CentralControlDo castToObject(JSONObject data, String jsonKey) {
        final JSONObject cellJson = data.getJSONObject(jsonKey);
        if (cellJson == null) {
            return null;
        }
        try {
            return JSON.toJavaObject(cellJson, CentralControlDo.class);
        } catch (Exception e) {
            AppLogger.logException(TAG, "castToObject error", e);
            return null;
        }
    }
}

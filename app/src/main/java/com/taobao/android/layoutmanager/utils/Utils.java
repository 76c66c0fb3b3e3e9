/*
 * Looks up JSON values with Android- and app-version-specific key overrides, and turns an Mtop
 * response into a UI Error object.
 */
package com.taobao.android.layoutmanager.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.flexbox.layoutmanager.Util;
import com.taobao.tao.flexbox.layoutmanager.core.TNodeEngine;
import com.taobao.uikit.extend.component.error.Error;

import mtopsdk.mtop.domain.MtopResponse;

public class Utils {
    /**
     * Tries keys in order from most to least specific. With version "9.1.0" and key "title" it
     * checks "android-9.1.0-title", then "android-title", and finally falls back to plain "title",
     * whose lookup may yield null.
     */
    public static <T> T getValue(JSONObject node, String key, Class<T> clz) {
        String newKey = new StringBuffer("android").append("-").append(Util.getVersionName(TNodeEngine.getApplication())).append("-").append(key).toString();
        if (node.containsKey(newKey)) {
            return node.getObject(newKey, clz);
        }
        newKey = new StringBuffer("android").append("-").append(key).toString();
        if (node.containsKey(newKey)) {
            return node.getObject(newKey, clz);
        }
        return node.getObject(key, clz);
    }

    public static Error getError(MtopResponse mtopResponse) {
        Error error;
        if (mtopResponse != null) {
            // An empty retCode is filled with the mapping code before the Error is built, so the
            // Error never receives an empty retCode when a mapping code exists.
            if (TextUtils.isEmpty(mtopResponse.getRetCode())) {
                mtopResponse.setRetCode(mtopResponse.getMappingCode());
            }
            error = Error.Factory.fromMtopResponse(mtopResponse.getResponseCode(), mtopResponse.getMappingCode(), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
        } else {
            // A null response still produces an Error, with null code and null message.
            error = Error.Factory.newError((String) null, (String) null);
        }
        return error;
    }
}

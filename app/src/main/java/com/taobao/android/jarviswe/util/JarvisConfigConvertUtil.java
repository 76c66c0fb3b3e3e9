/*
 * Turns one JSON config string into a one-element JSONArray ready for download, filling in the
 * package url, its mmd5 field, a fixed type and a resource address. When a source url is given,
 * addresses are built from its directory prefix; otherwise they come from the nested "mix" object.
 * Any parse or conversion failure returns null.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JarvisConfigConvertUtil {

    private static final String TAG = "JarvisConfigConvertUtil";

    static {
        Dog.watch(522, "com.tmall.android:dai");
    }

    public static JSONArray convertConfig(String config, String url) {
        if (TextUtils.isEmpty(config)) {
            Log.e(TAG, "configStr is empty!");
            return null;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(config);
        } catch (JSONException e) {
            Log.e(TAG, "create config object error!");
            return null;
        }

        try{
            String prefix = null;
            if (!TextUtils.isEmpty(url)) {
                // 从url中提取出前缀
                prefix = url.substring(0, url.lastIndexOf("/"));

                if (jsonObject.has("mix")) {
                    JSONObject mixJsonObj = jsonObject.optJSONObject("mix");
                    jsonObject.put("zipName", mixJsonObj.optString("zipName"));
                    jsonObject.put("mmd5", mixJsonObj.optString("mmd5"));
                }

                if (!TextUtils.isEmpty(prefix)) {
                    // With that prefix and zipName "m.zip", url becomes "a/b/m.zip"; a missing
                    // zipName makes getString throw and the method returns null.
                    jsonObject.put("url", prefix + File.separator + jsonObject.getString("zipName"));
                }
            } else {
                if (jsonObject.has("mix")) {
                    JSONObject mixJsonObject = jsonObject.optJSONObject("mix");
                    jsonObject.put("url", mixJsonObject.optString("furl"));
                    jsonObject.put("mmd5", mixJsonObject.optString("mmd5"));
                }
            }

            // Overwrites any type already present.
            jsonObject.put("type", "py");

            // 处理resource
            if (jsonObject.has("resource")) {
                JSONObject resourceObject = jsonObject.optJSONObject("resource");
                if (resourceObject != null && resourceObject.has("name")) {
                    // An existing furl is left alone, and without a source url the prefix stays
                    // null, so the resource is not rewritten.
                    if (!resourceObject.has("furl") && !TextUtils.isEmpty(prefix)) {
                        resourceObject.put("furl", prefix + File.separator + resourceObject.getString("name"));
                        // name is removed only after furl has been derived from it.
                        resourceObject.remove("name");
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "generate url config error!");
            return null;
        }

        JSONArray configArray = new JSONArray();
        configArray.put(jsonObject);
        return configArray;
    }
}

/*
 * Reads text assets into a single string and parses asset templates into fastjson objects, the
 * latter through the halo library's own helpers.
 */
package com.alibaba.wireless.orderlist.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.android.halo.base.utils.JsonUtil;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * <p>Json Assets文件工具类</p>
 */

public class AssetsUtil {
    private static final String TAG = AssetsUtil.class.getSimpleName();

    /**
     * Throws so that even reflective instantiation fails; the class only holds static methods.
     */
    private AssetsUtil() {
        throw new AssertionError("No instances.");
    }

    /**
     * 获取模板内容字符串
     *
     * @param context  Context
     * @param fileName 文件名
     * @return 模板内容
     */
    public static String getTemplate(Context context, String fileName) {
        StringBuilder tplContent = new StringBuilder();
        try {
            AssetManager asmg = context.getAssets();
            // Try-with-resources closes the reader and the asset stream even when readLine throws.
            // Lines are joined with no separator, so line breaks are dropped.
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(asmg.open(fileName)))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    tplContent.append(line);
                }
            }
        } catch (FileNotFoundException e) {
            HaloLog.d(TAG, "getTemplate: " + e.getMessage());
        } catch (IOException e) {
            HaloLog.d(TAG, e.getMessage());
        }
        return tplContent.toString();
    }

    /**
     * 获取JSONObject
     *
     * @param context  context
     * @param fileName filename
     * @return json object
     */
    public static JSONObject getTemplateToJson(Context context, String fileName) {
        // Reads through the halo library's AssetsUtil, not through getTemplate above, then hands
        // the text to JsonUtil.getJson.
        return JsonUtil.getJson(com.alibaba.android.halo.base.utils.AssetsUtil.getTemplate(context, fileName));
    }

}

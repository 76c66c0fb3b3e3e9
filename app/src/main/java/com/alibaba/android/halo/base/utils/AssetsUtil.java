/*
 * Reads an asset file into one string and can parse that string as a JSON object through JsonUtil;
 * a read failure is logged, and the method returns whatever was read up to that point.
 */
package com.alibaba.android.halo.base.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.alibaba.android.halo.base.log.HaloLog;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetsUtil {

    private static final String TAG = "AssetsUtil";

    private AssetsUtil() {
        /* cannot be instantiated */
        throw new AssertionError("No instances.");
    }

    /**
     * Lines are joined without their line breaks, so "{\n\"a\":1\n}" becomes "{\"a\":1}". That is
     * fine for JSON but loses the layout of plain text. A missing file gives an empty string.
     */
    public static String getTemplate(Context context, String fileName) {
        StringBuilder Result = new StringBuilder();
        AssetManager manager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                manager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                Result.append(line);
            }
        } catch (FileNotFoundException e) {
            HaloLog.d(TAG, "getTemplate: " + e.getMessage());
        } catch (IOException e) {
            HaloLog.d(TAG, e.getMessage());
        }
        return Result.toString();
    }

    public static JSONObject getTemplateToJson(Context context, String fileName){
        return JsonUtil.getJson(getTemplate(context,fileName));
    }
}

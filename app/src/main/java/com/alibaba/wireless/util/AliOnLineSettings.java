/*
 * Lazily created singleton that reads flags from a JSON string saved in CommonPreferences, falling
 * back to the bundled "wingwebproduct" asset when nothing is saved. Both getters reread and
 * reparse the whole JSON on every call and return null when no text is found, parsing fails, or
 * the key is missing.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.util.AssetsReader;

/**
 * 开关组件，读取本地保存的在线配置（没有时使用assets中的默认配置）中的开关值。
 */
public class AliOnLineSettings {

    public static String ONLINE_SETTINGS = "com.alibaba.mobile.common.configcenter.settings";

    private static final String TAG = "AliOnLineSettings";

    /**
     * Preference key under which saveOnlineEnv stores the raw text that both getters read.
     */
    private final String mLocalEnvKey = "WIRELESS_ONLINE_ENV_SETTINGS";

    private static AliOnLineSettings instance;


    private AliOnLineSettings() {

    }

    public static AliOnLineSettings instance() {
        if (instance == null) {
            instance = new AliOnLineSettings();
        }
        return instance;
    }

    //保存配置信息
    public void saveOnlineEnv(String toString) {
        // Stored as given without validation; malformed text is non-empty, so the getters would
        // not fall back to the asset and would return null instead.
        CommonPreferences.getInstance(AppUtil.getApplication()).setString(mLocalEnvKey,toString);
    }


    public Boolean getOnlineEnvBoolean(String key) {
        String envStr = CommonPreferences.getInstance(AppUtil.getApplication()).getString(mLocalEnvKey);
        if(TextUtils.isEmpty(envStr)){
            envStr = AssetsReader.readAssets("wingwebproduct");
        }

        if(TextUtils.isEmpty(envStr)){
            return null;
        }

        // Any exception from parsing or conversion is logged and turned into a null result.
        try {
            JSONObject object = JSONObject.parseObject(envStr);
            if (object != null) {
                return object.getBoolean(key);
            }
        } catch (JSONException e) {
            Log.e(TAG, "json parse error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
        return null;
    }

    public String getOnlineEnvStr(String key){
        String envStr = CommonPreferences.getInstance(AppUtil.getApplication()).getString(mLocalEnvKey);
        if(TextUtils.isEmpty(envStr)){
            envStr = AssetsReader.readAssets("wingwebproduct");
        }

        if(TextUtils.isEmpty(envStr)){
            return null;
        }

        try {
            JSONObject object = JSONObject.parseObject(envStr);
            if (object != null) {
                return object.getString(key);
            }
        } catch (JSONException e) {
            Log.e(TAG, "json parse error");
        } catch (Exception e) {
            Log.e(TAG, "other Exception");
        }
        return null;
    }
}

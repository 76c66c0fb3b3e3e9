/*
 * Looks up online-environment settings by key from a JSON object. It reads the JSON string saved
 * in CommonPreferences and falls back to the bundled "wingwebproduct" asset when nothing is saved.
 * saveSettings writes that preference, so it changes what later getSetting calls parse. One shared
 * instance comes from getInstance, and each method defers to the ISurgeon hook when it supports
 * that method's id.
 */
package com.alibaba.wireless.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.nav.util.AssetUtil;
import logging.AppLog;

public final class OnlineSettings {
    private static transient ISurgeon $surgeonFlag;
    public static OnlineSettings instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static OnlineSettings getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (OnlineSettings) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        if (instance == null) {
            instance = new OnlineSettings();
        }
        return instance;
    }

    public final String getSetting(String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (String) iSurgeon.surgeon$dispatch("4", new Object[]{this, key});
        }
        // A non-empty saved string always wins over the asset; the asset is read only when the
        // preference is empty or missing.
        String assetSettings = CommonPreferences.getInstance(AppUtil.getApplication()).getString("WIRELESS_ONLINE_ENV_SETTINGS");
        if (TextUtils.isEmpty(assetSettings)) {
            assetSettings = AssetUtil.readAssets("wingwebproduct");
        }
        if (!TextUtils.isEmpty(assetSettings)) {
            try {
                JSONObject jo = JSON.parseObject(assetSettings);
                if (jo != null) {
                    // A key that is absent from the object gives null, the same result as a parse
                    // failure or an empty source.
                    return jo.getString(key);
                }
                return null;
            } catch (JSONException e) {
                AppLog.errorText("AliOnLineSettings", "json parse error");
            } catch (Exception e2) {
                AppLog.errorText("AliOnLineSettings", "other Exception");
            }
        }
        return null;
    }

    /**
     * The string is stored as-is without parsing. Because getSetting prefers any non-empty saved
     * value, a string that fails to parse makes every lookup return null instead of falling back
     * to the asset.
     */
    public final void saveSettings(String settings) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, settings});
            return;
        }
        CommonPreferences.getInstance(AppUtil.getApplication()).setString("WIRELESS_ONLINE_ENV_SETTINGS", settings);
    }
}

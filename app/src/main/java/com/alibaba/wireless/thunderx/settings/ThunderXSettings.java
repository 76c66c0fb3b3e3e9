/*
 * Builds the table of interception settings, keyed by host and path, from a JSON document, plus a
 * list of the mtop api names those settings call. setup replaces both wholesale while holding the
 * mSettings lock, and getSetting reads under the same lock, while containsApi reads the list
 * without it. Malformed entries are skipped one at a time, so a bad entry leaves the others
 * usable.
 */
package com.alibaba.wireless.thunderx.settings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.utils.KeyGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ThunderXSettings 动态拦截业务映射表
 */
public class ThunderXSettings {

    private final Map<String, ThunderXSetting> mSettings = new HashMap<String, ThunderXSetting>();

    /**
     * Filled only after all entries are parsed. An api shared by several settings appears once per
     * setting.
     */
    private final List<String> mApiList = new ArrayList<>();

    public ThunderXSetting getSetting(String host, String path) {
        synchronized (mSettings) {
            String key = KeyGenerator.generatKey(host, path);
            return mSettings.get(key);
        }
    }

    public boolean containsApi(String api) {
        return mApiList.contains(api);
    }

    public void setup(JSONObject jsonSettings) {
        synchronized (mSettings) {
            // Because both tables are cleared first, a null document or one without "settings"
            // leaves both of them empty.
            mSettings.clear();
            mApiList.clear();
            try {
                if (jsonSettings != null && jsonSettings.containsKey("settings")) {
                    JSONArray jsonArray = jsonSettings.getJSONArray("settings");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Any exception while reading one entry, such as a missing mtopSetting
                        // object, drops only that entry, and parsing goes on with the next.
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String host = jsonObject.getString("host");
                            String path = jsonObject.getString("path");
                            boolean enable = jsonObject.getBoolean("enable");
                            ThunderXSetting setting = new ThunderXSetting(host, path);
                            setting.enable = enable;

                            JSONObject mtopJson = jsonObject.getJSONObject("mtopSetting");
                            boolean mtopEnable = jsonObject.getBoolean("enable");
                            String api = mtopJson.getString("api");
                            String ver = mtopJson.getString("ver");
                            String resClass = mtopJson.getString("resClass");
                            boolean needEncode = mtopJson.getBoolean("needEncode");
                            boolean needSession = mtopJson.getBoolean("needSession");
                            int expiry = mtopJson.getInteger("expiry");
                            JSONArray staticParams = mtopJson.getJSONArray("staticParams");

                            setting.mtopSetting = new MtopSetting();
                            setting.mtopSetting.api = api;
                            setting.mtopSetting.ver = ver;
                            setting.mtopSetting.needEncode = needEncode;
                            setting.mtopSetting.needSession = needSession;

                            setting.mtopSetting.staticParams = new ArrayList<>();

                            // A zero or negative expiry leaves expiry as MtopSetting already has
                            // it.
                            if (expiry > 0) {
                                setting.mtopSetting.expiry = expiry;
                            }

                            for (int j = 0; j < staticParams.size(); j++) {
                                // Each element is turned into its string form, so numeric entries
                                // become text such as "3".
                                setting.mtopSetting.staticParams.add(staticParams.get(j) + "");
                            }

                            setting.mtopSetting.resClass = resClass;

                            setting.enable = mtopEnable;
                            // A later entry with the same host and path replaces an earlier one.
                            mSettings.put(setting.key, setting);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (mSettings.size() > 0) {
                    for (String key : mSettings.keySet()) {
                        ThunderXSetting setting = mSettings.get(key);
                        if (setting != null && setting.mtopSetting != null && !TextUtils.isEmpty(setting.mtopSetting.api)) {
                            mApiList.add(setting.mtopSetting.api);
                        }
                    }
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }

        }
    }
}

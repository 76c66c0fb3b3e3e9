/*
 * Turns a JSON config string into a HighwayConfigBean: it reads the top-level version, then hands
 * each entry of the events array to HighwayStrategyParser. Strategies that parse and carry a
 * non-empty name are stored by key name. Each is also listed under the scene name that KeyNameUtil
 * derives from that key, so a scene leads to all of its event keys.
 */
package com.taobao.highway.parser;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.highway.bean.HighwayConfigBean;
import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.highway.util.KeyNameUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighwayConfigParser {

    private static final String TAG = "HighwayConfigParser";

    static {
        Dog.watch(406, "com.taobao.android:data_highway");
    }

    public static HighwayConfigBean parse(String configStr) {

        // Returns null for empty or malformed input, but a config holding only its version when
        // events is missing or empty, so callers must tell null apart from an empty config.
        if (TextUtils.isEmpty(configStr)) {
            Log.e(TAG, "parse: configStr is empty");
            return null;
        }

        JSONObject highwayConfigObject = null;
        try {
            highwayConfigObject = new JSONObject(configStr);
        } catch (JSONException e) {
            Log.e(TAG, "parse: create config object error", e);
            return null;
        }
        final HighwayConfigBean config = new HighwayConfigBean();
        // optLong yields 0 when version is absent or not numeric.
        config.version = highwayConfigObject.optLong("version");

        JSONArray strategyArray = highwayConfigObject.optJSONArray("events");
        if (strategyArray == null || strategyArray.length() == 0) {
            Log.d(TAG, "parse: strategyArray is empty");
            return config;
        }

        for (int i = 0; i < strategyArray.length(); i++) {
            JSONObject strategyObject = strategyArray.optJSONObject(i);
            // Entries that are not objects, fail strategy parsing or have no name are skipped one
            // by one; the rest of the array is still read.
            if (strategyObject == null) {
                Log.d(TAG, "parse: strategyObject is null");
                continue;
            }
            HighwayStrategyBean highwayStrategy = HighwayStrategyParser.parse(strategyObject);
            if (highwayStrategy == null) {
                Log.e(TAG, "parse: highwayStrategy is null");
                continue;
            }
            if (TextUtils.isEmpty(highwayStrategy.keyName)) {
                Log.e(TAG, "parse: keyName is empty");
                continue;
            }
            // A later strategy with the same key name replaces the earlier one here, yet its key
            // is appended to the scene list again, so a scene list can hold the same key twice.
            config.strategies.put(highwayStrategy.keyName, highwayStrategy);

            String sceneName = KeyNameUtil.getSceneNameFromKeyName(highwayStrategy.keyName);
            // Lists are created on first use, so scene2EventMap has only scenes with at least one
            // stored strategy.
            List<String> eventKeyNameList = config.scene2EventMap.get(sceneName);
            if (eventKeyNameList == null) {
                eventKeyNameList = new ArrayList<>();
                config.scene2EventMap.put(sceneName, eventKeyNameList);
            }
            eventKeyNameList.add(highwayStrategy.keyName);
        }
        return config;
    }

}

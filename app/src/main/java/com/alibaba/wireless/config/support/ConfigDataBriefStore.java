/*
 * Keeps a dataId-to-ConfigDataBrief map as a single JSON string in the private SharedPreferences
 * file "config_brief". Each mutator reads and parses the whole map, changes it, and writes the
 * whole map back through updateConfigBrief. getConfigBriefJsonString turns that map into the list
 * format that is sent to the server.
 */
package com.alibaba.wireless.config.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.config.model.ConfigDataBrief;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class ConfigDataBriefStore {
    public static final String CONFIG_DATA_BRIEF_LIST = "config_data_brief_list";
    public static final String CONFIG_BRIEF = "config_brief";
    private static final ConfigDataBriefStore instance;

    static {
        Dog.watch(41, "com.alibaba.wireless:divine_diamond");
        instance = new ConfigDataBriefStore();
    }

    private ConfigDataBriefStore() {

    }

    public static ConfigDataBriefStore instance() {
        return instance;
    }

    /**
     * A stored string that is missing or cannot be parsed gives null here, so the map starts empty
     * and the earlier contents are overwritten.
     */
    public void add(String dataId) {
        Map<String, ConfigDataBrief> localMap = getConfigBriefMap();
        if (localMap == null) {
            localMap = new HashMap<String, ConfigDataBrief>();
        }

        // Known ids are left untouched and cause no write, so a brief the server already returned
        // is not reset by registering again.
        if (localMap.containsKey(dataId)) {
            return;
        } else {
            localMap.put(dataId, new ConfigDataBrief(dataId));
            updateConfigBrief(JSON.toJSONString(localMap));
        }
    }

    public void remove(String dataId) {
        Map<String, ConfigDataBrief> localMap = getConfigBriefMap();

        // With nothing stored (or an unparsable value) there is nothing to remove, so no write
        // happens.
        if (localMap == null) {
            return;
        }

        localMap.remove(dataId);
        updateConfigBrief(JSON.toJSONString(localMap));
    }

    public void clearLastModified(String dataId) {
        Map<String, ConfigDataBrief> localMap = getConfigBriefMap();

        // This only acts when a map already exists; the entry is replaced by a fresh brief built
        // from the dataId alone, which drops every other field. An id that was absent gets added.
        if (localMap == null) {
            return;
        }
        localMap.remove(dataId);
        localMap.put(dataId, new ConfigDataBrief(dataId));
        updateConfigBrief(JSON.toJSONString(localMap));
    }

    public void updateConfigBrief(String configBrief) {
        update(CONFIG_DATA_BRIEF_LIST, configBrief);
    }

    @SuppressLint("WrongConstant")
    private void update(String key, String value) {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(CONFIG_BRIEF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getConfigBrief already sees the new value.
        editor.apply();
    }

    @SuppressLint("WrongConstant")
    public String getConfigBrief() {
        SharedPreferences sp = AppUtil.getApplication().getSharedPreferences(CONFIG_BRIEF, Context.MODE_PRIVATE);
        return sp.getString(CONFIG_DATA_BRIEF_LIST, null);
    }

    public Map<String, ConfigDataBrief> getConfigBriefMap() {
        String configBrief = getConfigBrief();

        if (configBrief == null) {
            return null;
        }

        // Parse failures are swallowed and return null, the same result as having nothing stored;
        // callers cannot tell the two apart.
        Map<String, ConfigDataBrief> ret = null;
        try {
            ret = JSON.parseObject(configBrief, new TypeReference<Map<String, ConfigDataBrief>>() {
            });
        } catch (Exception e) {

        }

        return ret;
    }

    public String getConfigBriefJsonString() {
        Map<String, ConfigDataBrief> configBriefMap = getConfigBriefMap();

        if (configBriefMap != null) {
            // Only the values are serialized, as a JSON array; the keys are dropped because each
            // brief carries its own dataId.
            return JSON.toJSONString(configBriefMap.values());
        }


        return null;
    }

}

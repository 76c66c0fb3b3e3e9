/*
 * Exposes two configuration lookups as plugin actions, both reading through one ConfigApi instance
 * that belongs to this plugin object. The group lookup turns its map into a JSON string before
 * reporting it. The single-name lookup passes its string on unchanged. Both report only success
 * through the callback.
 */
package com.alibaba.uniapi.plugin.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.tboot.plugin.PluginScope;
import com.alibaba.tboot.plugin.anno.Action;
import com.alibaba.tboot.plugin.anno.CallbackParam;
import com.alibaba.tboot.plugin.anno.ContextParam;
import com.alibaba.tboot.plugin.anno.Param;
import com.alibaba.tboot.plugin.domain.IPluginCallback;
import com.alibaba.tboot.plugin.domain.PluginResult;
import com.alibaba.uniapi.config.ConfigApi;

import java.util.Map;

public class ConfigPluginImpl implements IConfigPlugin {
    private ConfigApi sConfigApi = new ConfigApi();
    /**
     * The ConfigApi call returns its value directly, so the callback fires before this method
     * returns.
     */
    @Action(action = "getConfigsByGroup", runOnUiThread = true)
    @Override
    public void getConfigsByGroup(@ContextParam Context context, @Param("groupName") String groupName, @CallbackParam IPluginCallback callback) {
        Map<String, String> result = sConfigApi.getConfigsByGroup(context, groupName);
        PluginResult pluginResult = new PluginResult();
        pluginResult.setSuccess(true);
        // With fastjson, a map holding a -> 1 becomes the text {"a":"1"}, because the map's values
        // are strings.
        pluginResult.setResult(JSON.toJSONString(result));
        callback.callSuccess(pluginResult);
    }

    @Action(action = "getConfigsByGroupAndName", runOnUiThread = true)
    @Override
    public void getConfigsByGroupAndName(@ContextParam Context context, @Param("configName") String configName, @Param("groupName") String groupName, @CallbackParam IPluginCallback callback) {
        String result = sConfigApi.getConfigsByGroupAndName(context, configName, groupName);
        PluginResult pluginResult = new PluginResult();
        // Unlike the group action, this value is handed over as-is, with no JSON encoding.
        pluginResult.setResult(result);
        pluginResult.setSuccess(true);
        callback.callSuccess(pluginResult);
    }

    @Override
    public String getPluginName() {
        return "config";
    }

    @Override
    public PluginScope getPluginScope() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}

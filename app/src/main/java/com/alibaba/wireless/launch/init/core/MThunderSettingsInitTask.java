/*
 * Keeps PreloadSettings in step with the remote plugin_reload_config_new entry of the
 * com.alibaba.mobile.roc group. execute first registers a listener that forwards only JSONObject
 * payloads. It then applies the current value once, so both the startup value and later changes go
 * through onDataChanged.
 */
package com.alibaba.wireless.launch.init.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.launch.init.BaseInitTask;
import com.alibaba.wireless.model.impl.PreloadSettings;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;

/**
 * 阿里雷神设置信息初始化
 */
public class MThunderSettingsInitTask extends BaseInitTask {

    @Override
    public void execute(String processName) {
        SpacexService spacexService = SpacexServiceSupport.instance();
        spacexService.registBizGroupListener("com.alibaba.mobile.roc", "plugin_reload_config_new", new SpacexBizGroupListener() {
            @Override
            public void onDataChange(JSON data) {
                if (data instanceof JSONObject) {
                    onDataChanged((JSONObject) data);
                }
            }
        });
        // Applies the value present at startup; a null result is handed to setup unchanged.
        onDataChanged((JSONObject) spacexService.getData("com.alibaba.mobile.roc", "plugin_reload_config_new"));
    }

    private void onDataChanged(JSONObject data) {
        try {
            // Any Throwable from setup is printed and swallowed, so neither this startup call nor
            // a later listener callback propagates the error.
            PreloadSettings.getInstance().setup(data);
        } catch (Throwable t) {
            t.printStackTrace();
        }

    }

    @Override
    public String getTaskName() {
        return "MThunderSettingsInitTask";
    }
}

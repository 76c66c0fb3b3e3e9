package com.alibaba.wireless.plugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.Service;

/**
 * Plugin and selvelix entry points exposed through the service layer.
 */
public interface PluginService extends Service {
    boolean selvelixSupported(String name);
    JSONObject getPlugins();
    void registerOnSelvelixCallback(OnSelvelixCallback callback);
    void unregisterOnSelvelixCallback(OnSelvelixCallback callback);
    void reloadSelvelix();
    void putSelvelixBundle(Bundle data);
}

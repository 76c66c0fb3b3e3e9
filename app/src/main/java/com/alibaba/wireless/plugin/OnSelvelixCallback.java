/*
 * Callback that is handed selvelix plugin data as a JSONObject.
 */
package com.alibaba.wireless.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * selvelix data callback.
 */
public interface OnSelvelixCallback {
    /**
     * Called with the loaded plugin data.
     */
    public void onSelvelixPluginLoaded(JSONObject data);
}

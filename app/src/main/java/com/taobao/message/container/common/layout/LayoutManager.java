/*
 * Routes a child view into a parent by a string layout type. Plugins are registered per type in
 * one shared map, and layout() checks its inputs, looks up the plugin and hands it the params
 * string, the child and the parent.
 */
package com.taobao.message.container.common.layout;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.message.kit.util.MessageLog;

import java.util.HashMap;
import java.util.Map;

public class LayoutManager {
    private Map<String, MDCLayout> mPlugins;
    private static final String TAG = "LayoutManager";

    private LayoutManager() {
        mPlugins = new HashMap<>();
    }

    private static class SingletonHolder {
        /**
         * Created on the first instance() call, because the holder class is only initialised then.
         */
        private static LayoutManager instance = new LayoutManager();
    }

    public static LayoutManager instance() {
        return SingletonHolder.instance;
    }

    public void layout(ViewGroup parent, View item, String type, String params) {
        if(TextUtils.isEmpty(params) || TextUtils.isEmpty(type) || parent == null || item == null) {
            MessageLog.e(TAG, "MDCLayout param error!!!");
            return;
        }
        MDCLayout mdcLayout = getLayoutPlugin(type);
        if (mdcLayout == null) {
            MessageLog.e("Can't find target MDCLayout!!!");
            return;
        }
        mdcLayout.addView(params, item, parent);
    }

    public void registerLayoutPlugin(String type, MDCLayout mdcLayout) {
        // A second registration under the same type replaces the earlier plugin.
        mPlugins.put(type, mdcLayout);
    }

    public MDCLayout getLayoutPlugin(String type) {
        return mPlugins.get(type);
    }
}

/*
 * Remembers the last non-null object it was given and hands that remembered value to the callback
 * on every execute.
 */
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

public class BindAreaPlugin implements IPlugin {

    Object cacheObject;

    @Override
    public String getName() {
        return PLUGIN_BIND_AREA;
    }

    @Override
    public void excute(Object object, PluginCallback callback) {
        // A null argument keeps the previous value, which lets callers read the cache without
        // changing it. Before any non-null call, the callback receives null.
        if (object != null) {
            cacheObject = object;
        }
        callback.callback(cacheObject);
    }

}

/*
 * Defines a named plugin that takes an untyped argument and reports its result through a callback.
 */
package com.taobao.taopai.container.plugin;

public interface IPlugin {

    public final static String PLUGIN_BIND_AREA = "plugin_bindArea";

    public interface PluginCallback {

        public void callback(Object object);
    }

    public String getName();

    public void excute(Object object, PluginCallback callback);
}

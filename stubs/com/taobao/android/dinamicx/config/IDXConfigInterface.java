// Stand-in for the DinamicX template-rendering SDK interface IDXConfigInterface: the config source
// the app hands to the engine (it implements it over its remote-config client).
package com.taobao.android.dinamicx.config;

import java.util.Map;

public interface IDXConfigInterface {
    void forceCheckUpdate();

    String getConfig(String nameSpace, String key, String defaultValue);

    Map<String, String> getConfigs(String nameSpace);

    String getCustomConfig(String nameSpace, String defaultValue);

    void registerListener(String[] namespaces, IConfigChangeListener listener, boolean append);

    void unregisterListener(String[] namespaces, IConfigChangeListener listener);

    void unregisterListener(String[] namespaces);
}

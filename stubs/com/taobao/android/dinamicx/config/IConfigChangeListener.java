// Stand-in for the DinamicX template-rendering SDK interface IConfigChangeListener: told when a
// config namespace changes.
package com.taobao.android.dinamicx.config;

import java.util.Map;

public interface IConfigChangeListener {
    void onConfigUpdate(String namespace, Map<String, String> args);
}

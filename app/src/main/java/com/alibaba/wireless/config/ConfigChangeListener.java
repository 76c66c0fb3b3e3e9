/*
 * Callback interface that receives the ConfigData of a changed configuration entry.
 */
package com.alibaba.wireless.config;

import com.alibaba.wireless.config.model.ConfigData;

public interface ConfigChangeListener {
    public void onConfigChange(ConfigData configChangeData);
}

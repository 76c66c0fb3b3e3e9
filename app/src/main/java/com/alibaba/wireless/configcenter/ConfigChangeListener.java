/*
 * Callback that receives the config entry fetched or pushed for a dataId.
 */
package com.alibaba.wireless.configcenter;

import com.alibaba.wireless.configcenter.model.ConfigData;

public interface ConfigChangeListener {
    void onConfigChange(ConfigData configData);
}

/*
 * Service contract for reading config entries by dataId, registering change listeners per dataId,
 * and refreshing all listeners on demand.
 */
package com.alibaba.wireless.configcenter;

import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.core.Service;

public interface ConfigService extends Service {
    ConfigData get(String dataId);
    void registConfigChangeListener(String dataId, ConfigChangeListener configChangeListener);
    void updateAllConfigNow();
}

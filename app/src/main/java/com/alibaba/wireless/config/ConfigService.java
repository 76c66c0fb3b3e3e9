/*
 * Service contract for attaching a change listener to one configuration, selected by dataId.
 */
package com.alibaba.wireless.config;

import com.alibaba.wireless.core.Service;

public interface ConfigService extends Service {
	public void registConfigChangeListener(String dataId, ConfigChangeListener listener);
}

/*
 * Fetches one config from the config-center server with a synchronous NetService call, retrying
 * calls that fail. Any result is cached in this instance's memory map and in the disk cache. get
 * builds the request brief, and pullConfig drives the retries. pullConfigFromRemote sends one
 * request, and processReturnObj picks the config out of the response.
 */
package com.alibaba.wireless.configcenter.support.getter;

import com.alibaba.wireless.configcenter.model.ConfigCheckResult;
import com.alibaba.wireless.configcenter.model.ConfigData;
import com.alibaba.wireless.configcenter.support.ConfigCenterRequest;
import com.alibaba.wireless.configcenter.support.ConfigCenterRespone;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.List;

public class RemotePullConfigGetter extends BaseConfigGetter {
	private static RemotePullConfigGetter instance = new RemotePullConfigGetter();
	private String TAG = RemotePullConfigGetter.class.getSimpleName();

	public static RemotePullConfigGetter instance() {
		return instance;
	}

	@Override
	public ConfigData get(String dataId) {
		// For example, dataId abc gives [{"dataId":"abc"}].
		String configBrief = "[{\"dataId\":\"" + dataId + "\"}]";
		ConfigData configData = pullConfig(configBrief);
		if (configData != null) {
			putMemoryCache(dataId, configData);
			putDiskCache(dataId, configData);
		}
		return configData;

	}

	public ConfigData pullConfig(String configBrief) {
		// At most three attempts are made. Each failed API result sleeps 3000 ms, even after the
		// last attempt, so a total failure returns null after about 9 s. A successful API result
		// ends the loop even when it carries no changed config.
		for (int i = 0; i < 3; i++) {
			NetResult result = pullConfigFromRemote(configBrief);
			if (result.isApiSuccess()) {
				return processReturnObj((ConfigCenterRespone) result.getData());
			} else {
				try {
					Thread.sleep(3000);
				} catch (Exception e) {
					// This is only logged when the sleep throws, and the loop then goes on to the
					// next attempt.
					Log.d(TAG, "pullConfig failed! retry!");
				}
			}
		}

		return null;

	}

	private NetResult pullConfigFromRemote(String configBrief) {
		ConfigCenterRequest inputDO = new ConfigCenterRequest();
		inputDO.accessTime = System.currentTimeMillis();
		inputDO.client_config_brief = configBrief;

		if (Global.isDebug()) {
			Log.d("ConfigServiceSupport.pullConfig", "configBrief=" + configBrief);
		}

		NetService netService = ServiceManager.get(NetService.class);
		NetRequest netRequest = new NetRequest(inputDO, ConfigCenterRespone.class);
		return netService.syncConnect(netRequest);
	}

	private ConfigData processReturnObj(ConfigCenterRespone result) {
		ConfigData configData = null;
		if (result != null) {
			ConfigCheckResult model = result.getData();

			if (model != null) {

				// Data is returned only when the server reports a change and the changed list is
				// non-empty. Only the first entry is used, matching the single dataId that get
				// sends.
				if (model.isConfigChanged()) {
					List<ConfigData> changedList = model.getChangedList();
					if (changedList != null && !changedList.isEmpty()) {
						configData = changedList.get(0);
					}
				}
			}
		}

		return configData;

	}

}

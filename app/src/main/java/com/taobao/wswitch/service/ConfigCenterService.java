/*
 * Bound Android service that exposes ConfigContainer through an IConfigCenterService binder.
 * Clients that bind to it can initialize the container, register groups and mapping names, and
 * read config values. Each binder method delegates to the ConfigContainer instance. The two
 * content getters turn a Config into a fastjson string, and return null for a blank group name or
 * a missing config. The lifecycle overrides only call super.
 */
package com.taobao.wswitch.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.taobao.wswitch.api.service.IConfigCenterService;
import com.taobao.wswitch.business.ConfigContainer;
import com.taobao.wswitch.model.Config;
import com.taobao.wswitch.util.StringUtils;

public class ConfigCenterService extends Service {

    /**
     * A single stub serves every bind, and its methods run on binder threads rather than the main
     * thread.
     */
    private final IConfigCenterService.Stub mccsBinder = new IConfigCenterService.Stub() {

        @Override
        @Deprecated
        public void init(String appKey, String deviceId, String appVersion, boolean isPrd, String[] groupNames)
                throws RemoteException {
            // The application context is passed here rather than the service itself.
            ConfigContainer.getInstance().init(appKey, deviceId, appVersion,
                    getApplicationContext(), isPrd, groupNames);
        }

        @Override
        public void addExtraGroup(String appKey, String groupName, boolean isAllowedDelay) throws RemoteException {
            ConfigContainer.getInstance().addExtraGroup(appKey, groupName, isAllowedDelay);
        }

        @Override
        public String getConfigRecommend(String appKey, String groupName, String key,
                                         String defaultValue) throws RemoteException {
            // Unlike getConfig, this variant also passes the appKey on to the lookup.
            return ConfigContainer.getInstance().getConfig(appKey, groupName,
                    key, defaultValue);
        }

        @Override
        public String getConfig(String groupName, String key,
                                String defaultValue) throws RemoteException {
            return ConfigContainer.getInstance().getConfig(groupName, key, defaultValue);
        }

        @Override
        public void addIntentActionGroupNames(String[] groupNames)
                throws RemoteException {
            // Group names given here are what getIntentActionNameByGroupName later resolves
            // through the container.
            ConfigContainer.getInstance().addIntentActionNameMapping(groupNames);
        }

        @Override
        public String getIntentActionNameByGroupName(String groupName)
                throws RemoteException {
            return ConfigContainer.getInstance().getIntentActionName(groupName);
        }

        @Override
        public String getConfigContentRecommand(String appKey,
                                                String groupName) throws RemoteException {
            String result = null;
            // A blank group name returns null without querying the container. The same check
            // guards getConfigContent.
            if (!StringUtils.isBlank(groupName)) {
                Config config = ConfigContainer.getInstance().getConfigByGroupName(appKey, groupName);
                if (config != null) {
                    // fastjson builds the returned text by serializing the Config's bean
                    // properties.
                    result = JSON.toJSONString(config);
                }
            }
            return result;
        }

        @Override
        public void initialize(String[] groupNames) throws RemoteException {
            // Unlike the deprecated init, only the application context and group names are handed
            // to the container.
            ConfigContainer.getInstance().initialize(getApplicationContext(), groupNames);
        }

        @Override
        public String getConfigContent(String groupName) throws RemoteException {
            String result = null;
            if (!StringUtils.isBlank(groupName)) {
                Config config = ConfigContainer.getInstance().getConfigByGroupName(groupName);
                if (config != null) {
                    result = JSON.toJSONString(config);
                }
            }
            return result;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub instance, whatever the intent.
        return mccsBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }
}

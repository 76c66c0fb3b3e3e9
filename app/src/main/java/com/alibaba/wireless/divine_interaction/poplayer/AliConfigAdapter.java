/*
 * Supplies PopLayer with its configuration from the Orange config group named in
 * AliPopOrangeConfig. The set, blacklist and per-item entries are all read from that one group.
 * Any update to the group triggers an asynchronous cache refresh in PopLayer. Every lookup
 * defaults to an empty string when a key is absent.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;

/**
 * Ali config proxy
 */
public class AliConfigAdapter implements IConfigAdapter {
    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {
    }

    @Override
    public void addConfigObserver(Context context, final PopLayer popLayer) {
        // The callback ignores groupName and fromCache. Every update, even one served from cache,
        // makes PopLayer reload its cached config.
        OrangeConfig.getInstance().registerListener(new String[]{AliPopOrangeConfig.GROUP_NAME}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean fromCache) {
                popLayer.updateCacheConfigAsync();
            }
        });
    }

    @Override
    public String getConfigSet(Context context) {
        return OrangeConfig.getInstance().getConfig(AliPopOrangeConfig.GROUP_NAME, AliPopOrangeConfig.KEY_CONFIG, "");
    }

    @Override
    public String getConfigItemByUuid(Context context, String uuid) {
        // Each config item is stored in the same group under its own uuid as the key.
        return OrangeConfig.getInstance().getConfig(AliPopOrangeConfig.GROUP_NAME, uuid, "");
    }

    @Override
    public String getConfigBuildBlackList(Context context) {
        return OrangeConfig.getInstance().getConfig(AliPopOrangeConfig.GROUP_NAME, AliPopOrangeConfig.KEY_CONFIG_BLACK, "");
    }
}

package com.alibaba.poplayer.trigger.config.manager;

import android.content.Context;

import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * What a config manager asks of its owner: turning one config's JSON into an item, hearing that
 * the cached config set changed, and parsing the special configs.
 */
public interface IConfigManagerAdapter {

    BaseConfigItem parseConfig(String json);

    /**
     * @param sourceType 0 for the observed configs, 1 for the incremental ones.
     */
    void onCachedConfigChanged(int sourceType, String configVersion, List<String> configIdSet);

    void specialConfigsParse(IConfigAdapter configAdapter, Context context);
}

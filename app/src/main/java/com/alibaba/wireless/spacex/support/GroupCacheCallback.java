/*
 * Caches parsed config items and group indexes, but only for groups found in the index list given
 * at construction. It is handed to SpacexDispatch as its CacheCallBack. cacheConfig records each
 * item's data key on the matching group index and saves the item. cacheIndex saves a group's index
 * model.
 */
package com.alibaba.wireless.spacex.support;

import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;

import app.orange.OrangeConfigParser;

import config.cache.ConfigManager2;

import java.util.List;

public final class GroupCacheCallback implements SpacexDispatch.CacheCallBack {
    public final List groupIndexes;

    @Override
    public final void cacheConfig(ConfigDataModel configDataModel) {
        GroupIndexModel groupIndexModel = OrangeConfigParser.findGroupIndex(configDataModel.getBizGroup(), groupIndexes);
        // A bizGroup with no matching index drops the item entirely: no key is recorded and
        // nothing is saved.
        if (groupIndexModel != null) {
            groupIndexModel.addDataKey(configDataModel.getDataKey());
            ConfigManager2.getInstance().saveConfig(configDataModel);
        }
    }

    @Override
    public final void cacheIndex(String bizGroup) {
        GroupIndexModel groupIndexModel = OrangeConfigParser.findGroupIndex(bizGroup, groupIndexes);
        if (groupIndexModel != null) {
            ConfigManager2.getInstance().saveGroupIndex(groupIndexModel);
        }
    }

    public GroupCacheCallback(List groupIndexes) {
        this.groupIndexes = groupIndexes;
    }
}

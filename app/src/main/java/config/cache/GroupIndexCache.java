/*
 * Keeps one GroupIndexModel per business group, both in memory and in a file named "index" in that
 * group's data directory. Writes go to both places. Reads try memory first, then the file, and
 * cache any non-null result.
 */
package config.cache;

import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;

import app.orange.FileStore;

import java.util.concurrent.ConcurrentHashMap;

public final class GroupIndexCache {
    // 存储业务组的索引信息
    public final ConcurrentHashMap<String, GroupIndexModel> indexByGroup = new ConcurrentHashMap<String, GroupIndexModel>();

    public final void cacheGroupIndex(GroupIndexModel groupIndex) {
        indexByGroup.put(groupIndex.bizGroup, groupIndex);
        FileStore.saveObject(groupIndex, FileStore.getDataDir(groupIndex.bizGroup),
                "index");

    }

    public final GroupIndexModel getGroupIndex(String bizGroup) {
        GroupIndexModel model = indexByGroup.get(bizGroup);
        if (model == null) {
            // This file sits beside the group's data models, and ConfigDataCache skips the "index"
            // name when it lists keys.
            model = (GroupIndexModel) FileStore.loadObject(FileStore.getDataDir(bizGroup), "index");
            if (model != null) {
                indexByGroup.put(bizGroup, model);
            }
        }
        return model;
    }
}

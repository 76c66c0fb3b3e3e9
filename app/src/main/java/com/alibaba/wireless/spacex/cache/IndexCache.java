/*
 * Keeps one GroupIndexModel per bizGroup, both in a concurrent memory map and in a file named
 * "index" under that group's store path. cacheIndex writes both places and replaces any earlier
 * index. getIndex reads memory first and loads the file on a miss.
 */
package com.alibaba.wireless.spacex.cache;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.util.FileUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IndexCache {

    private static transient ISurgeon $surgeonFlag;
    Map<String,GroupIndexModel> mIndexMap = new ConcurrentHashMap<>();
    static final String FILE_NAME = "index";

    IndexCache(){

    }

    void cacheIndex(GroupIndexModel groupIndexDO) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, groupIndexDO});
            return;
        }

        // groupIndexDO and its bizGroup must be non-null; ConcurrentHashMap rejects a null key
        // with NullPointerException.
        mIndexMap.put(groupIndexDO.bizGroup,groupIndexDO);
        persistentIndex(groupIndexDO);
    }

    private void persistentIndex(GroupIndexModel groupIndexDO){
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, groupIndexDO});
            return;
        }

        FileUtil.persistentObject(groupIndexDO,FileUtil.getStorePath(groupIndexDO.bizGroup), FILE_NAME);
    }

    void clearIndexCache(String bizGroup){
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, bizGroup});
            return;
        }

        // Only the memory entry is removed and the file stays, so a later getIndex reloads the
        // index from disk unless the file is removed too.
        mIndexMap.remove(bizGroup);
    }

    void clearIndexCache(){
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
            return;
        }

        mIndexMap.clear();
    }

    GroupIndexModel getIndex(String bizGroup){
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (GroupIndexModel) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, bizGroup});
        }

        GroupIndexModel configData = mIndexMap.get(bizGroup);
        // A null from the file is not stored, so each miss retries the disk; an index that is
        // found is kept in memory for later calls.
        if(configData == null){
            configData = getConfigDataLocal(bizGroup);

            if(configData != null) {
                mIndexMap.put(bizGroup, configData);
            }
        }

        return configData;
    }

    GroupIndexModel getConfigDataLocal(String bizGroup){
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (GroupIndexModel) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, bizGroup});
        }

        return (GroupIndexModel) FileUtil.restoreObject(FileUtil.getStorePath(bizGroup),FILE_NAME);
    }
}

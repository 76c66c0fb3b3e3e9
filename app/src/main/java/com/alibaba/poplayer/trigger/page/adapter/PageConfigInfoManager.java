/*
 * Holds page-config state in memory for the main process and chooses the implementation callers
 * get. instance() returns this singleton in the main process and the PopAidlInfoManager-backed
 * PageConfigSubAdapter in any other process. The getters hand out live references, so changes made
 * through the returned map or list are seen by later callers in the same process.
 */
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 主进程，直接操作相关数据
 */
public class PageConfigInfoManager implements IPageConfigInfo {

    /**
     * 所有当前配置 内存集合
     */
    private ConcurrentMap<String, List<BaseConfigItem>> mAllCurConfigMap = new ConcurrentHashMap<>();

    /**
     * 直接黑名单
     */
    private List<String> mDirectlyBlackList = new CopyOnWriteArrayList<>();

    public static IPageConfigInfo instance() {
        if (PopLayer.getReference().isMainProcess()) {
            return SingletonHolder.instance;
        } else {
            return PageConfigSubAdapter.instance();
        }
    }

    /**
     * The holder class defers creating the singleton until its first use and relies on class
     * initialization for thread safety.
     */
    private static class SingletonHolder {
        private static PageConfigInfoManager instance = new PageConfigInfoManager();
    }

    @Override
    public void setDirectlyBlackList(CopyOnWriteArrayList<String> list) {
        // Stores the caller's list itself rather than a copy, so later edits to that list show
        // through getDirectlyBlackList.
        mDirectlyBlackList = list;
    }

    @Override
    public List<String> getDirectlyBlackList() {
        return mDirectlyBlackList;
    }

    @Override
    public Map<String, List<BaseConfigItem>> getAllCurConfigMap() {
        return mAllCurConfigMap;
    }
}

/*
 * Serves page-config reads outside the main process by passing each call to PopAidlInfoManager. It
 * keeps no state of its own.
 */
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.aidlManager.PopAidlInfoManager;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 非主进程，通过 AIDL 获取相关数据
 */
public class PageConfigSubAdapter implements IPageConfigInfo {

    public static PageConfigSubAdapter instance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static PageConfigSubAdapter instance = new PageConfigSubAdapter();
    }

    @Override
    public void setDirectlyBlackList(CopyOnWriteArrayList<String> list) {

    }

    @Override
    public List<String> getDirectlyBlackList() {
        // Fetched through PopAidlInfoManager on every call, since this adapter caches nothing.
        return PopAidlInfoManager.instance().getDirectlyBlackList();
    }

    @Override
    public Map<String, List<BaseConfigItem>> getAllCurConfigMap() {
        return PopAidlInfoManager.instance().getAllCurrentConfigMap();
    }
}

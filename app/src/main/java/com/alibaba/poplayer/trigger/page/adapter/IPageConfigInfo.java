/*
 * Declares access to page-config state: a replaceable blacklist of strings and a map from string
 * keys to config item lists, implemented locally or via PopAidlInfoManager.
 */
package com.alibaba.poplayer.trigger.page.adapter;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 提供AidlInfoManager 的适配器
 * 如果是 主进程，直接访问本地运行数据
 * 如果是 其他进程，则通过 AIDL 接口获取
 */
public interface IPageConfigInfo {
    void setDirectlyBlackList(CopyOnWriteArrayList<String> list);

    List<String> getDirectlyBlackList();

    Map<String, List<BaseConfigItem>> getAllCurConfigMap();

}

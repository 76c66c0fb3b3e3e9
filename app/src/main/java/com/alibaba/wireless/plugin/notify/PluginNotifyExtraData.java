/*
 * Notification payload that carries per-plugin extras: for each entry a key, an unread message
 * count and a subtitle. The list is stored and returned exactly as it was set.
 */
package com.alibaba.wireless.plugin.notify;

import com.alibaba.wireless.notify.NotifyData;

import java.util.List;

/**
 * Wireless 插件自定义数据
 *
 */
public class PluginNotifyExtraData extends NotifyData {
    private List<PluginExtraData> notifyExtraData;

    public List<PluginExtraData> getNotifyExtraData() {
        return notifyExtraData;
    }

    public void setNotifyExtraData(List<PluginExtraData> pluginExtraDataList) {
        notifyExtraData = pluginExtraDataList;
    }

    public static class PluginExtraData {
        public String key;
        public int unreadMsg;
        public String subTitle;
    }
}

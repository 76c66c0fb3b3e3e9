/*
 * Serializable notification payload that extends NotifyData with one plugin key, a list of plugin
 * keys and a message count. These are plain fields with getters and setters and no checks.
 */
package com.alibaba.wireless.plugin.notify;

import com.alibaba.wireless.notify.NotifyData;

import java.util.List;

public class PluginNotifyData extends NotifyData {
    /**
     * A fixed value keeps serialized forms compatible while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;
    private String pluginKey;
    private List<String> pluginKeyList;
    private int msgCount;

    public List<String> getPluginKeyList() {
        return pluginKeyList;
    }

    public void setPluginKeyList(List<String> pluginKeyList) {
        this.pluginKeyList = pluginKeyList;
    }

    public String getPluginKey() {
        return pluginKey;
    }

    public void setPluginKey(String pluginKey) {
        this.pluginKey = pluginKey;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

}

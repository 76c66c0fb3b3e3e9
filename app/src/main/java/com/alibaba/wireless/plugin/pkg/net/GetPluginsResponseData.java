/*
 * Holds the data part of a response that lists plugins, and implements the MTOP data-object
 * interface so the MTOP layer can fill its fields from the response.
 */
package com.alibaba.wireless.plugin.pkg.net;

import com.alibaba.wireless.plugin.pkg.model.PluginInfo;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetPluginsResponseData implements IMTOPDataObject {
    // 用户 ID
    private String userId;
    // 类别信息
    private Map<String, String> categoryMap;
    // 插件列表
    private List<PluginInfo> pluginList;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    public Map<String, String> getCategoryMap() { return categoryMap; }
    public void setCategoryMap(Map<String, String> categoryMap) { this.categoryMap = categoryMap; }

    /**
     * Returns the stored list itself, so changes made by callers also change this object; it stays
     * null until it is set.
     */
    public List<PluginInfo> getPluginList() { return pluginList; }
    public void setPluginList(List<PluginInfo> pluginList) { this.pluginList = pluginList; }
}

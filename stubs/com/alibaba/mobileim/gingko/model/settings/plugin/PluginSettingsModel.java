// Stand-in for the IM SDK class PluginSettingsModel (com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.settings.plugin;

public class PluginSettingsModel {
    private com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems items;
    private long id;

    public com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems getItems() {
        return items;
    }

    public void setId(long p0) {
        this.id = p0;
    }

    public void setItems(com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems p0) {
        this.items = p0;
    }
}

// Stand-in for the IM SDK class PluginSettingsModelItems (com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems): an IM SDK model or part; the values the app sets are kept and handed back (only the members that the app calls).
package com.alibaba.mobileim.gingko.model.settings.plugin;

public class PluginSettingsModelItems {
    private int push;

    public void setPush(int p0) {
        this.push = p0;
    }
}

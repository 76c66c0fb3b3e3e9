// Stand-in for the IM SDK class PluginSettingsModelItems (com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems), with the members that the app calls.
package com.alibaba.mobileim.gingko.model.settings.plugin;

public class PluginSettingsModelItems {
}

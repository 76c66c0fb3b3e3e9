// Stand-in for the IM SDK class PluginSettingsModelItems (com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModelItems): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.gingko.model.settings.plugin;

public class PluginSettingsModelItems {
}

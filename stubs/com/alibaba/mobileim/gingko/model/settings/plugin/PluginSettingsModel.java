// Stand-in for the IM SDK class PluginSettingsModel (com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel): only the name so far (a type the app names); the members the app calls are not written yet.
package com.alibaba.mobileim.gingko.model.settings.plugin;

public class PluginSettingsModel {
}

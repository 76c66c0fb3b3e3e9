// Stand-in for the IM SDK class PluginSettingsModel (com.alibaba.mobileim.gingko.model.settings.plugin.PluginSettingsModel), with the members that the app calls.
package com.alibaba.mobileim.gingko.model.settings.plugin;

public class PluginSettingsModel {
}

// Stand-in for the outside class PluginCenter (com.alibaba.mibezo.plugin, not served): the members that the app calls, with plain default answers.
package com.alibaba.mibezo.plugin;

public class PluginCenter {
    public PluginCenter() {
    }

    public static PluginCenter getInstance() {
        return new PluginCenter();
    }
}

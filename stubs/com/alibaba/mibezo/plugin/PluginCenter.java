// Stand-in for the outside class PluginCenter (com.alibaba.mibezo.plugin, not served): the MibeZo plugin kernel: the members that the app calls, with plain default answers.
package com.alibaba.mibezo.plugin;

import android.app.Application;
import android.content.Context;

public class PluginCenter {
    public PluginCenter() {
    }

    private static PluginCenter sharedInstance;

    public void callPluginMethod(Context context, String a1, String a2, String a3, Object a4) {
    }

    public static PluginCenter getInstance() {
        synchronized (PluginCenter.class) {
            if (sharedInstance == null) {
                sharedInstance = new PluginCenter();
            }
            return sharedInstance;
        }
    }

    public <T> T getPlugin(Application application, String a1) {
        return null;
    }

    public void registerPlugin(String a0, Object a1) {
    }
}

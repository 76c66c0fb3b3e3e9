// Stand-in for the outside class ConfigManager (com.taobao.android.velsaro.behavixswitch, not served): the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class ConfigManager {
    public ConfigManager() {
    }

    public <T> T getConfig(int a0) {
        return null;
    }

    public static ConfigManager getInstance() {
        return new ConfigManager();
    }
}

// Stand-in for the outside class ConfigManager (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class ConfigManager {
    public ConfigManager() {
    }

    private static ConfigManager sharedInstance;

    public <T> T getConfig(int a0) {
        return null;
    }

    public static ConfigManager getInstance() {
        synchronized (ConfigManager.class) {
            if (sharedInstance == null) {
                sharedInstance = new ConfigManager();
            }
            return sharedInstance;
        }
    }
}

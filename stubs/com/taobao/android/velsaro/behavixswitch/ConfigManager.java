// Stand-in for the outside class ConfigManager (com.taobao.android.velsaro.behavixswitch, not served): the Velsaro (BehaviX) on-device behaviour SDK: the members that the app calls, with plain default answers.
package com.taobao.android.velsaro.behavixswitch;

public class ConfigManager {
    public ConfigManager() {
    }

    private static ConfigManager sharedInstance;

    /** The switch configs of that kind; none are loaded here (an empty list). */
    public java.util.List<ConfigModel> getConfig(int a0) {
        return java.util.Collections.emptyList();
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

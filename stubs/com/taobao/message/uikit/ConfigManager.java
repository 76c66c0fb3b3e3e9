// Stand-in for the message SDK class com.taobao.message.uikit.ConfigManager (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.uikit;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    public static ConfigManager getInstance() { return INSTANCE; }
}

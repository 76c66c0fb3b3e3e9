// Stand-in for the message SDK class com.taobao.message.launcher.init.MessageSDKLogLevelConfig (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.launcher.init;

public class MessageSDKLogLevelConfig {
    public static final String LOG_LEVEL_ALL_ENABLE = "LOG_LEVEL_ALL_ENABLE";
    public static final String LOG_LEVEL_ERROR = "LOG_LEVEL_ERROR";
    public static int getLogLevel() { return 0; }
}

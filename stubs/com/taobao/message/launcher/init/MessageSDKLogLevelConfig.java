// Stand-in for the message SDK class com.taobao.message.launcher.init.MessageSDKLogLevelConfig (outside code, not in the
// tree): which of the SDK's log lines are written: all of them, or errors only. The level is kept as set (all by
// default); the callers compare it with the two constants.
package com.taobao.message.launcher.init;

public class MessageSDKLogLevelConfig {
    public static final int LOG_LEVEL_ALL_ENABLE = 0;
    public static final int LOG_LEVEL_ERROR = 1;

    private static volatile int logLevel = LOG_LEVEL_ALL_ENABLE;

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}

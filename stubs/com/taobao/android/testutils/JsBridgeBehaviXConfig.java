// Stand-in for the outside class JsBridgeBehaviXConfig (com.taobao.android.testutils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils;

public class JsBridgeBehaviXConfig {
    public JsBridgeBehaviXConfig() {
    }

    public static String getBXLogMtopDebugKey() {
        return null;
    }

    public static boolean isEnableRealTimeMTopDebug() {
        return false;
    }

    public static boolean isEnableRealTimeUtDebug() {
        return false;
    }
}

// Stand-in for the outside class TestConfigUtils (com.taobao.android.testutils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils;

public class TestConfigUtils {
    public TestConfigUtils() {
    }

    private static TestConfigUtils sharedInstance;

    public static TestConfigUtils getInstance() {
        synchronized (TestConfigUtils.class) {
            if (sharedInstance == null) {
                sharedInstance = new TestConfigUtils();
            }
            return sharedInstance;
        }
    }

    public boolean isEnableRealTimeUtDebug() {
        return false;
    }

    public boolean isGrayVersion() {
        return false;
    }

    public void loadInitParams(Object a0) {
    }
}

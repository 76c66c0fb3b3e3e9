// Stand-in for the outside class TestConfigUtils (com.taobao.android.testutils, not served): the members that the app calls, with plain default answers.
package com.taobao.android.testutils;

public class TestConfigUtils {
    public TestConfigUtils() {
    }

    public static TestConfigUtils getInstance() {
        return new TestConfigUtils();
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

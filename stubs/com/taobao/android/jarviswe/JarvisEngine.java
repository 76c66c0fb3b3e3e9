// Stand-in for the outside class JarvisEngine (com.taobao.android.jarviswe, not served): the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe;

import android.content.Context;

public class JarvisEngine {
    public JarvisEngine() {
    }

    public <T> T execute(Object a0) {
        return null;
    }

    public String getAppVersion() {
        return null;
    }

    public <T> T getContext() {
        return null;
    }

    public JarvisEngine getInitExecutor() {
        return this;
    }

    public static JarvisEngine getInstance() {
        return new JarvisEngine();
    }

    public String getRatioV2() {
        return null;
    }

    public <T> T launchByBroadCast(Context a0, Object a1) {
        return null;
    }

    public void setDebugConfig(Object a0) {
    }

    public <T> T triggerAction(String a0, String a1, Object a2, Object a3) {
        return null;
    }
}

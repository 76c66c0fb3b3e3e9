// Stand-in for the outside class JarvisEngine (com.taobao.android.jarviswe, not served): the Jarvis engine; no model runs here: the members that the app calls, with plain default answers.
package com.taobao.android.jarviswe;

import android.content.Context;

public class JarvisEngine {
    public JarvisEngine() {
    }

    private static JarvisEngine sharedInstance;

    public void execute(Object a0) {
    }

    public String getAppVersion() {
        return null;
    }

    public android.content.Context getContext() {
        return null;
    }

    public JarvisEngine getInitExecutor() {
        return this;
    }

    public static JarvisEngine getInstance() {
        synchronized (JarvisEngine.class) {
            if (sharedInstance == null) {
                sharedInstance = new JarvisEngine();
            }
            return sharedInstance;
        }
    }

    public String getRatioV2() {
        return null;
    }

    public void launchByBroadCast(Context context, Object a1) {
    }

    public void setDebugConfig(Object a0) {
    }

    public void triggerAction(String a0, String a1, Object a2, Object a3) {
    }
}

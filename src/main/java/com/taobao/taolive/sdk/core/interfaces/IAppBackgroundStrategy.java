// Stand-in for the class com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.taolive.sdk.core.interfaces;

public class IAppBackgroundStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IAppBackgroundStrategy() {
    }

    public void setAppBackgroundListener(com.alibaba.wireless.anchor.assistant.core.IAppBackgroundListener p0) {
        values.put("AppBackgroundListener", p0);
    }

    public void setAppBackgroundListener(com.alibaba.wireless.live.IAppBackgroundListener p0) {
        values.put("AppBackgroundListener", p0);
    }

    public static interface IAppBackgroundListener {

        void onAppInBackgroud();

        void onAppInForeground();
    }
}

// Stand-in for the class com.taobao.taolive.thirdparty.IAppBackgroundStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.taobao.taolive.thirdparty;

public class IAppBackgroundStrategy {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IAppBackgroundStrategy() {
    }

    public boolean isAppInBackground() {
        Object v = values.get("AppInBackground");
        return v instanceof Boolean ? (Boolean) v : false;
    }

    public void setListener(com.taobao.taolive.thirdparty.IAppBackgroundStrategy.IAppBackgroundListener p0) {
        values.put("Listener", p0);
    }

    public static interface IAppBackgroundListener {

        void onAppInBackgroud();

        void onAppInForeground();
    }
}

// Stand-in for the class com.taobao.taolive.sdk.core.interfaces.IAppBackgroundStrategy of the live-room SDK (com.taobao.taolive): only the members that the app calls.
// The SDK hands its listener to the app through setAppBackgroundListener; the app overrides it to keep the listener
// and tells it when the app goes to the background or comes back. The base keeps the listener given.
// It lies in src/main/java because its members name the tree's classes.
package com.taobao.taolive.sdk.core.interfaces;

public class IAppBackgroundStrategy {
    private IAppBackgroundListener listener;

    public IAppBackgroundStrategy() {
    }

    public void setAppBackgroundListener(IAppBackgroundListener listener) {
        this.listener = listener;
    }

    public static interface IAppBackgroundListener {

        void onAppInBackgroud();

        void onAppInForeground();
    }
}

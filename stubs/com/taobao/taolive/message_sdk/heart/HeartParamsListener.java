// Stand-in for the interface com.taobao.taolive.message_sdk.heart.HeartParamsListener of the live-room SDK (com.taobao.taolive): only the members that the app implements.
// The app implements it and hands it to LiveMessageManager; no SDK is here to call it.
package com.taobao.taolive.message_sdk.heart;

public interface HeartParamsListener {
    java.util.Map<java.lang.String, java.lang.String> getHeartParams();

    int getNetworkState();

    boolean isAccsConnected();

    boolean isShowMiniLive();
}

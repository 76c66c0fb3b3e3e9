// Stand-in for the class com.youku.upsplayer.IVideoInfoCallBack of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer;

public class IVideoInfoCallBack {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public IVideoInfoCallBack() {
    }

    public void onGetVideoInfoResult(com.youku.upsplayer.module.VideoInfo p0, com.youku.upsplayer.data.ConnectStat p1) {
    }
}

// Stand-in for the class com.youku.upsplayer.GetUps of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer;

public class GetUps {
    private final java.util.Map<String, Object> values = new java.util.HashMap<>();

    public GetUps() {
    }

    public GetUps(android.content.Context p0, com.youku.upsplayer.network.HttpTask p1) {
        values.put("arg0", p0);
        values.put("arg1", p1);
    }

    public java.lang.Object getUrlInfo(com.youku.upsplayer.request.PlayVideoInfo p0, java.lang.Object p1, com.youku.upsplayer.request.NetworkParameter p2, com.youku.upsplayer.IVideoInfoCallBack p3) {
        return null;
    }

    public void setAntiTheftChainParam(com.youku.antitheftchain.interfaces.AntiTheftChainParam p0) {
        values.put("AntiTheftChainParam", p0);
    }
}

// Stand-in for the class com.youku.upsplayer.request.PlayVideoInfo of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept; the rest answers defaults.
package com.youku.upsplayer.request;

public class PlayVideoInfo {
    public java.lang.Object app_ver;
    public java.lang.Object audiolang;
    public java.lang.Object brand;
    public java.lang.Object ccode;
    public java.lang.Object client_ip;
    public java.lang.Object client_ts;
    public java.lang.Object mac;
    public java.lang.CharSequence media_type;
    public java.lang.Object network;
    public java.lang.Object os_ver;
    public com.taobao.taolive.gift.business.RewardPointResponse.RewardPointObject point;
    public java.lang.Object utid;
    public java.lang.Object vid;

    public PlayVideoInfo() {
    }
}

// Stand-in for the class com.youku.upsplayer.request.PlayVideoInfo of the Youku UPS player SDK (com.youku.upsplayer): only the members that the app calls.
// Values set are kept (all are the request's string parameters); the rest answers defaults.
package com.youku.upsplayer.request;

public class PlayVideoInfo {
    public String app_ver;
    public String audiolang;
    public String brand;
    public String ccode;
    public String client_ip;
    public String client_ts;
    public String mac;
    public String media_type;
    public String network;
    public String os_ver;
    public String point;
    public String utid;
    public String vid;

    public PlayVideoInfo() {
    }
}

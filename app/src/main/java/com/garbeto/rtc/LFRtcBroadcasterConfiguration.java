/*
 * Holds broadcaster settings with their defaults; the engine builds its StreamInfo from token and
 * lapiUrl, while the other fields carry the stream id, extra parameters and upload address.
 */
package com.garbeto.rtc;

/**
 * 主播相关配置
 */
public class LFRtcBroadcasterConfiguration {
    public String token = "98765";//推流token
    public String streamId = "";
    public String lapiUrl = "https://api.streaming.example";//lapi地址
    public String extraParams = "";
    public Boolean advancedLive = false;
    public String uploadIp = "";
    public String uploadUdpPort = "";
    public String uploadTcpPort = "";
    public String uploadHttpPort = "";

    public LFRtcBroadcasterConfiguration() {
    }
}

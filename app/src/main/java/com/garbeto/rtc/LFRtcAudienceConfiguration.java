/*
 * Holds audience-side settings with their defaults: a token, the lapi address, a playlist flag, an
 * advanced-play flag, the download address and ports as strings, and the player URL.
 */
package com.garbeto.rtc;

/**
 * 听众相关配置
 */
public class LFRtcAudienceConfiguration {
    public String token = "98765";
    public String lapiUrl = "https://api.streaming.example";// lapi地址
    public String extraParams = "";
    public Boolean enableGetPlaylist = true;
    public Boolean advancedPlay = false;
    public String downloadIp = "";
    public String downloadUdpPort = "";
    public String downloadTcpPort = "";
    public String downloadHttpPort = "";
    public String downloadtoken = "";
    public String playerUrl = "";// 播放url

    public LFRtcAudienceConfiguration() {
    }
}

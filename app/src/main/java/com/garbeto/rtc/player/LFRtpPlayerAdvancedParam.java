/*
 * Holds the connection details for one RTP stream: server address, three service ports, stream id,
 * token and play URL, all set once by the constructor.
 */
package com.garbeto.rtc.player;

public class LFRtpPlayerAdvancedParam {
    String ip;
    String udpport;     //UDP服务端端口
    String tcpport;     //TCP服务端端口
    String httpport;    //HTTP服务端端口
    String streamid;
    String token;
    String playurl;    //播放地址

    /**
     * Each argument is stored exactly as passed, so ports stay strings and no null checks are
     * made.
     */
    public LFRtpPlayerAdvancedParam(String ip, String udpport, String tcpport, String httpport, String streamid, String token, String playurl) {
        this.ip = ip;
        this.udpport = udpport;
        this.tcpport = tcpport;
        this.httpport = httpport;
        this.streamid = streamid;
        this.token = token;
        this.playurl = playurl;
    }
}

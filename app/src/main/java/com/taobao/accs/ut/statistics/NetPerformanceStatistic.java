/*
 * Holds timing and status for one network request to a host. The constructor fills fixed defaults
 * for protocol type, the sdkv string, DNS flag, TCP connect time, proxy type and SSL flag. onSucc
 * and onFail set ret to "1" or "0". Each on* timing method overwrites one field with the current
 * wall-clock milliseconds. Callers read the public fields directly.
 */
package com.taobao.accs.ut.statistics;

import java.net.URL;

/**
 * 网络性能数据统计类
 *
 */
public class NetPerformanceStatistic implements UTInterface {
    private static final String TAG = "NetPerformanceStatistic";
    private static final String PAGE_NAME = "Page_Network";

    /*
     * 系统状态纬度
     */
    public String ip;
    public int port;
    public long recvTimePoint; // 接收时
    public long sendTimePoint; // 发送时
    public String ret; // 是否成功1是，0否
    public String recDataSize; // 接收的数据大小
    public String sendDataSize; // 发送的数据大小
    public String sendBeforeTime; // 请求前耗时
    public String firstDataTime = ""; // 请求连接耗时
    public String sendDataTime = ""; // 数据发送耗时
    public String recDataTime = ""; // 接收等待耗时
    public String oneWayTime; // 单向通道调用耗时
    public String protocolType;
    public String sdkv; // SDK 版本号 version
    public String serverRT = ""; // 接口RT
    public String retryTimes = ""; // 重试次数
    public boolean isProxy = false; // 是否使用HTTP代理
    public String proxyType = ""; // 代理类型
    public String isDNS; // 是否手动HTTP DNS的方式 0 否 ， 1 是
    public String tcpLinkDate; // TCP connect 耗时
    public String isDemote = "false"; // 是否降级
    /**
     * Set by onFromTnetRecv, separately from recvTimePoint, so the TNet hand-off times can be
     * compared with the overall send and receive points.
     */
    public long fromTnetrecvTimePoint;
    public long toTnetSendTimePoint;
    private String isSSL; // 是否使用ssl
    private URL url;
    private boolean isCommitted = false;

    private String host;

    /**
     * 构造网络状态收集类
     *
     */
    public NetPerformanceStatistic(String host) {
        try {
            // Only constants are assigned here, so every instance starts with the same defaults
            // apart from host.
            this.host = host;
            this.protocolType = "ACCS_CUSTOM_FRAME";
            this.sdkv = "138";
            this.isDNS = "0";
            this.tcpLinkDate = "0";
            this.proxyType = "";
            this.isSSL = "true";
        } catch (Throwable e) {
        }
    }

    public void onSucc() {
        ret = "1";
    }

    public void onFail() {
        ret = "0";
    }

    /**
     * 标记发送时的时间点
     */
    public void onSend() {
        // Uses wall-clock time, so a duration is the difference of two points, e.g. sendTimePoint
        // 1000 and recvTimePoint 1250 give 250 ms; calling a method again overwrites the earlier
        // point.
        sendTimePoint = System.currentTimeMillis();
    }

    /**
     * 标记接收时的时间点
     */
    public void onRecv() {
        recvTimePoint = System.currentTimeMillis();
    }

    /**
     * 标记发送给TNet时的时间点
     */
    public void onToTnetSend() {
        // Paired with fromTnetrecvTimePoint: 4000 here and 4300 there give 300 ms spent after the
        // hand-off to TNet.
        toTnetSendTimePoint = System.currentTimeMillis();
    }

    /**
     * 标记收到TNet结果时的时间点
     */
    public void onFromTnetRecv() {
        fromTnetrecvTimePoint = System.currentTimeMillis();
    }

    @Override
    public void commitUT() {
    }
}

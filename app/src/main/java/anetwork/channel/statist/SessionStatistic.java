/*
 * Tracks traffic figures for each SPDY connection in a static map keyed by session. A record is
 * created when a session connects, and ping replies and finished streams add to its counters. When
 * the session closes, its keep-alive and reuse figures are copied in and the record is dropped
 * from the map. Every method locks on the class before touching the map, so callbacks on different
 * threads see it consistently. Events for a session that was never registered, or is already
 * closed, are ignored.
 */
package anetwork.channel.statist;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;
import org.android.spdy.SuperviseData;

public class SessionStatistic {

    private static final String TAG = "ANet.SessionStatistic";

    /**
     * Shared by all callbacks and guarded by the class lock; HashMap is not thread-safe, so any
     * new access must take the same lock.
     */
    public static Map<SpdySession, SessionStatisticInfo> sessionInfoMap = new HashMap();

    /**
     * 连接建立成功时，初始化valid host对应的map结构
     */
    public static void onSessionConnect(SpdySession spdySession, String host, String port) {

        if (spdySession != null) {
            if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                TBSdkLog.d(TAG, "spdy session connect. host=" + host + " port=" + port);
            }

            synchronized (SessionStatistic.class) {
                // A repeated connect callback for the same session keeps the existing record, so
                // its counters are not reset.
                if (!sessionInfoMap.containsKey(spdySession)) {
                    SessionStatisticInfo statisticInfo = new SessionStatisticInfo(host, port);
                    sessionInfoMap.put(spdySession, statisticInfo);
                }
            }
        }

    }

    /**
     * spdy ping包返回时，累加ping包计数
     */
    public static void onSpdyPingReceived(SpdySession spdySession) {

        if (spdySession != null) {
            synchronized (SessionStatistic.class) {
                if (sessionInfoMap.containsKey(spdySession)) {
                    SessionStatisticInfo statisticInfo = sessionInfoMap.get(spdySession);
                    // Counts ping replies over the session's life, until onSessionClosed removes
                    // the record.
                    statisticInfo.ppkgCount++;
                }
            }
        }

    }

    /**
     * 收到结束帧时，更新发送和接收字节数
     */
    public static void onStreamClosed(SpdySession spdySession, SuperviseData superviseData) {

        if (spdySession != null && superviseData != null) {
            synchronized (SessionStatistic.class) {
                if (sessionInfoMap.containsKey(spdySession)) {
                    SessionStatisticInfo statisticInfo = sessionInfoMap.get(spdySession);
                    // Per-stream traffic is body plus compressed bytes in each direction; for
                    // example, 300 body and 40 compressed bytes sent add 340 to sendSizeCount.
                    long currentSendSize = superviseData.bodySize + superviseData.compressSize;
                    long currentRecSize = superviseData.recvBodySize + superviseData.recvCompressSize;
                    statisticInfo.sendSizeCount += currentSendSize;
                    statisticInfo.recvSizeCount += currentRecSize;
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        StringBuilder sb = new StringBuilder(128);
                        sb.append("current spdy request. sendSize=").append(currentSendSize).append(" recSize=").append(currentRecSize).append(" totalSendSize=").append(statisticInfo.sendSizeCount).append(" totalRecSize=").append(statisticInfo.recvSizeCount);
                        TBSdkLog.d(TAG, sb.toString());
                    }
                }
            }
        }

    }

    /**
     * 会话关闭时，更新会话统计信息
     */
    public static void onSessionClosed(SpdySession spdySession, SuperviseConnectInfo connInfo) {

        if (spdySession != null) {
            synchronized (SessionStatistic.class) {
                if (sessionInfoMap.containsKey(spdySession)) {
                    SessionStatisticInfo statisticInfo = sessionInfoMap.get(spdySession);
                    // The keep-alive period and reuse count are assigned rather than added, taking
                    // the values reported at close.
                    statisticInfo.keepAliveTime = connInfo.keepalive_period_second;
                    statisticInfo.requestCount = connInfo.reused_counter;
                    if (TBSdkLog.isLogEnable(TBSdkLog.LogEnable.DebugEnable)) {
                        TBSdkLog.d(TAG, "spdy session closed. host=" + statisticInfo.host);
                    }
                    // After removal, later events for this session find no record and do nothing,
                    // and the collected figures are discarded with the record.
                    sessionInfoMap.remove(spdySession);
                }
            }
        }
    }

    /**
     * Mutable counter record for one session; its fields are public so the outer class updates
     * them directly while holding its lock.
     */
    private static class SessionStatisticInfo {
        public long sendSizeCount;
        public long recvSizeCount;
        public long ppkgCount;
        public long requestCount;
        public long keepAliveTime;
        public long inceptCount;
        public long ackTime;
        public String host;
        public String port;

        public SessionStatisticInfo(String host, String port) {
            super();
            this.host = host;
            this.port = port;
        }
    }
}

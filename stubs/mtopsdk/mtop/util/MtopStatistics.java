// Stand-in for the mtop SDK class mtopsdk.mtop.util.MtopStatistics: timings of one call, filled as the
// call goes through the stand-in pipeline.
package mtopsdk.mtop.util;

import java.util.concurrent.atomic.AtomicInteger;

import mtopsdk.network.domain.NetworkStats;

public class MtopStatistics {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public final String seqNo = String.valueOf(SEQ.incrementAndGet());
    public long startTime = System.currentTimeMillis();
    public long totalTime;
    public long netTotalTime;
    public long waitExecuteTime;
    public long waitCallbackTime;
    public long cacheCostTime;
    public long cacheResponseParseTime;
    public String clientTraceId;
    public String serverTraceId;
    public String eagleEyeTraceId;
    public NetworkStats netStats;
    /** Whether the response came from a prefetch. */
    public boolean isPrefetch;
    private RbStatisticData rbStatData;

    /** The network layer's figures of the call; the stand-in network keeps none, so null. */
    public anetwork.channel.statist.StatisticData getNetStat() {
        return null;
    }

    public RbStatisticData getRbStatData() {
        if (rbStatData == null) {
            rbStatData = new RbStatisticData();
        }
        return rbStatData;
    }

    /** Timings of the business layer (remote business) around a call. */
    public static class RbStatisticData {
        public long jsonParseTime;
        public long jsonTime;
        public long mtopReqTime;
        public long rbReqTime;
        public long toMainThTime;
        public long afterReqTime;
        public long beforeReqTime;
        public long totalTime;
    }
}

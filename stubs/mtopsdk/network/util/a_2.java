// Stand-in for the mtop SDK's network statistics converter (named a_2 where the app uses it).
package mtopsdk.network.util;

import anetwork.channel.statist.StatisticData;
import mtopsdk.network.domain.NetworkStats;

public class a_2 {
    public static NetworkStats a(StatisticData data) {
        NetworkStats stats = new NetworkStats();
        if (data != null) {
            stats.dataSpeed = data.dataSpeed;
            stats.firstDataTime = data.firstDataTime;
            stats.recDataTime = data.recDataTime;
            stats.sendSize = data.sendSize;
            stats.recvSize = data.totalSize;
            stats.netTotalTime = data.oneWayTime_ANet;
        }
        return stats;
    }
}

// Stand-in for the network SDK class anetwork.channel.stat.NetworkStat: only the members the app calls; no server is reachable here.
// The last figures of each URL's request, kept in memory.
package anetwork.channel.stat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import anetwork.channel.statist.StatisticData;

public class NetworkStat {
    private static final Map<String, StatisticData> STAT = new ConcurrentHashMap<String, StatisticData>();

    public static Map<String, StatisticData> getNetworkStat() {
        return STAT;
    }
}

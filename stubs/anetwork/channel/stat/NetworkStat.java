// Stand-in for the network SDK class anetwork.channel.stat.NetworkStat: only the members the app calls; no server is reachable here.
// The last figures of each URL's request, kept in memory; reset drops those of one host's URLs.
package anetwork.channel.stat;

import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import anetwork.channel.statist.StatisticData;

public class NetworkStat {
    private static final NetworkStat INSTANCE = new NetworkStat();
    private final Map<String, StatisticData> stat = new ConcurrentHashMap<String, StatisticData>();

    public static NetworkStat getNetworkStat() {
        return INSTANCE;
    }

    public void put(String url, StatisticData data) {
        if (url != null && data != null) {
            stat.put(url, data);
        }
    }

    public StatisticData get(String url) {
        return url == null ? null : stat.get(url);
    }

    public void reset(String host) {
        if (host == null) {
            return;
        }
        for (Iterator<String> it = stat.keySet().iterator(); it.hasNext(); ) {
            String url = it.next();
            try {
                if (host.equals(new URL(url).getHost())) {
                    it.remove();
                }
            } catch (java.net.MalformedURLException e) {
                // not a URL: kept
            }
        }
    }
}

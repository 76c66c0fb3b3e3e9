/*
 * Replaces per-host strategy lists and safe-aisle strings with those from a given HttpDnsResponse,
 * then serves them on query. mockUpdate clears both maps first, so only the most recent response
 * is kept. Unknown hosts get an empty list from queryStrategyList and null from getSafeAisles.
 */
package anet.channel.plugin;

import anet.channel.strategy.IConnStrategy;
import anet.channel.strategy.IPConnStrategy;
import anet.channel.strategy.StrategyResultParser;
import anet.channel.util.ALog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MockStrategyPlugin extends BasePlugin {
    private final Map<String, List<IConnStrategy>> mockStrategyMap = new ConcurrentHashMap<>();
    private final Map<String, String> mockSafeAislesMap = new ConcurrentHashMap<>();

    public void mockUpdate(StrategyResultParser.HttpDnsResponse dnsResponse) {
        try {
            // Clearing first means readers can briefly see nothing. A failure partway through
            // leaves only the hosts processed before it.
            mockStrategyMap.clear();
            mockSafeAislesMap.clear();

            StrategyResultParser.DnsInfo[] dnsInfoList = dnsResponse.dnsInfo;

            for (int i = 0; i < dnsInfoList.length; i++) {
                List<IConnStrategy> strategyList = new ArrayList<>();

                StrategyResultParser.DnsInfo res = dnsInfoList[i];

                // One strategy is built per ip and aisle pair in ip-major order; 2 ips and 3
                // aisles give up to 6. Null results from the factory are skipped.
                for (int ipIndex = 0; ipIndex < res.ips.length; ipIndex++) {
                    for (int aisleIndex = 0; aisleIndex < res.aisleses.length; aisleIndex++) {
                        IPConnStrategy strategy = IPConnStrategy.Factory.createIpStrategy(res.ips[ipIndex], res.aisleses[aisleIndex]);
                        if (strategy != null) {
                            strategyList.add(strategy);
                        }
                    }
                }
                mockStrategyMap.put(res.host, strategyList);
                // ConcurrentHashMap rejects null values, so a null safeAisles throws and the catch
                // ends the update at this host.
                mockSafeAislesMap.put(res.host, res.safeAisles);

            }
        } catch (Throwable e) {
            ALog.e("mock update failed.", null, e, new Object[0]);
        }
    }


    /**
     * The caller gets a copy and can modify it freely; the empty case shares an immutable list.
     */
    public List<IConnStrategy> queryStrategyList(String host) {
        List<IConnStrategy> mock = mockStrategyMap.get(host);
        if (mock == null) {
            mock = Collections.EMPTY_LIST;
        } else {
            mock = new ArrayList<IConnStrategy>(mock);
        }
        if (ALog.isPrintLog(1)) {
            ALog.d("query mock strategy", null, "ret", mock);
        }
        return mock;
    }

    public String getSafeAisles(String host) {
        return mockSafeAislesMap.get(host);
    }

}

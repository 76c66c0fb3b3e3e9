// Stand-in for the network SDK class anet.channel.strategy.StrategyUtils: facts about hosts. No ACCS (push
// channel) center host is configured here, so there is none and no host is one.
package anet.channel.strategy;

public class StrategyUtils {
    private static volatile String accsCenterHost;

    public static String getACCSCenterHost() {
        return accsCenterHost;
    }

    public static boolean isACCSHost(String hostOrUrl) {
        String center = accsCenterHost;
        return hostOrUrl != null && center != null && hostOrUrl.contains(center);
    }

    /** The session key of a host. */
    public static String buildSecKey(String host) {
        return host == null ? null : host.toLowerCase();
    }
}

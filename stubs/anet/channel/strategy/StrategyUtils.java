// Stand-in for the network SDK class anet.channel.strategy.StrategyUtils.
package anet.channel.strategy;

public class StrategyUtils {
    private static volatile String accsCenterHost = "msgacs.m.taobao.com";

    public static String getACCSCenterHost() {
        return accsCenterHost;
    }

    public static boolean isACCSHost(String hostOrUrl) {
        return hostOrUrl != null && hostOrUrl.contains(accsCenterHost);
    }

    /** The session key of a host. */
    public static String buildSecKey(String host) {
        return host == null ? null : host.toLowerCase();
    }
}

// Stand-in for the network SDK class anet.channel.strategy.StrategyTemplate: preset strategy settings;
// a_2.a.a(hosts) records the hosts preferred over IPv6 at cold start.
package anet.channel.strategy;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class StrategyTemplate {
    private final Set<String> ipv6Hosts = new CopyOnWriteArraySet<String>();

    public static class a_2 {
        public static final StrategyTemplate a = new StrategyTemplate();
    }

    public void a(List<String> hosts) {
        if (hosts != null) {
            ipv6Hosts.addAll(hosts);
        }
    }

    public boolean isIpv6Host(String host) {
        return host != null && ipv6Hosts.contains(host);
    }
}

// Stand-in for the network SDK class anet.channel.strategy.dispatch.HttpDispatcher: asks the dispatch
// server for strategies of hosts. The server cannot be reached here; a_2.a.a(hosts) records the hosts.
package anet.channel.strategy.dispatch;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class HttpDispatcher {
    private final Set<String> hosts = new CopyOnWriteArraySet<String>();

    public static class a_2 {
        public static final HttpDispatcher a = new HttpDispatcher();
    }

    public static HttpDispatcher getInstance() {
        return a_2.a;
    }

    /** Adds hosts whose strategies should be fetched. */
    public void a(List<String> hostList) {
        if (hostList != null) {
            hosts.addAll(hostList);
        }
    }

    public Set<String> getInitHosts() {
        return hosts;
    }
}

// Stand-in for the network SDK class anet.channel.strategy.StrategyCenter: the strategies of hosts. They come
// from the dispatch server, which cannot be reached here, so every host has none.
package anet.channel.strategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrategyCenter {
    private static final StrategyCenter INSTANCE = new StrategyCenter();

    public static StrategyCenter getInstance() {
        return INSTANCE;
    }

    public List<IConnStrategy> getConnStrategyListByHost(String host) {
        return new ArrayList<IConnStrategy>();
    }

    public List<IConnStrategy> getConnStrategyList(String url) {
        return new ArrayList<IConnStrategy>();
    }

    public Map<String, IHRStrategy> getHRStrategyMap() {
        return new HashMap<String, IHRStrategy>();
    }

    /** The URL with a scheme ("//host/path" gets "https:"). */
    public String getFormalizeUrl(String url) {
        return ((f) e.a()).getFormalizeUrl(url);
    }

    /** Records a session event against the strategy used; with no strategies there is nothing to record. */
    public void applyConnEvent(anet.channel.Session session, anet.channel.entity.EventType type,
                               anet.channel.entity.Event event) {
    }

    public void forceRefreshStrategy(String host) {
    }
}

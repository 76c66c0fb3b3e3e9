// Stand-in for the network SDK's strategy store in anet.channel.strategy (named f where the app uses it).
// Strategies come from the dispatch server, which cannot be reached here, so no host has any strategy.
package anet.channel.strategy;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class f implements IStrategyInstance {
    private volatile Context context;

    @Override
    public void initialize(Context context) {
        this.context = context;
    }

    @Override
    public List<IConnStrategy> getConnStrategyListByHost(String host) {
        return new ArrayList<IConnStrategy>();
    }

    public List<IConnStrategy> getConnStrategyListWithoutWait(String host) {
        return new ArrayList<IConnStrategy>();
    }

    /** The strategies of the host that the filter accepts. */
    public List<IConnStrategy> b(String host, IStrategyFilter filter, boolean withoutWait) {
        List<IConnStrategy> result = new ArrayList<IConnStrategy>();
        for (IConnStrategy s : getConnStrategyListByHost(host)) {
            if (filter == null || filter.accept(s)) {
                result.add(s);
            }
        }
        return result;
    }

    /** The URL with a scheme ("//host/path" gets "https:"). */
    @Override
    public String getFormalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        return url.startsWith("//") ? "https:" + url : url;
    }
}

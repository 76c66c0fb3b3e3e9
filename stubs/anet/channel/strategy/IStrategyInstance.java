// Stand-in for the network SDK interface anet.channel.strategy.IStrategyInstance: the strategy store.
package anet.channel.strategy;

import android.content.Context;

import java.util.List;

public interface IStrategyInstance {
    void initialize(Context context);

    List<IConnStrategy> getConnStrategyListByHost(String host);

    String getFormalizeUrl(String url);
}

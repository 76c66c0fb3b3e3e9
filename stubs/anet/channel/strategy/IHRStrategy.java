// Stand-in for the network SDK interface anet.channel.strategy.IHRStrategy: pre-connection ("horse ride")
// settings of a host.
package anet.channel.strategy;

public interface IHRStrategy {
    String getHRStrategy();

    int getHrNum();

    long getHRInterval();

    long getLastHRTime();
}

// Stand-in for the network SDK interface anet.channel.strategy.IStrategyList: the strategies of one host.
package anet.channel.strategy;

public interface IStrategyList {
    boolean isAllUnavailable();
}

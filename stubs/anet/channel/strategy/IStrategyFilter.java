// Stand-in for the network SDK interface anet.channel.strategy.IStrategyFilter: selects strategies.
package anet.channel.strategy;

public interface IStrategyFilter {
    boolean accept(IConnStrategy strategy);
}

// Stand-in for the network SDK class anet.channel.strategy.StrategyResultParser: only the members the app calls; no server is reachable here.
package anet.channel.strategy;

public class StrategyResultParser {
}

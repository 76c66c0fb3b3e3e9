// Stand-in for the network SDK class anet.channel.strategy.IPConnStrategy: only the members the app calls; no server is reachable here.
package anet.channel.strategy;

public class IPConnStrategy {
}

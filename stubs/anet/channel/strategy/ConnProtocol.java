// Stand-in for the network SDK class anet.channel.strategy.ConnProtocol: only the members the app calls; no server is reachable here.
package anet.channel.strategy;

public enum ConnProtocol {
}

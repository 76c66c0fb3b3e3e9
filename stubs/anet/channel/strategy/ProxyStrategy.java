// Stand-in for the network SDK class anet.channel.strategy.ProxyStrategy: a proxy a strategy goes through.
package anet.channel.strategy;

public class ProxyStrategy {
    public String ip;
    public int port;
}

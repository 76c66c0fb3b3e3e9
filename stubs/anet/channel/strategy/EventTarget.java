// Stand-in for the network SDK class anet.channel.strategy.EventTarget: what a strategy event is about.
package anet.channel.strategy;

public class EventTarget {
    public String host;
}

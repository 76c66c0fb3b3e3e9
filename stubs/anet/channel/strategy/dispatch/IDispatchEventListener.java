// Stand-in for the network SDK interface anet.channel.strategy.dispatch.IDispatchEventListener: told of
// each AMDC dispatch outcome.
package anet.channel.strategy.dispatch;

public interface IDispatchEventListener {
    void onEvent(DispatchEvent event);
}

// Stand-in for the network SDK class anet.channel.strategy.dispatch.DispatchUtil: only the members the app calls; no server is reachable here.
package anet.channel.strategy.dispatch;

public class DispatchUtil {
}

// Stand-in for the network SDK class anet.channel.NoAvailStrategyException: only the members the app calls; no server is reachable here.
package anet.channel;

public class NoAvailStrategyException extends Exception {
}

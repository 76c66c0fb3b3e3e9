// Stand-in for the network SDK class anet.channel.NoNetworkException: only the members the app calls; no server is reachable here.
package anet.channel;

public class NoNetworkException extends Exception {
}

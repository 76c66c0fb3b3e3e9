// Stand-in for the network SDK class anet.channel.status.NetworkStatusHelper: only the members the app calls; no server is reachable here.
package anet.channel.status;

public class NetworkStatusHelper {
}

// Stand-in for the network SDK class anetwork.channel.NetworkInfo: only the members the app calls; no server is reachable here.
package anetwork.channel;

public class NetworkInfo {
}

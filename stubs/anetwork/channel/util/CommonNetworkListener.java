// Stand-in for the network SDK class anetwork.channel.util.CommonNetworkListener: only the members the app calls; no server is reachable here.
package anetwork.channel.util;

public class CommonNetworkListener {
}

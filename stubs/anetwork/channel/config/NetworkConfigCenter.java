// Stand-in for the network SDK class anetwork.channel.config.NetworkConfigCenter: only the members the app calls; no server is reachable here.
package anetwork.channel.config;

public class NetworkConfigCenter {
}

// Stand-in for the network SDK class anetwork.channel.degrade.DegradableNetwork: only the members the app calls; no server is reachable here.
package anetwork.channel.degrade;

public class DegradableNetwork {
}

// Stand-in for the network SDK class anetwork.channel.monitor.speed.NetworkSpeed: only the members the app calls; no server is reachable here.
package anetwork.channel.monitor.speed;

public class NetworkSpeed {
}

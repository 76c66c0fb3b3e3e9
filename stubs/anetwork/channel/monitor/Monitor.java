// Stand-in for the network SDK class anetwork.channel.monitor.Monitor: only the members the app calls; no server is reachable here.
package anetwork.channel.monitor;

public class Monitor {
}

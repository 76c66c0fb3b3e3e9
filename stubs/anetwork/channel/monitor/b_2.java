// Stand-in for the network SDK class anetwork.channel.monitor.b_2: only the members the app calls; no server is reachable here.
package anetwork.channel.monitor;

public class b_2 {
}

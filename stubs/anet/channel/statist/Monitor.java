// Stand-in for the network SDK class anet.channel.statist.Monitor: only the members the app calls; no server is reachable here.
package anet.channel.statist;

public class Monitor {
}

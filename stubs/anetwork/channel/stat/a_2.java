// Stand-in for the network SDK class anetwork.channel.stat.a_2: only the members the app calls; no server is reachable here.
package anetwork.channel.stat;

public class a_2 {
}

// Stand-in for the network SDK class anet.channel.Session: only the members the app calls; no server is reachable here.
package anet.channel;

public class Session {
}

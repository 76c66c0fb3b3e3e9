// Stand-in for the network SDK class anetwork.channel.dns.DnsMgr: only the members the app calls; no server is reachable here.
package anetwork.channel.dns;

public class DnsMgr {
}

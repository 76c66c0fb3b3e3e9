// Stand-in for the network SDK class anet.channel.util.SessionSeq: only the members the app calls; no server is reachable here.
package anet.channel.util;

public class SessionSeq {
}

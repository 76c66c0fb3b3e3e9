// Stand-in for the network SDK class anet.channel.session.HttpSession: only the members the app calls; no server is reachable here.
package anet.channel.session;

public class HttpSession {
}

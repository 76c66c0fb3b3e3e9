// Stand-in for the network SDK class anetwork.channel.Request: only the members the app calls; no server is reachable here.
package anetwork.channel;

public interface Request {
}

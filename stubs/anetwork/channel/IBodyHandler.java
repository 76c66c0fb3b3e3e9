// Stand-in for the network SDK class anetwork.channel.IBodyHandler: only the members the app calls; no server is reachable here.
package anetwork.channel;

public interface IBodyHandler {
}

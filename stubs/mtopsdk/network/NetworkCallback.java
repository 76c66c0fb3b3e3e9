// Stand-in for the network SDK class mtopsdk.network.NetworkCallback: only the members the app calls; no server is reachable here.
package mtopsdk.network;

public interface NetworkCallback {
}

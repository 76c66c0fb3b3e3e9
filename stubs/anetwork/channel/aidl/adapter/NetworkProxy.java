// Stand-in for the network SDK class anetwork.channel.aidl.adapter.NetworkProxy: only the members the app calls; no server is reachable here.
package anetwork.channel.aidl.adapter;

public class NetworkProxy {
}

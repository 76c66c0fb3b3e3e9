// Stand-in for the network SDK class anetwork.channel.ssl.SSLTunnelSocketFactory: only the members the app calls; no server is reachable here.
package anetwork.channel.ssl;

public class SSLTunnelSocketFactory {
}

// Stand-in for the network SDK class anetwork.channel.http.HttpNetwork: only the members the app calls; no server is reachable here.
package anetwork.channel.http;

public class HttpNetwork {
}

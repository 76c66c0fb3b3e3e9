// Stand-in for the network SDK class anetwork.channel.http.NetworkSdkSetting: only the members the app calls; no server is reachable here.
package anetwork.channel.http;

public class NetworkSdkSetting {
}

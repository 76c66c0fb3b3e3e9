// Stand-in for the network SDK class anetwork.channel.interceptor.Callback: only the members the app calls; no server is reachable here.
package anetwork.channel.interceptor;

public interface Callback {
}

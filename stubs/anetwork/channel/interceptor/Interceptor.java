// Stand-in for the network SDK class anetwork.channel.interceptor.Interceptor: only the members the app calls; no server is reachable here.
package anetwork.channel.interceptor;

public interface Interceptor {
}

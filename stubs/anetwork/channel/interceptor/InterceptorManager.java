// Stand-in for the network SDK class anetwork.channel.interceptor.InterceptorManager: only the members the app calls; no server is reachable here.
package anetwork.channel.interceptor;

public class InterceptorManager {
}

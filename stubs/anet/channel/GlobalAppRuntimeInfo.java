// Stand-in for the network SDK class anet.channel.GlobalAppRuntimeInfo: only the members the app calls; no server is reachable here.
package anet.channel;

public class GlobalAppRuntimeInfo {
}

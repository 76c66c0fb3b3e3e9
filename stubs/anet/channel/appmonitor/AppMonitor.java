// Stand-in for the network SDK class anet.channel.appmonitor.AppMonitor: only the members the app calls; no server is reachable here.
package anet.channel.appmonitor;

public class AppMonitor {
}

// Stand-in for the network SDK class mtopsdk.mtop.stat.IMtopMonitor: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.stat;

public interface IMtopMonitor {
}

// Stand-in for the network SDK class mtopsdk.mtop.stat.MtopMonitor: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.stat;

public class MtopMonitor {
}

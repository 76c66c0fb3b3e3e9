// Stand-in for the network SDK class mtopsdk.ssrcore.MtopSsrStatistics: only the members the app calls; no server is reachable here.
package mtopsdk.ssrcore;

public class MtopSsrStatistics {
}

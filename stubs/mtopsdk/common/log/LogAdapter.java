// Stand-in for the network SDK class mtopsdk.common.log.LogAdapter: only the members the app calls; no server is reachable here.
package mtopsdk.common.log;

public interface LogAdapter {
}

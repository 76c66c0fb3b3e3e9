// Stand-in for the network SDK class mtopsdk.mtop.xcommand.NewXcmdListener: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.xcommand;

public interface NewXcmdListener {
}

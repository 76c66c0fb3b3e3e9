// Stand-in for the network SDK class mtopsdk.xstate.XState: only the members the app calls; no server is reachable here.
package mtopsdk.xstate;

public class XState {
}

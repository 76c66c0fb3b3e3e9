// Stand-in for the network SDK class mtopsdk.xstate.NetworkClassEnum: only the members the app calls; no server is reachable here.
package mtopsdk.xstate;

public enum NetworkClassEnum {
}

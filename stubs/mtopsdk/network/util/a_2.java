// Stand-in for the network SDK class mtopsdk.network.util.a_2: only the members the app calls; no server is reachable here.
package mtopsdk.network.util;

public class a_2 {
}

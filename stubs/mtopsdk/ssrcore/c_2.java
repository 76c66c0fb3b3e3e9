// Stand-in for the network SDK class mtopsdk.ssrcore.c_2: only the members the app calls; no server is reachable here.
package mtopsdk.ssrcore;

public class c_2 {
}

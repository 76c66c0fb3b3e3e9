// Stand-in for the network SDK class mtopsdk.ncache.util.Escape: only the members the app calls; no server is reachable here.
package mtopsdk.ncache.util;

public class Escape {
}

// Stand-in for the network SDK class mtopsdk.network.domain.ResponseBody: only the members the app calls; no server is reachable here.
package mtopsdk.network.domain;

public class ResponseBody {
}

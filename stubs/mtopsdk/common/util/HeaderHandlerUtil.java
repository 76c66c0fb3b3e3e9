// Stand-in for the network SDK class mtopsdk.common.util.HeaderHandlerUtil: only the members the app calls; no server is reachable here.
package mtopsdk.common.util;

public class HeaderHandlerUtil {
}

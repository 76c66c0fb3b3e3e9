// Stand-in for the network SDK class mtopsdk.mtop.intf.MtopAccountSiteUtils: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.intf;

public class MtopAccountSiteUtils {
}

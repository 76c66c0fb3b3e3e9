// Stand-in for the network SDK class mtopsdk.mtop.intf.MtopSetting: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.intf;

public class MtopSetting {
}

// Stand-in for the network SDK class mtopsdk.mtop.global.SwitchConfig: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.global;

public class SwitchConfig {
}

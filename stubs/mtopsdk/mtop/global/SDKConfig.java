// Stand-in for the network SDK class mtopsdk.mtop.global.SDKConfig: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.global;

public class SDKConfig {
}

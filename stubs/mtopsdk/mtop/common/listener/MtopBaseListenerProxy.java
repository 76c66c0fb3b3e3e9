// Stand-in for the network SDK class mtopsdk.mtop.common.listener.MtopBaseListenerProxy: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.common.listener;

public class MtopBaseListenerProxy {
}

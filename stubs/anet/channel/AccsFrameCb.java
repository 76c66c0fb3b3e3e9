// Stand-in for the network SDK class anet.channel.AccsFrameCb: only the members the app calls; no server is reachable here.
package anet.channel;

public interface AccsFrameCb {
}

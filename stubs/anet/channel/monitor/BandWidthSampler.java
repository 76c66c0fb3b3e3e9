// Stand-in for the network SDK class anet.channel.monitor.BandWidthSampler: only the members the app calls; no server is reachable here.
package anet.channel.monitor;

public class BandWidthSampler {
}

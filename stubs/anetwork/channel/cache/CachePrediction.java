// Stand-in for the network SDK class anetwork.channel.cache.CachePrediction: only the members the app calls; no server is reachable here.
package anetwork.channel.cache;

public interface CachePrediction {
}

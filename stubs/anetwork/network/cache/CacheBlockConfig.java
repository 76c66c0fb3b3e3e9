// Stand-in for the network SDK class anetwork.network.cache.CacheBlockConfig: only the members the app calls; no server is reachable here.
package anetwork.network.cache;

public class CacheBlockConfig {
}

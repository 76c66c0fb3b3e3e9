// Stand-in for the network SDK class mtopsdk.mtop.cache.domain.ApiCacheDo: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.cache.domain;

public class ApiCacheDo {
}

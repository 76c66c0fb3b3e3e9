// Stand-in for the network SDK class mtopsdk.mtop.features.MtopFeatureManager: only the members the app calls; no server is reachable here.
package mtopsdk.mtop.features;

public class MtopFeatureManager {
}

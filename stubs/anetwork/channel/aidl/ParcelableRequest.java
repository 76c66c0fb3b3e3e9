// Stand-in for the network SDK class anetwork.channel.aidl.ParcelableRequest: only the members the app calls; no server is reachable here.
package anetwork.channel.aidl;

public class ParcelableRequest {
}

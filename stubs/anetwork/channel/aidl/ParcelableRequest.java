// Stand-in for the network SDK class anetwork.channel.aidl.ParcelableRequest: only the members the app calls; no server is reachable here.
// The request's start time, proxy and network type and its degrade flags, as the statistics read them: none known here.
package anetwork.channel.aidl;

public class ParcelableRequest {
    public long reqStartTime;

    public String getProxyType() { return null; }
    public String getNetType() { return null; }
    public boolean getIsRequestDegrade() { return false; }
    public boolean getIsHostDegrade() { return false; }
}

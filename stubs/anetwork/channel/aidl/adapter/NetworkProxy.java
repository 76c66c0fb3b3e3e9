// Stand-in for the network SDK class anetwork.channel.aidl.adapter.NetworkProxy: only the members the app calls; no server is reachable here.
package anetwork.channel.aidl.adapter;

import android.content.Context;

public class NetworkProxy {
    /** The kinds of network a proxy is made for. */
    public enum NetworkInstanceType { HTTP, SPDY, ACCS }

    public NetworkProxy() {
    }

    public NetworkProxy(Context context, NetworkInstanceType type) {
    }
}

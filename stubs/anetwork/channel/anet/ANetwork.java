// Stand-in for the network SDK class anetwork.channel.anet.ANetwork: only the members the app calls; no server is reachable here.
// The SDK's own (SPDY) network; with no SPDY here every request goes as plain HTTP, as DegradableNetwork's do.
package anetwork.channel.anet;

import android.content.Context;

import anetwork.channel.http.HttpNetwork;

public class ANetwork extends HttpNetwork {
    public ANetwork(Context context) {
        super(context);
    }
}

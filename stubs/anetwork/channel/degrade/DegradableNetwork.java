// Stand-in for the network SDK class anetwork.channel.degrade.DegradableNetwork: the network that falls
// back from the SDK's own protocol to HTTP; here every request goes as plain HTTP.
package anetwork.channel.degrade;

import android.content.Context;

import anetwork.channel.http.HttpNetwork;

public class DegradableNetwork extends HttpNetwork {
    public DegradableNetwork(Context context) {
        super(context);
    }
}

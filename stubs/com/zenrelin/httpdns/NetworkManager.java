// Stand-in for the HTTP DNS SDK class com.zenrelin.httpdns.NetworkManager: the network facts that lookups carry in their
// query. It keeps the Context it is given; no network facts are gathered here, so it has none to add.
package com.zenrelin.httpdns;

import android.content.Context;

public class NetworkManager {
    private static final NetworkManager INSTANCE = new NetworkManager();

    private Context context;

    public static NetworkManager getInstance() {
        return INSTANCE;
    }

    public void setNetworkContext(Context context) {
        this.context = context;
    }

    /** The network facts as query arguments ("k=v&..."), or null when there are none. */
    public String getNetworkInformation() {
        return null;
    }

    public void close() {
        context = null;
    }
}

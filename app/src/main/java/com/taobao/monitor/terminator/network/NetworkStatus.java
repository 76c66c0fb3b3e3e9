/*
 * Holds one process-wide weak-network flag in a lazily built singleton: Holder is loaded, and the
 * instance created, on the first instance() call.
 */
package com.taobao.monitor.terminator.network;

public class NetworkStatus {

    private boolean isWeakNet = false;

    public static NetworkStatus instance() {
        return Holder.INSTANCE;
    }

    public boolean isWeakNet() {
        return isWeakNet;
    }

    public void setWeakNet(boolean weakNet) {
        isWeakNet = weakNet;
    }

    public static final class Holder {
        private static final NetworkStatus INSTANCE = new NetworkStatus();

        private Holder() {}
    }

}

// Stand-in for the outside class NetworkManager (com.taobao.tao.messagekit.base.network, not served): the members that the app calls.
// Keeps the connections bound to the message kit by kind: an ACCS connection is kind 0.
package com.taobao.tao.messagekit.base.network;

import com.taobao.tao.messagekit.base.model.BaseConnection;

import java.util.concurrent.ConcurrentHashMap;

public class NetworkManager {
    private static final int TYPE_ACCS = 0;
    private static final ConcurrentHashMap<Integer, BaseConnection> CONNECTIONS = new ConcurrentHashMap<>();

    public NetworkManager() {
    }

    /** Binds a connection under its kind (an AccsConnection as kind 0); other objects are not connections of this kit. */
    public static void bind(Object a0) {
        if (a0 instanceof AccsConnection) {
            CONNECTIONS.put(TYPE_ACCS, (AccsConnection) a0);
        }
    }

    /** The connection bound under that kind, or null. */
    public static BaseConnection getConnection(int type) {
        return CONNECTIONS.get(type);
    }
}

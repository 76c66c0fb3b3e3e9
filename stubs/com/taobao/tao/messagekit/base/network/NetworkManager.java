// Stand-in for the outside class NetworkManager (com.taobao.tao.messagekit.base.network, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.messagekit.base.network;

public class NetworkManager {
    public NetworkManager() {
    }

    public static void bind(Object a0) {
    }

    public static <T> T getConnection(int a0) {
        return null;
    }
}

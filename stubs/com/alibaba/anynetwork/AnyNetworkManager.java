// Stand-in for the outside class AnyNetworkManager (com.alibaba.anynetwork, not served): the members that the app calls, with plain default answers.
package com.alibaba.anynetwork;

public class AnyNetworkManager {
    public AnyNetworkManager() {
    }

    public static <T> T getConfig() {
        return null;
    }

    public static AnyNetworkManager getGlobalAnyNetwork() {
        return new AnyNetworkManager();
    }

    public void syncRequest(Object a0) {
    }
}

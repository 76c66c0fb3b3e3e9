// Stand-in for the outside class NetworkState (com.alibaba.global.floorcontainer.vo, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vo;

public class NetworkState {
    public NetworkState() {
    }

    public static final NetworkState LOADED = null;

    public static final String LOADING = "LOADING";

    public static com.alibaba.global.floorcontainer.vo.NetworkState error(String a0, Throwable a1) {
        return null;
    }
}

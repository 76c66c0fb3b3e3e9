// Stand-in for the outside class NetworkState (com.alibaba.global.floorcontainer.vo, not served): the members that the app calls, with plain default answers.
package com.alibaba.global.floorcontainer.vo;

public class NetworkState {
    public NetworkState() {
    }

    public static final String LOADED = "LOADED";

    public static final String LOADING = "LOADING";

    public static <T> T error(Object a0, Object a1) {
        return null;
    }
}

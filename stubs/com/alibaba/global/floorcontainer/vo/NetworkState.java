// Stand-in for the floor-container SDK class com.alibaba.global.floorcontainer.vo.NetworkState: the state of a source's
// load: loading, loaded, or failed with a message and its cause.
package com.alibaba.global.floorcontainer.vo;

public class NetworkState {

    public enum Status {
        LOADING,
        LOADED,
        ERROR
    }

    public static final NetworkState LOADED = new NetworkState(Status.LOADED, null, null);

    public static final NetworkState LOADING = new NetworkState(Status.LOADING, null, null);

    public final Status status;
    public final String msg;
    public final Throwable throwable;

    public NetworkState(Status status, String msg, Throwable throwable) {
        this.status = status;
        this.msg = msg;
        this.throwable = throwable;
    }

    public static NetworkState error(String msg, Throwable throwable) {
        return new NetworkState(Status.ERROR, msg, throwable);
    }
}

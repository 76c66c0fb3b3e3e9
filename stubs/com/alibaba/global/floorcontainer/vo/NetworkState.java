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

    private final Status status;
    private final String msg;
    private final Throwable throwable;

    public NetworkState(Status status, String msg, Throwable throwable) {
        this.status = status;
        this.msg = msg;
        this.throwable = throwable;
    }

    public static NetworkState error(String msg, Throwable throwable) {
        return new NetworkState(Status.ERROR, msg, throwable);
    }

    public Status getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}

/*
 * Holds the state of one RPC request: its ssr context, the network call once it is set, and a
 * cancellation flag. The call and the flag are volatile, so updates made on one thread are seen on
 * others.
 */
package velrorix;

import mtopsdk.network.Call;
import mtopsdk.ssrcore.c_2;

/**
 * 一个rpc请求的的抽象
 */
public final class VelroRixCall {

    public final c_2 ssrContext;
    public volatile Call call = null;
    /**
     *
     * 是否被取消了
     */
    public volatile boolean isCancelled;

    public VelroRixCall(c_2 ssrContext) {
        this.ssrContext = ssrContext;
        this.isCancelled = false;
    }

    /**
     * Prints the context, call and flag, for use in logs.
     */
    @Override public final String toString() {
        return "VelroRixID{" +
                "ssrContext=" + ssrContext +
                ", call=" + call +
                ", isCancelled=" + isCancelled +
                '}';
    }
}

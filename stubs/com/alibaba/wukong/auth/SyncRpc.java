// Stand-in for the IM SDK class SyncRpc (com.alibaba.wukong.auth.SyncRpc): the message sync requests to the IM server. There is no IM server here: each request ends in the callback's onException with "no connection".
package com.alibaba.wukong.auth;

import com.alibaba.wukong.Callback;

public class SyncRpc {
    static final String NO_CONNECTION = "no connection";

    public void getState(SyncInfo local, Callback<SyncInfo> callback) {
        if (callback != null) {
            callback.onException("-1", NO_CONNECTION);
        }
    }

    public void getDiff(SyncInfo local, Callback<?> callback) {
        if (callback != null) {
            callback.onException("-1", NO_CONNECTION);
        }
    }

    /** Tells the server what was received; with no server there is no one to tell. */
    public void ackDiff(SyncInfo synced, Callback<?> callback) {
        if (callback != null) {
            callback.onException("-1", NO_CONNECTION);
        }
    }
}

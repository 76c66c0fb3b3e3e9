// Stand-in for the message SDK class com.taobao.message.sync_sdk.RetryCountSyncRebaseHandler (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
// Wraps a rebase handler: a rebase that throws is tried again, up to MAX_RETRY times in all.
package com.taobao.message.sync_sdk;

import android.util.Log;

import com.taobao.message.kit.provider.init.InitLifeCallback;

public class RetryCountSyncRebaseHandler implements SyncRebaseHandler {
    private static final int MAX_RETRY = 3;

    private final SyncRebaseHandler mHandler;

    public RetryCountSyncRebaseHandler(SyncRebaseHandler handler) {
        this.mHandler = handler;
    }

    @Override
    public void rebase(InitLifeCallback callback) {
        if (mHandler == null) {
            return;
        }
        for (int i = 1; ; i++) {
            try {
                mHandler.rebase(callback);
                return;
            } catch (RuntimeException e) {
                Log.e("RetryCountSyncRebase", "rebase failed, try " + i, e);
                if (i >= MAX_RETRY) {
                    throw e;
                }
            }
        }
    }
}

/*
 * Passes each callback from a synchronous ability call on to SGUContextWrapper.onSyncResult, which
 * ignores it.
 */
package com.alibaba.wireless.cbumessage.container;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ExecuteResult;

/**
 * Listener of SGUContextWrapper's sync calls.
 */
public final class SyncResultListener implements IOnCallbackListener {

    @Override
    public void onCallback(ExecuteResult result) {
        SGUContextWrapper.onSyncResult(result);
    }
}

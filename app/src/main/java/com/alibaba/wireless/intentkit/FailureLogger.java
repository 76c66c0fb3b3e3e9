/*
 * Failure listener for the sid request task: it logs the exception and clears the owner's pending
 * flag so later refreshes are not blocked.
 */
package com.alibaba.wireless.intentkit;

import android.util.Log;

import com.huawei.hmf.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener  {
    public final SidManager owner;
    public FailureLogger(SidManager owner) {
        this.owner = owner;
    }
    @Override
    public void onFailure(Exception e) {
        Log.e("a", "onFailure", e);
        owner.pending = false;
    }
}

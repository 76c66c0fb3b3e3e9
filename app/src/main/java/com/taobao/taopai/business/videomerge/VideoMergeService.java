/*
 * Background service that runs async video merges and stops itself once all of them have finished.
 * Each start command counts one running merge and starts a new AsyncMergeManager. Each manager's
 * completion lowers the count, and at zero the cancel receiver is unregistered and the service
 * stops.
 */
package com.taobao.taopai.business.videomerge;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class VideoMergeService extends Service {
    public static final String ACTION_CANCEL_ASYNC_MERGE = "com.taobao.taopai.CANCEL_ASYNC_MERGE";
    /**
     * Holds only the most recently started manager, so a cancel broadcast reaches only that merge.
     */
    private AsyncMergeManager mAsyncMergeManager;
    private AsyncMergeReceiver mReceiver;
    private int mRunningMerges;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A single receiver is registered while any merge runs and is unregistered once all finish.
        if (mReceiver == null) {
            registerReceiver();
        }
        startAsyncMerge(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    private void startAsyncMerge(Intent intent) {
        mRunningMerges++;
        // The manager calls back on both completion and error, so every started merge lowers the
        // count once.
        mAsyncMergeManager = new AsyncMergeManager(this, () -> onCompleteMerge());
        mAsyncMergeManager.start(intent);
    }

    private void onCompleteMerge() {
        // With two merges running, the first completion leaves 1 and returns, and the second
        // reaches 0 and shuts down.
        if (--mRunningMerges > 0) {
            return;
        }
        unregisterReceiver();
        stopSelf();

    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CANCEL_ASYNC_MERGE);
        mReceiver = new AsyncMergeReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        mReceiver = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class AsyncMergeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mAsyncMergeManager != null) {
                mAsyncMergeManager.cancel();
            }
        }
    }
}

// Stand-in for the IM SDK class MessageSyncService (com.taobao.tao.amp.service): asks the AMP server for the messages after a sync id; with no AMP server there is nothing to fetch, so a sync is logged and ends (only the members that the app calls).
package com.taobao.tao.amp.service;

import android.util.Log;

public class MessageSyncService {
    private static final String TAG = "MessageSyncService";

    public void manualMessageSync(long fromSyncId, long toSyncId) {
        Log.i(TAG, "no AMP server: sync " + fromSyncId + ".." + toSyncId + " skipped");
    }
}

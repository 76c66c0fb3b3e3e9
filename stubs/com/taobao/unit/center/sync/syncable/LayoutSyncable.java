// Stand-in for the outside class LayoutSyncable (com.taobao.unit.center.sync.syncable, not served): the Unit Center template SDK's layout sync state (incremental timestamp, kept in preferences; whether a sync runs) and its remote call.
// The sync server is not reachable here: a remote sync is logged, ends at once, and its callback is not called.
package com.taobao.unit.center.sync.syncable;

import android.util.Log;

import com.taobao.unit.center.sync.model.LayoutRequest;
import com.taobao.unit.center.sync.model.LayoutResponse;
import com.taobao.unit.center.util.SharedPreferencesUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class LayoutSyncable {
    private static final String KEY_TIMESTAMP = "layout_sync_inc_timestamp";
    private static final LayoutSyncable INSTANCE = new LayoutSyncable();

    private final AtomicBoolean syncing = new AtomicBoolean(false);

    public LayoutSyncable() {
    }

    public static LayoutSyncable getInstance() {
        return INSTANCE;
    }

    /** Told of a page of layouts that the server sent. */
    public interface OnLayoutSync {
        void onSuccess(LayoutResponse response);
    }

    public long getLocalIncTimeStamp() {
        return SharedPreferencesUtil.getLongSharedPreference(KEY_TIMESTAMP);
    }

    public void updateLocalIncTimeStamp(long timestamp) {
        SharedPreferencesUtil.addLongSharedPreference(KEY_TIMESTAMP, timestamp);
    }

    public AtomicBoolean isSyncing() {
        return syncing;
    }

    /** Asks the server for the request's page. No server here: logged, and the sync ends. */
    public void doRemoteSync(LayoutRequest request, OnLayoutSync onSuccess) {
        syncing.set(true);
        Log.i("LayoutSyncable", "layout sync from " + getLocalIncTimeStamp() + " groups " + request.groups
                + ": no sync server here");
        syncing.set(false);
    }
}

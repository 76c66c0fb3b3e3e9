// Stand-in for the outside class TemplateSyncable (com.taobao.unit.center.sync.syncable, not served): the Unit Center template SDK's template sync state (incremental timestamp, kept in preferences; whether a sync runs) and its remote calls.
// The sync server is not reachable here: a remote sync is logged, ends at once, and its callback is not called.
package com.taobao.unit.center.sync.syncable;

import android.util.Log;

import com.taobao.unit.center.sync.model.TemplateRequest;
import com.taobao.unit.center.util.SharedPreferencesUtil;

import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

public class TemplateSyncable {
    private static final String KEY_TIMESTAMP = "template_sync_inc_timestamp";
    private static final TemplateSyncable INSTANCE = new TemplateSyncable();

    private final AtomicBoolean syncing = new AtomicBoolean(false);

    public TemplateSyncable() {
    }

    public static TemplateSyncable getInstance() {
        return INSTANCE;
    }

    /** Told of a page of templates that the server sent (its JSON answer). */
    public interface OnTemplateSync {
        void onSuccess(JSONObject result);
    }

    /** Told of the one template asked for (its id and the server's JSON answer). */
    public interface OnSingleTemplateSync {
        void onSuccess(int templateId, JSONObject result);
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

    /** Asks the server for a page of templates. No server here: logged, and the sync ends. */
    public void doRemoteSync(TemplateRequest request, OnTemplateSync onSuccess) {
        syncing.set(true);
        Log.i("TemplateSyncable", "template sync from " + getLocalIncTimeStamp() + " page " + request.pageSize
                + ": no sync server here");
        syncing.set(false);
    }

    /** Asks the server for one template. No server here: logged. */
    public void doRemoteSyncSingle(TemplateRequest request, OnSingleTemplateSync onSuccess) {
        Log.i("TemplateSyncable", "template " + request.templateId + ": no sync server here");
    }
}

// Stand-in for the outside class SyncHandler (com.taobao.unit.center.sync.syncable, not served): the Unit Center template SDK's start of a sync: a remote sync runs unless one is already running.
package com.taobao.unit.center.sync.syncable;

import com.taobao.unit.center.sync.model.LayoutRequest;
import com.taobao.unit.center.sync.model.TemplateRequest;

public class SyncHandler {
    public SyncHandler() {
    }

    public static void doCheckSync(LayoutRequest request, LayoutSyncable syncable, LayoutSyncable.OnLayoutSync onSuccess) {
        if (!syncable.isSyncing().get()) {
            syncable.doRemoteSync(request, onSuccess);
        }
    }

    public static void doCheckSync(TemplateRequest request, TemplateSyncable syncable, TemplateSyncable.OnTemplateSync onSuccess) {
        if (!syncable.isSyncing().get()) {
            syncable.doRemoteSync(request, onSuccess);
        }
    }

    public static void doRemoteSyncSingle(TemplateRequest request, TemplateSyncable syncable,
                                          TemplateSyncable.OnSingleTemplateSync onSuccess) {
        syncable.doRemoteSyncSingle(request, onSuccess);
    }
}

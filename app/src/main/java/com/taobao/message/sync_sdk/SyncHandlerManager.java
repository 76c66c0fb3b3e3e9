/*
 * Static registry shared by the sync code. Push-data handlers sit in a ConcurrentHashMap keyed by
 * data type, where a later registration for the same type replaces the earlier one. The callback
 * and config are single fields where the last setter wins, and reads return null until something
 * is set.
 */
package com.taobao.message.sync_sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class SyncHandlerManager {

    private static Map<String, SyncPushDataHandler> syncPushDataHandlerMap = new ConcurrentHashMap<>();

    private static SyncCallback syncCallback;

    private static ISyncConfig syncConfig;

    public static void registerSyncPushDataHandler(String syncDataType, SyncPushDataHandler syncPushDataHandler) {
        // ConcurrentHashMap rejects null keys and values, so a null type or handler throws
        // NullPointerException.
        syncPushDataHandlerMap.put(syncDataType, syncPushDataHandler);
    }

    public static SyncPushDataHandler getSyncPushDataHandler(String syncDataType) {
        return syncPushDataHandlerMap.get(syncDataType);
    }

    public static void setSyncCallback(SyncCallback syncCallback) {
        SyncHandlerManager.syncCallback = syncCallback;
    }

    public static SyncCallback getSyncCallback() {
        return syncCallback;
    }

    public static void setSyncConfig(ISyncConfig syncConfig) {
        SyncHandlerManager.syncConfig = syncConfig;
    }

    public static ISyncConfig getSyncConfig() {
        return syncConfig;
    }
}

/*
 * Routes every sync call to one lazily created CrossPlatformSyncSDK held in a volatile field, so
 * whichever public method runs first creates it. Lifecycle calls (init, reset, unInit), sync
 * triggers, and task-factory and rebase registrations go to that SDK object. Push-data handlers,
 * the sync callback and the sync config bypass it and land in the static fields of
 * SyncHandlerManager. Nothing here orders init before the other calls; each call only makes sure
 * the SDK object exists before delegating to it.
 */
package com.taobao.message.sync_sdk;

import android.app.Application;

import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync_sdk.executor.inter.BaseTaskFactory;

import java.util.HashMap;
import java.util.Map;

public class  MessageSyncFacade {

    private static final String TAG = "MessageSyncFacade";

    private static volatile MessageSyncFacade instance;

    /**
     * Created on demand by checkSyncSDKInit. It is volatile so that a thread which sees it
     * non-null also sees the fully constructed object.
     */
    private volatile ISyncSDK syncSDK;

    /**
     * Keyed only by dataType, so registering again for the same dataType under another account or
     * biz replaces the entry here, while the SDK still receives all three keys.
     */
    private Map<String, SyncRebaseHandler> reInitHandlerMap = new HashMap<>();

    private MessageSyncFacade() {

    }

    /**
     * Double-checked lazy creation; instance is volatile, and the second null check under the
     * class lock is what keeps the creation to one.
     */
    public static MessageSyncFacade getInstance() {
        if (null == instance) {
            synchronized (MessageSyncFacade.class) {
                if (null == instance) {
                    instance = new MessageSyncFacade();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the same double-checked pattern and the same class lock as getInstance, so at most one
     * CrossPlatformSyncSDK is built even when callers race.
     */
    private void checkSyncSDKInit() {
        if (null == syncSDK) {
            synchronized (MessageSyncFacade.class) {
                if (null == syncSDK) {
                    syncSDK = new CrossPlatformSyncSDK();
                }
            }
        }
    }

    public void syncSDKReset(String accountType) {
        MessageLog.i(TAG, "syncSDKReset(" + accountType);
        checkSyncSDKInit();
        syncSDK.reset(accountType);
    }

    public void init(ISyncHostApplication syncHostApplication, Application application, ISyncSDK.ISyncHost iSyncHost) {
        MessageLog.e(TAG, "begin  sync init ");
        checkSyncSDKInit();
        syncSDK.init(syncHostApplication, application, iSyncHost);
        MessageLog.e(TAG, "end sync init ");
    }

    public void unInit(String accountType) {
        MessageLog.i(TAG, "begin unInit(" + accountType);
        checkSyncSDKInit();
        syncSDK.unInit(accountType);
    }

    public void passiveSync(String accountType, String syncDataType) {
        MessageLog.w(TAG, "passiveSync(" + syncDataType + "," + accountType);
        // Passes a fresh empty map so the SDK gets a non-null pushData from this overload; the
        // three-argument call then logs the same line a second time.
        passiveSync(accountType, syncDataType, new HashMap<String, Object>());
    }

    public void passiveSync(String accountType, String syncDataType, Map<String, Object> pushData) {
        MessageLog.w(TAG, "passiveSync(" + syncDataType + "," + accountType);
        checkSyncSDKInit();
        syncSDK.passiveSync(accountType, syncDataType, pushData);
    }

    public void sync(String accountType, Map<String, Object> pushData) {
        MessageLog.w(TAG, "sync( ," + accountType);
        checkSyncSDKInit();
        syncSDK.sync(accountType, pushData);
    }

    public void sync(String accountType) {
        // The same empty-map substitution as in passiveSync keeps pushData non-null for callers
        // that have no push payload.
        sync(accountType, new HashMap<String, Object>());
    }

    public void registerTaskFactory(String taskFactoryName, String taskType, BaseTaskFactory baseTaskFactory) {
        MessageLog.i(TAG, "beginRegisterTaskFactory");
        checkSyncSDKInit();
        syncSDK.registerTaskFactory(taskFactoryName, taskType, baseTaskFactory);
    }

    public void registerSyncRebaseHandler(String accountType, String biz, String dataType,
                                          SyncRebaseHandler syncRebaseHandler) {
        MessageLog.i(TAG, "begin registerSyncRebaseHandler");
        checkSyncSDKInit();
        reInitHandlerMap.put(dataType, syncRebaseHandler);
        syncSDK.registerRebaseHandler(accountType, biz, dataType, syncRebaseHandler);
    }

    public void registerSyncPushDataHandler(String syncDataType, SyncPushDataHandler syncPushDataHandler) {
        // Goes straight to the static registry rather than the SDK instance, so it neither creates
        // the SDK nor needs init to have run.
        SyncHandlerManager.registerSyncPushDataHandler(syncDataType, syncPushDataHandler);

    }

    public void registerSyncCallback(SyncCallback syncCallback) {
        SyncHandlerManager.setSyncCallback(syncCallback);
    }


    public void registerSyncConfig(ISyncConfig subChannelSyncConfig) {
        SyncHandlerManager.setSyncConfig(subChannelSyncConfig);
    }

    /**
     * Sets the shared callback to null whichever callback is passed, which clears any callback
     * registered earlier.
     */
    public void unRegisterSyncCallback(SyncCallback syncCallback) {
        SyncHandlerManager.setSyncCallback(null);
    }

}

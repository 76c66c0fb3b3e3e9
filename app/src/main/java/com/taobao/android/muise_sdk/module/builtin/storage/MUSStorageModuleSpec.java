/*
 * Exposes key-value storage operations as dispatch methods marked to run off the UI thread, each
 * delegating to a storage adapter. Every operation first checks its arguments, then resolves the
 * adapter through ability, which prefers the adapter the module already holds and otherwise takes
 * the global one from MUSDKManager, handing it back through the output parameter. The adapter
 * delivers results through a listener, and they are forwarded unchanged to the optional callback.
 * Bad arguments and a missing adapter are reported through StorageResultHandler instead. When the
 * module is destroyed, its stored adapter, if any, is closed.
 */
package com.taobao.android.muise_sdk.module.builtin.storage;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.android.muise_annotations.MUSModuleSpec;
import com.taobao.android.muise_annotations.MUSVariable;
import com.taobao.android.muise_annotations.OnDispatchMethod;
import com.taobao.android.muise_annotations.OnModuleDestroy;
import com.taobao.android.muise_sdk.MUSDKManager;
import com.taobao.android.muise_sdk.bridge.MUSCallback;
import com.taobao.android.muise_sdk.module.MUSModule;
import com.taobao.android.muise_sdk.util.Output;

import java.util.Map;

@MUSModuleSpec
public class MUSStorageModuleSpec {
    static {
        Dog.watch(290, "com.taobao.android:muise_sdk");
    }

    /**
     * An empty or null key, or a null value, is rejected before any adapter lookup. An empty
     * string value is accepted because only null is checked, so key "a" with value "" reaches
     * adapter.setItem.
     */
    @OnDispatchMethod(uiThread = false)
    static void setItem(MUSModule module, String key, final String value, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter,
                              Output<IMUSStorageAdapter> storageAdapterOutput) {
        if (TextUtils.isEmpty(key) || value == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter adapter = ability(storageAdapter, storageAdapterOutput);
        if (null == adapter) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        // The callback is nullable, so the listener checks it before invoking, and the adapter's
        // result map is passed on as is.
        adapter.setItem(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (null != callback) {
                    callback.invoke(result);
                }
            }
        });
    }

    // Uses the module's adapter if set, otherwise fetches the global one and stores it via the output.
    private static IMUSStorageAdapter ability(IMUSStorageAdapter existed, Output<IMUSStorageAdapter> storageAdapterOutput) {
        if (null != existed) {
            return existed;
        }
        // Reached only when the module holds no adapter. The global adapter is written to the
        // output even when it is null, and the caller's null check then reports the missing
        // handler.
        IMUSStorageAdapter adapter = MUSDKManager.getInstance().getStorageAdapter();
        storageAdapterOutput.set(adapter);
        return adapter;
    }

    /**
     * Only the key is checked here. TextUtils.isEmpty treats both null and "" as invalid, so
     * either goes to handleInvalidParam.
     */
    @OnDispatchMethod(uiThread = false)
    static void getItem(MUSModule module, String key, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter,
            Output<IMUSStorageAdapter> storageAdapterOutput) {
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter adapter = ability(storageAdapter, storageAdapterOutput);
        if (adapter == null) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        adapter.getItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (null != callback) {
                    callback.invoke(result);
                }
            }
        });
    }

    @OnDispatchMethod(uiThread = false)
    static void removeItem(MUSModule module, String key, @Nullable final MUSCallback callback,
            @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> storageAdapterOutput) {
        // The key is checked before the adapter is resolved, so an empty key never triggers a
        // lookup of the global adapter.
        if (TextUtils.isEmpty(key)) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter adapter = ability(storageAdapter, storageAdapterOutput);
        if (null == adapter) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        adapter.removeItem(key, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (null != callback) {
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * With no key to check, the only failure reported here is a missing adapter. The form of the
     * count inside the result map is decided by the adapter.
     */
    @OnDispatchMethod(uiThread = false)
    static void length(MUSModule module, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> storageAdapterOutput) {
        IMUSStorageAdapter adapter = ability(storageAdapter, storageAdapterOutput);
        if (null == adapter) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        adapter.length(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (null != callback) {
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * Like length, it has no arguments to check and goes straight to adapter resolution.
     */
    @OnDispatchMethod(uiThread = false)
    static void getAllKeys(MUSModule module, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter, Output<IMUSStorageAdapter> storageAdapterOutput) {
        IMUSStorageAdapter adapter = ability(storageAdapter, storageAdapterOutput);
        if (null == adapter) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        adapter.getAllKeys(new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (null != callback) {
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * Checks and forwards results the same way as setItem, but stores through the adapter's
     * setItemPersistent call.
     */
    @OnDispatchMethod(uiThread = false)
    static void setItemPersistent(MUSModule module, String key, final String value, @Nullable final MUSCallback callback, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter,
            Output<IMUSStorageAdapter> storageAdapterOutput) {
        if (TextUtils.isEmpty(key) || value == null) {
            StorageResultHandler.handleInvalidParam(callback);
            return;
        }
        IMUSStorageAdapter adapter = ability(storageAdapter, storageAdapterOutput);
        if (null == adapter) {
            StorageResultHandler.handleNoHandlerError(callback);
            return;
        }
        adapter.setItemPersistent(key, value, new IMUSStorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(Map<String, Object> result) {
                if (null != callback) {
                    callback.invoke(result);
                }
            }
        });
    }

    /**
     * Closes only an adapter the module already holds. When none is stored, nothing is closed, and
     * the global adapter is not fetched here.
     */
    @OnModuleDestroy
    static void onDestroy(MUSModule module, @MUSVariable(name = "storageAdapter") IMUSStorageAdapter storageAdapter) {
        if (null != storageAdapter) {
            storageAdapter.close();
        }
    }
}

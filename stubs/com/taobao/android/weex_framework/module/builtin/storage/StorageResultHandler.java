// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.module.builtin.storage.StorageResultHandler: the
// answers the storage module gives without asking the adapter, in the adapter's own result form
// ("result": "failed", "data": why). A null callback drops the answer, as the module does with adapter results.
package com.taobao.android.weex_framework.module.builtin.storage;

import com.taobao.android.weex_framework.bridge.MUSCallback;

import java.util.HashMap;
import java.util.Map;

public class StorageResultHandler {
    private StorageResultHandler() {
    }

    /** The key (or value) given is missing or empty. */
    public static void handleInvalidParam(MUSCallback callback) {
        fail(callback, "invalid_param");
    }

    /** No storage adapter is configured. */
    public static void handleNoHandlerError(MUSCallback callback) {
        fail(callback, "no_handler");
    }

    private static void fail(MUSCallback callback, String reason) {
        if (callback != null) {
            Map<String, Object> result = new HashMap<>();
            result.put("result", "failed");
            result.put("data", reason);
            callback.invoke(result);
        }
    }
}

/*
 * Handles the inspector's DOMStorage commands by reading entries from the framework's storage
 * adapter. getCommands maps the enable and disable commands to a handler that just acknowledges.
 * getDOMStorageItems parses the storageId parameter, asks the adapter for all items under the
 * origin, and returns them as key/value pairs with the origin prefix removed from each key. If the
 * request cannot be served, it replies with a null success instead of an error.
 */
package com.taobao.android.weex.inspector;

import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.inspector.InspectorAgent;
import com.taobao.android.riverlogger.inspector.InspectorCommandContext;
import com.taobao.android.riverlogger.inspector.InspectorCommandHandler;
import com.taobao.android.weex_framework.MUSDKManager;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeexDOMStorageInspectorAgent implements InspectorAgent {
    @Override
    public Map<String, InspectorCommandHandler> getCommands() {
        // Enable and disable need no state here, so both share one handler that acknowledges with
        // a null result.
        InspectorCommandHandler dummyHandler = new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull InspectorCommandContext context) {
                context.callbackSuccess(null);
            }
        };

        HashMap<String, InspectorCommandHandler> map = new HashMap<String, InspectorCommandHandler>();
        map.put("DOMStorage.enable", dummyHandler);
        map.put("DOMStorage.disable", dummyHandler);
        map.put("DOMStorage.getDOMStorageItems", new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull final InspectorCommandContext context) {
                // Missing parameters, session storage and the lack of a storage adapter all give a
                // null success, so the inspector sees an empty answer instead of an error.
                StorageId storageId = parseParams(params);
                if (storageId == null) {
                    context.callbackSuccess(null);
                    return;
                }
                if (!storageId.isLocalStorage) {
                    context.callbackSuccess(null);
                    return;
                }
                IMUSStorageAdapter adapter = MUSDKManager.getInstance().getStorageAdapter();
                if (adapter == null) {
                    context.callbackSuccess(null);
                    return;
                }

                // Stored keys are expected to start with the origin, and the first originLength
                // characters are cut from each one; for origin "abc", the key "abcname" is shown
                // as "name".
                final int originLength = storageId.origin.length();
                IMUSStorageAdapter.OnResultReceivedListener listener = new IMUSStorageAdapter.OnResultReceivedListener() {
                    @Override
                    public void onReceived(Map<String, Object> data) {
                        JSONObject result = new JSONObject();

                        JSONArray arr = new JSONArray();
                        // Each entry becomes a two-element array [key, value] inside "entries",
                        // and the reply is sent from the adapter's listener, which may run after
                        // handle returns.
                        for (Map.Entry<String, Object> entry : data.entrySet()) {
                            JSONArray item = new JSONArray();
                            item.put(entry.getKey().substring(originLength));
                            item.put(entry.getValue());
                            arr.put(item);
                        }
                        try {
                            result.put("entries", arr);
                        } catch (JSONException e) {

                        }

                        context.callbackSuccess(result);
                    }
                };
                adapter.getItems(storageId.origin, listener);
            }
        });
        return map;
    }

    @Override
    public void connectionChanged(boolean value) {
    }

    @Override
    public void sessionClosed(String id) {
    }

    /**
     * Returns null when storageId is absent or securityOrigin is missing or empty, since optString
     * gives "" for an absent key.
     */
    private StorageId parseParams(JSONObject params) {
        JSONObject storageId = params.optJSONObject("storageId");
        if (storageId == null) {
            return null;
        }

        String origin = storageId.optString("securityOrigin");
        if (origin.length() == 0) {
            return null;
        }

        return new StorageId(origin, storageId.optBoolean("isLocalStorage"), storageId.optString("storageKey"));
    }

    public static class StorageId {
        public String origin;
        public boolean isLocalStorage;
        public String storageKey;

        /**
         * An empty storageKey leaves the field null.
         */
        public StorageId(String origin, boolean isLocal, String storage) {
            this.origin = origin;
            isLocalStorage = isLocal;
            if (storage.length() > 0) {
                storageKey = storage;
            }
        }
    }
}

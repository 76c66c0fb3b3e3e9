/*
 * Lets config lookups for chosen keys be overridden by values pushed over the tools websocket.
 * init registers a kept SWITCH_MOCK handler, and each pushed message stores one key/value pair.
 * needInterceptConfig then reports whether a key has been overridden, and the getMocked* accessors
 * convert the stored value to the type the caller asks for. Nothing in this class removes an
 * entry, so an override lasts for the life of the singleton.
 */
package com.alibaba.ariver.tools.biz.switchmock;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.belrevia.Dog;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SwitchMockManager {

    /**
     * Volatile so that, with the double-checked locking in getInstance, no thread sees a partly
     * constructed instance.
     */
    private static volatile SwitchMockManager sInstance = null;

    /**
     * Values are kept exactly as received, so the same key may hold a String or an already parsed
     * JSON value; the typed getters accept either form.
     */
    private Map<String, Object> mMockedKeysMap = new ConcurrentHashMap<>();
    /**
     * HashSet is not thread-safe, so every access locks on the set itself.
     */
    private final Set<String> mMockedKeysSet = new HashSet<>();

    static {
        Dog.watch(565, "com.alibaba.ariver:tools");
    }

    private SwitchMockManager() {
    }

    public static SwitchMockManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchMockManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Outside NETWORK start mode no handler is registered, so needInterceptConfig returns
        // false for every key.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            rvToolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.SWITCH_MOCK, new ResponseHandler() {

                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    BaseResponse baseResponse = BaseResponse.parseFromMessage(message);
                    onReceiveSwitchMockConfig(baseResponse.getData());
                }

                @Override
                public boolean needKeep() {
                    // Keeping the handler after each message lets every later SWITCH_MOCK push
                    // update the values.
                    return true;
                }

                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    private void onReceiveSwitchMockConfig(JSONObject data) {
        String key = data.getString("key");
        Object value = data.get("value");
        // ConcurrentHashMap rejects null values, so a message without a value leaves the key
        // un-mocked.
        if (value == null) {
            return;
        }
        // The map is written before the set, so a key that needInterceptConfig reports as mocked
        // already has its value.
        mMockedKeysMap.put(key, value);
        synchronized (mMockedKeysSet) {
            mMockedKeysSet.add(key);
        }
    }

    public boolean needInterceptConfig(String key) {
        synchronized (mMockedKeysSet) {
            return mMockedKeysSet.contains(key);
        }
    }

    public String getMockedString(String key) {
        // For an unknown key this returns null; a non-String value such as a pushed boolean throws
        // ClassCastException.
        return (String) mMockedKeysMap.get(key);
    }

    public boolean getMockedBoolean(String key) {
        Object value = mMockedKeysMap.get(key);
        if (value instanceof String) {
            // The comparison ignores case, so "TRUE" gives true while "yes" or "1" gives false; an
            // unknown key throws NullPointerException when null is unboxed.
            return "true".equalsIgnoreCase((String) value);
        }
        return (Boolean) value;
    }

    public JSONObject getMockedJSONObject(String key) {
        Object value = mMockedKeysMap.get(key);
        if (value instanceof String) {
            // A String value is parsed again on every call, so each call returns a new object.
            return JSON.parseObject((String) value);
        }
        return (JSONObject) value;
    }

    public JSONArray getMockedJSONArray(String key) {
        Object value = mMockedKeysMap.get(key);
        if (value instanceof String) {
            return JSON.parseArray((String) value);
        }
        return (JSONArray) value;
    }
}

// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter:
// the key/value storage behind the page's storage module; each call answers its listener with a result map
// ("result": "success"/"failed", "data": the value).
package com.taobao.android.weex_framework.module.builtin.storage;

import java.util.Map;

public interface IMUSStorageAdapter {
    interface OnResultReceivedListener {
        void onReceived(Map<String, Object> result);
    }

    void setItem(String key, String value, OnResultReceivedListener listener);

    void setItemPersistent(String key, String value, OnResultReceivedListener listener);

    void getItem(String key, OnResultReceivedListener listener);

    void removeItem(String key, OnResultReceivedListener listener);

    void length(OnResultReceivedListener listener);

    void getAllKeys(OnResultReceivedListener listener);

    default void getItems(String keys, OnResultReceivedListener listener) { getItem(keys, listener); }

    void close();
}

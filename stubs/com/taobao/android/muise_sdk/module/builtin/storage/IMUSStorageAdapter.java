// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.module.builtin.storage.IMUSStorageAdapter:
// the key/value storage behind the page's storage module; each call answers its listener with a result map
// ("result": "success"/"failed", "data": the value). Same shape as the weex_framework one.
package com.taobao.android.muise_sdk.module.builtin.storage;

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

    void close();
}

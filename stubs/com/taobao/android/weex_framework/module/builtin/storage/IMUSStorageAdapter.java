// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.module.builtin.storage;

public interface IMUSStorageAdapter {
    public static interface OnResultReceivedListener {
    default void onReceived(java.util.Map p0) { }
}
    default void getItems(String p0, Object p1) { }
}

// Stand-in for the Weex 2 (MUS) SDK interface com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter. The engine itself is not here.
package com.taobao.android.weex_framework.module.builtin.storage;

public interface IMUSStorageAdapter {
}

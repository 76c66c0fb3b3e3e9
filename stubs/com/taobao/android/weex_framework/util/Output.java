// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.util.Output. The engine itself is not here.
package com.taobao.android.weex_framework.util;

public class Output<T> {
    public <T> T get() { return null; }
    public boolean isSet() { return false; }
    public void set(com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter p0) { }
}

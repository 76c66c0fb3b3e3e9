// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.Output. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class Output<T> {
    public <T> T get() { return null; }
    public void set(Object p0) { }
}

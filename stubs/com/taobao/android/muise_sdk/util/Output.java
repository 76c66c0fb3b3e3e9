// Stand-in for the Weex 2 (MUS, muise) SDK class com.taobao.android.muise_sdk.util.Output. The engine itself is not here.
package com.taobao.android.muise_sdk.util;

public class Output<T> {
    private T value;
    /** What was last set (the module's output), null before. */
    public T get() { return value; }
    public void set(T p0) { value = p0; }
}

// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.bridge.JavascriptInvokable: something
// whose methods a page's script may call: it gives the invoker of a method by name (null when it has none). The engine
// itself is not here.
package com.taobao.android.muise_sdk.bridge;

public interface JavascriptInvokable<T> {
    MUSInvokable<T> getMethodInvoker(String name);
}

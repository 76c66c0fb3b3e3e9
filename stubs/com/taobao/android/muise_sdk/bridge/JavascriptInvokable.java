// Stand-in for the Weex 2 (MUS, muise) SDK interface com.taobao.android.muise_sdk.bridge.JavascriptInvokable. The engine itself is not here.
package com.taobao.android.muise_sdk.bridge;

public interface JavascriptInvokable<T> {
}

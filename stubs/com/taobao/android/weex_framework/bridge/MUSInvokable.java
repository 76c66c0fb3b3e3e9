// Stand-in for the Weex 2 (MUS) SDK class com.taobao.android.weex_framework.bridge.MUSInvokable. The engine itself is not here.
package com.taobao.android.weex_framework.bridge;

public class MUSInvokable<T> {
}

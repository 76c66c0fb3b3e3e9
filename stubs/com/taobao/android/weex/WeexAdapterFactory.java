// Stand-in for the Weex 2 SDK class com.taobao.android.weex.WeexAdapterFactory. The engine itself is not here.
package com.taobao.android.weex;

public class WeexAdapterFactory {
    public static com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter getExceptionAdapter() { return null; }
}

// Stand-in for the Weex 2 SDK interface com.taobao.android.weex.WeexCallback. The engine itself is not here.
package com.taobao.android.weex;

public interface WeexCallback {
    default void invoke(com.alibaba.fastjson.JSONObject p0) { }
    default void invokeAndKeepAlive(com.alibaba.fastjson.JSONObject p0) { }
    /** Any other result (the inspector module hands on org.json objects). */
    default void invoke(Object p0) { }
    default void invokeAndKeepAlive(Object p0) { }
}

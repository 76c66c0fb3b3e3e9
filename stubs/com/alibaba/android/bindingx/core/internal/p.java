// Stand-in for the BindingX SDK class com.alibaba.android.bindingx.core.internal.p. The engine itself is not here.
package com.alibaba.android.bindingx.core.internal;

public class p {
    public static <T> T g(com.alibaba.fastjson.JSONObject p0) { return null; }
}

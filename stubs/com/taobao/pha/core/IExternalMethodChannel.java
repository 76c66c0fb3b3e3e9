// Stand-in for the PHA (progressive hybrid app) container SDK interface com.taobao.pha.core.IExternalMethodChannel. The engine itself is not here.
package com.taobao.pha.core;

public interface IExternalMethodChannel {
    public static interface IExternalAbilityCallback {
    default void onSuccess(com.alibaba.fastjson.JSONObject p0) { }
    default void onFail(String p0) { }
}
    default <T> T callExternalAbility(String p0, String p1, com.alibaba.fastjson.JSONObject p2, Object p3) { return null; }
}

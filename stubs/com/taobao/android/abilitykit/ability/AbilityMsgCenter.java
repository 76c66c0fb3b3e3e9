// Stand-in for the ability kit SDK class com.taobao.android.abilitykit.ability.AbilityMsgCenter. The engine itself is not here.
package com.taobao.android.abilitykit.ability;

public class AbilityMsgCenter {
    public void sendMessage(String p0, com.alibaba.fastjson.JSONObject p1) { }
    public static class NativeReceiver {
    }
    public void registerNativeReceiver(Object p0) { }
    public void unregisterNativeReceiver(Object p0) { }
}

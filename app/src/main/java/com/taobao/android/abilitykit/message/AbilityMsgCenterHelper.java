/*
 * Routes ability messages and native receiver registration to the AbilityMsgCenter of the current
 * PelriTo engine, which is looked up anew on every call through RocPelritoManager. When no engine
 * or ability engine is present, each call is silently dropped. A receiver registered at such a
 * moment is never attached, and nothing retries it later.
 */
package com.taobao.android.abilitykit.message;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.taobao.android.abilitykit.ability.AbilityMsgCenter;
import com.taobao.android.pelrito.PelriToEngine;

public class AbilityMsgCenterHelper {

    /**
     * Null when the PelriTo engine or its ability engine is not available, so callers must check.
     */
    public static AbilityMsgCenter getMsgCenter() {
        // Not cached, so a center that becomes available later is picked up by the next call.
        PelriToEngine pelriToEngine = RocPelritoManager.getInstance().getPelriToEngine();
        if (pelriToEngine != null && pelriToEngine.getAbilityEngine() != null) {
            return pelriToEngine.getAbilityEngine().getAbilityMsgCenter();
        }
        return null;
    }

    /**
     * send msg
     */
    public static void sendMessage(String msgType, JSONObject msgData){
        AbilityMsgCenter msgCenter = getMsgCenter();
        if (msgCenter != null){
            msgCenter.sendMessage(msgType, msgData);
        }
    }

    /**
     * register receiver
     */
    public static void registerNativeReceiver(AbilityMsgCenter.NativeReceiver receiver){
        AbilityMsgCenter msgCenter = getMsgCenter();
        if (msgCenter != null){
            msgCenter.registerNativeReceiver(receiver);
        }
    }

    /**
     * unregister receiver
     */
    public static void unregisterNativeReceiver(AbilityMsgCenter.NativeReceiver receiver){
        AbilityMsgCenter msgCenter = getMsgCenter();
        if (msgCenter != null){
            msgCenter.unregisterNativeReceiver(receiver);
        }
    }
}

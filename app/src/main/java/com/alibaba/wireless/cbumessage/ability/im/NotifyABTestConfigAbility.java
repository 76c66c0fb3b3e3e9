/*
 * Synchronous ability that copies the chatPageNew flag from its parameters into the shared
 * ChatAccountIdManager singleton and reports whether a parameter object was supplied.
 */
package com.alibaba.wireless.cbumessage.ability.im;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.im.util.ChatAccountIdManager;

public class NotifyABTestConfigAbility implements IBaseSyncAbility {
    private static transient ISurgeon $surgeonFlag;

    @Override
    public JSONObject doAction(Context context, JSONObject param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (JSONObject) surgeon.surgeon$dispatch("1", new Object[]{this, context, param});
        }
        JSONObject data = new JSONObject();
        boolean isSuccess = false;
        if (param != null){
            // getBooleanValue gives false when the key is absent, so a param without chatPageNew
            // still counts as success and sets the new chat page off.
            boolean chatPageNew = param.getBooleanValue("chatPageNew");
            ChatAccountIdManager.getInstance().setIsNewChatPage(chatPageNew);
            isSuccess = true;
        }
        data.put("isSuccess", isSuccess);
        return data;
    }
}

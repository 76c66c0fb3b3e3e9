/*
 * Enables or disables the chat input box from a request payload. The flag is forwarded to the chat
 * activity through a task posted with Handler_.b().
 */
package com.alibaba.wireless.cbumessage.ability.ui;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.alibaba.wireless.util.Handler_;

public class UpdateInputDisabledAbility implements IBaseSyncAbility {


    @Override
    public JSONObject doAction(Context context, JSONObject data) {
        if (data == null) {
            return new JSONObject();
        }
        // Only the exact text "true" disables input. A missing key or any other text enables it.
        boolean disabled = "true".equals(data.getString("disabled"));
        Handler_.b().post(() -> {
            if (context instanceof CBUMessageChatActivity) {
                ((CBUMessageChatActivity) context).onUpdateInputDisabled(disabled);
            }
        });
        return new JSONObject();
    }

}

/*
 * Forwards the "hasMore" flag to the chat activity's onUpdateLoadMoreState on the main thread and
 * returns an empty JSON object.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.alibaba.wireless.util.Handler_;

public class UpdateLoadMoreStateAbility implements IBaseSyncAbility {

    @Override
    public JSONObject doAction(Context context, JSONObject paramsObj) {
        if (paramsObj == null) {
            return new JSONObject();
        }
        // getBooleanValue yields false when the key is missing, so an absent flag reports that
        // there is nothing more to load.
        boolean hasMore = paramsObj.getBooleanValue("hasMore");
        Handler handler = Handler_.getMainHandler();
        handler.post(() -> {
            // The type check runs inside the posted task, and any other context is ignored.
            if (context instanceof CBUMessageChatActivity) {
                ((CBUMessageChatActivity) context).onUpdateLoadMoreState(hasMore);
            }
        });
        return new JSONObject();
    }
}

/*
 * Hands draft text back to the chat screen by posting onRestoreDraft to the main thread when the
 * context is the chat activity, and always returns an empty JSON object.
 */
package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.alibaba.wireless.util.Handler_;

public class RestoreDraftAbility implements IBaseSyncAbility {

    @Override
    public JSONObject doAction(Context mContext, JSONObject paramsObj) {
        if (paramsObj == null) {
            return new JSONObject();
        }
        final String draft = paramsObj.getString("text");
        // Null or empty text does nothing, so an existing draft is left as it is.
        if (draft == null || draft.isEmpty()) {
            return new JSONObject();
        }
        // Any other context type ignores the draft.
        if (mContext instanceof CBUMessageChatActivity) {
            Handler mHandler = Handler_.getMainHandler();
            mHandler.post(() -> {
                ((CBUMessageChatActivity) mContext).onRestoreDraft(draft);
            });
        }
        return new JSONObject();
    }
}

package com.alibaba.wireless.cbumessage.ability.event;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.IBaseSyncAbility;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.alibaba.wireless.util.Handler_;

public class ShowUnreadTipsAbility implements IBaseSyncAbility {

    static void showUnreadTips(final int unreadCount, Context context) {
        if (context instanceof CBUMessageChatActivity) {
            ((CBUMessageChatActivity) context).onShowUnreadTips(unreadCount);
        }
    }

    @Override
    public JSONObject doAction(Context context, JSONObject paramsObj) {
        if (paramsObj == null) {
            return new JSONObject();
        }
        // A missing count reads as 0 and is still passed on.
        final int unreadCount = paramsObj.getIntValue("unreadCount");
        Handler mHandler = Handler_.getMainHandler();
        // Posted to the main thread; the context type is checked there, so non-chat contexts are
        // ignored.
        mHandler.post(() -> showUnreadTips(unreadCount, context));
        return new JSONObject();
    }
}

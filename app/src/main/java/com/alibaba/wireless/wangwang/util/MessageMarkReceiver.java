/*
 * Marks one conversation as read when it receives the markReaded broadcast action with a non-empty
 * "mChannelId" extra. It goes through the main account from MultiAccountServiceManager and that
 * account's conversation service. It does nothing if the action, the channel id, the account or
 * the service is missing.
 */
package com.alibaba.wireless.wangwang.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.conversation.IConversationService;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;

public class MessageMarkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts without an action are ignored, and so are actions other than markReaded.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        if (action.equals("com.alibaba.wireless.intent.action.markReaded")) {
            String channelId = intent.getStringExtra("mChannelId");
            if (!TextUtils.isEmpty(channelId)) {
               // Only the main account's conversation is marked, not that of any other account.
               WWAccount wwAccount = MultiAccountServiceManager.getInstance().getMainAccount();
               if (wwAccount == null) {
                   return;
               }
               IConversationService conversationService = wwAccount.getConversationService();
               if (conversationService == null) {
                   return;
               }
               conversationService.markReaded(channelId);
            }
        }
    }
}

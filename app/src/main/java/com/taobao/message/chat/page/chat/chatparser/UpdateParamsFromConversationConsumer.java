/*
 * Updates a ChatIntentContext from its loaded conversation. It records how long conversation
 * loading took when a start time is present, then copies biz type, entity type and target from the
 * conversation identifier, and for im_bc conversations fills in a missing target nick.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.os.SystemClock;

import com.alibaba.wireless.im.init.msglaunch.LogHelper;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.utils.ExtraUtils;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;

import io.reactivex.functions.Consumer;

public class UpdateParamsFromConversationConsumer implements Consumer<ChatIntentContext> {
    private final String TAG = "UpdateParams";

    @Override
    public void accept(ChatIntentContext paramsContext) throws Exception {
        // The start time is removed, so the duration is computed once per context; the stored
        // value must be a long, and the result is in uptime milliseconds, for example 1500 minus
        // 1200 gives 300.
        if(paramsContext.contextMap.containsKey("startLoadConversationTime")){
            long startLoadConversationTime = (long) paramsContext.contextMap.remove("startLoadConversationTime");
            long stopLoadConversationTime = SystemClock.uptimeMillis();

            paramsContext.contextMap.put("chatLoadConversation", stopLoadConversationTime - startLoadConversationTime);
        }
        if(paramsContext.conversation != null && paramsContext.conversation.getConversationIdentifier() != null){
            ConversationIdentifier conversationIdentifier = paramsContext.conversation.getConversationIdentifier();
            // A biz type that does not parse as an int is logged, and the earlier bizType stays.
            try {
                paramsContext.bizType = Integer.parseInt(conversationIdentifier.getBizType());
            }catch (Exception e){
                e.printStackTrace();
                MessageLog.e(TAG, e);
            }
            paramsContext.entityType = conversationIdentifier.getEntityType();
            Target target = conversationIdentifier.getTarget();
            // Without a target, targetType and targetId keep the values parsed from the intent.
            if(target != null) {
                paramsContext.targetType = target.getTargetType();
                paramsContext.targetId = target.getTargetId();
            }
            if(TextUtils.equals(paramsContext.conversation.getChannelType(), "im_bc")) {
                // A nick that was already supplied is kept; otherwise it is taken from the
                // conversation through ExtraUtils.
                if (android.text.TextUtils.isEmpty(paramsContext.targetNick)) {
                    paramsContext.targetNick = ExtraUtils.getImPassNick(paramsContext.identifier, paramsContext.conversation);
                }
                LogHelper.appendAndLogError(new StringBuilder(" nick :").append(paramsContext.targetNick).append(" identifier ").append(paramsContext.identifier).append(" "), paramsContext.targetId, TAG);
            }
        }



    }
}

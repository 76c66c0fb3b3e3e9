/*
 * Copies the "likeMessageId" entry of each conversation's local extension into the "likeMsgCode"
 * view-map key, or removes that key when the extension value is empty. It then reports the whole
 * list to the callback and returns true.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.conv;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

public class ConversationLikeMessageViewMapImpl implements IConversationViewMapOpenPoint {

    @Override
    public boolean handle(List<Conversation> data, final DataCallback<List<Conversation>> callback) {
        // Both data and callback are dereferenced without null checks, so callers must pass
        // non-null values.
        for (Conversation conversation : data) {
            String msgCode = ValueUtil.getString(conversation.getLocalExt(), "likeMessageId");
            if (!TextUtils.isEmpty(msgCode)) {
                conversation.setViewMapValue("likeMsgCode", msgCode);
            } else {
                // The view map may be null here, and the guard skips the removal in that case.
                if (conversation.getViewMap() != null) {
                    conversation.getViewMap().remove("likeMsgCode");
                }
            }
        }
        callback.onData(data);
        callback.onComplete();
        return true;
    }

    @Override
    public void onInitContext(UserContext context) {

    }

}

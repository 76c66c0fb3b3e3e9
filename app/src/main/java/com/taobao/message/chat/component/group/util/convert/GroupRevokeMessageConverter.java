/*
 * Builds the display form of a revoked group message: convert fills the caller's MessageVO in
 * place with a system-text notice, turns off the bubble and sets type 108.
 */
package com.taobao.message.chat.component.group.util.convert;

import com.alibaba.wireless.R;
import com.alibaba.wireless.user.MemberServiceHolder;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.system.SystemText;
import com.taobao.message.kit.util.Env;
import com.taobao.messagesdkwrapper.messagesdk.group.model.GroupMessage;

public class GroupRevokeMessageConverter implements IGroupMessageConverter {

    /**
     * Shows "you" when the current user revoked the message, otherwise the sender login id.
     * A null senderLoginId is treated as the current user, as GroupMessageViewConverter does.
     */
    private SystemText getRevokeMsgContent(GroupMessage message){
        // Both branches format the same revoke template and differ only in its argument, the
        // localized word for "you" or the raw sender login id.
        String content = message.senderLoginId == null || message.senderLoginId.equals(
                MemberServiceHolder.getInstance().getLoginId())?
                String.format(Env.getApplication().getResources().getString(R.string.mp_chat_msg_revoke_content), Env.getApplication().getResources().getString(R.string.mp_chat_you))
                :String.format(Env.getApplication().getResources().getString(R.string.mp_chat_msg_revoke_content), message.senderLoginId);
        return new SystemText(content,null,null);
    }

    @Override
    public void convert(GroupMessage groupMessage, MessageVO vo) {
        // Only these three fields are written; any other fields on vo keep their earlier values.
        vo.content = getRevokeMsgContent(groupMessage);
        vo.needBubble = false;
        vo.msgType = 108;
    }
}

/*
 * Derives view-level facts from messages during conversion: whether a message was sent or
 * received, and which of two consecutive identical text messages gets the quick-follow flag. Both
 * methods are static and keep no state of their own. getMsgDirection may write a SEND direction
 * back onto the message it inspects.
 */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.message.text.Text;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class MessageConvertUtil {
    /**
     * Checks sources in order: a non-null direction from the config service; with no account, the
     * direction stored on the message; otherwise SEND if the stored direction is SEND or the
     * sender id equals the account's long nick or its user id as a decimal string, else RECEIVE.
     */
    public static int getMsgDirection(Message message, ConvertContext convertContext) {
        IMessageViewConfigService configService = convertContext.getMessageViewConfigService();
        IAccount account = convertContext.getAccount();
        if (configService != null) {
            NewMessageExtUtil.Direction direction = configService.getMessageDirection(convertContext.getConversationIdentifier(), message);
            if (direction != null) {
                return direction.getValue();
            }
        }
        if (account == null) {
            return NewMessageExtUtil.getDirection(message);
        }
        // 默认实现
        if (NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue()) {
            return NewMessageExtUtil.Direction.SEND.getValue();
        }
        String sendId = message.getSender().getTargetId();
        if (account.getLongNick().equals(sendId) || String.valueOf(account.getUserId()).equals(sendId)) {
            // Stores SEND on the message so later reads of its stored direction return SEND at
            // once.
            NewMessageExtUtil.setDirection(message, NewMessageExtUtil.Direction.SEND);
            return NewMessageExtUtil.Direction.SEND.getValue();
        }
        return NewMessageExtUtil.Direction.RECEIVE.getValue();
    }

    /**
     * 更新快捷跟随功能
     */
    public static void updateQuickFollow(List<MessageVO> messageVOList) {
        // A list of zero or one item has no adjacent pair to compare.
        if (CollectionUtil.isEmpty(messageVOList) || messageVOList.size() <= 1) {
            return;
        }
        // 最多检查最近10条消息
        int end = messageVOList.size() > 10 ? messageVOList.size() - 10 : 1;
        // Walks from the newest pair backward; at the first matching pair the newer item is
        // flagged, the older one cleared and the loop stops, so items visited earlier stay
        // cleared.
        for (int i = messageVOList.size() - 1; i >= end; i--) {
            MessageVO lastVO = messageVOList.get(i - 1);
            MessageVO currentVO = messageVOList.get(i);
            if (currentVO.msgType == 101
                    && lastVO.msgType == 101
                    && currentVO.headType == 1
                    && lastVO.headType == 1
                    && currentVO.content instanceof Text
                    && lastVO.content instanceof Text) {
                Text currentText = (Text) currentVO.content;
                Text lastText = (Text) lastVO.content;
                if (TextUtils.equals(currentText.text, lastText.text)) {
                    currentVO.quickFollow = true;
                    lastVO.quickFollow = false;
                    break;
                }
            }
            // Reached only when the pair does not match; clears any flag left on this item by an
            // earlier call.
            currentVO.quickFollow = false;
        }

    }


}

/*
 * Sets each message's direction to SEND when its sender target matches the user id and account
 * type given at construction, and to RECEIVE otherwise, as a step of message view mapping. handle
 * changes the messages in place, then passes the same list to the callback's onData and then
 * onComplete, and returns true; onInitContext does nothing.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap.message;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.message.MessageExtUtil;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息方向开放点，作为消息映射阶段的一个扩展点，给开放方增加了一个设置Message方向的扩展点
 */
public class MessageDirectionOpenPoint implements IMessageViewMapOpenPoint {
    private String userId;
    private String accountType;

    public MessageDirectionOpenPoint(String userId, String accountType) {
        this.userId = userId;
        this.accountType = accountType;
    }

    @Override
    public boolean handle(List<Message> messageList, Map<String, Object> map, DataCallback<List<Message>> callback) {
        for (Message message : messageList) {
            if (message.getExt() == null){
                message.setExt(new HashMap<>());
            }
            Target target = message.getSender();
            // Both values must match, so a sender with the same id but a different target type
            // counts as RECEIVE.
            if (TextUtils.equals(userId,target.getTargetId()) && TextUtils.equals(accountType,target.getTargetType())){
                MessageExtUtil.setDirectionV2(message, MessageExtUtil.Direction.SEND);
            }else {
                MessageExtUtil.setDirectionV2(message, MessageExtUtil.Direction.RECEIVE);
            }
        }
        // Callers get back the same list instance they passed in, now with directions set.
        callback.onData(messageList);
        callback.onComplete();
        return true;
    }

    @Override
    public void onInitContext(UserContext userContext) {

    }
}

/*
 * Picks the inner notification subclass for an incoming message, based on its conversation, or on
 * the param body when there is no conversation. A test flag short-circuits the choice to a fixed
 * action notification. Group conversations and unmatched entity or channel types return null. Any
 * exception while building is logged and also returns null, so callers must handle null.
 */
package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;

import com.taobao.message.chat.notification.inner.base.MsgCenterInnerNotification;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgCenterUtils;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.taobao.message.pelviren.PushUtility;

import java.util.Map;

/**
 * Description: 消息通知工厂
 */
public class InnerNotificaitonFactory {

    private static final String TAG = "NotificationFactory";
    /**
     * Public mutable switch; while true, every call returns a canned ActionNotification built from
     * fixed values and ignores the conversation.
     */
    public static boolean isTestActionOn = false;

    public static MsgCenterInnerNotification createNotification(Conversation targetConvesation, String title,
                                                                String content, String msgId,
                                                                Bundle parameter){

        MsgCenterInnerNotification notification = null;
        if(parameter!=null){
            // Records a BuildModel step for the push's trace id before any model is built, so it
            // is logged even when building later fails.
            PushUtility.traceId(parameter.getString("PushTraceId"), "BuildModel", null, null);
        }
        try {
            if (isTestActionOn) {
                return createNotification("https://avatar.example/avatar/getAvatar.do?userId=10000&width=80&height=80&type=sns", title, content, parameter, "去圆桌", "", "ceshi", "ceshi", 0, 0);
            }

            if (null == targetConvesation) {
                if (null != parameter) {
                    // Without a conversation the notification is built from the param's body
                    // string; if parseBody returns null, nothing is made.
                    String body = parameter.getString("body");
                    Map<String, String> map = MsgCenterUtils.parseBody(body);

                    if (null != map) {
                        notification = new AgooNotificationV2(title, content, map, parameter, msgId,body);
                    }
                }
            } else {
                // Dispatch goes by entity type, then channel type, then bizType. Example: entity
                // "U", channel "im_cc" and bizType "10002" gives FamilyNotification; the same with
                // bizType "2" gives PrivateNotificaiton.
                if ("U".equals(targetConvesation.getConversationIdentifier().getEntityType())) {

                    if ("im_cc".equals(targetConvesation.getChannelType())) {
                        if ("10002".equals(String.valueOf(targetConvesation.getConversationIdentifier().getBizType()))) {
                            notification = new FamilyNotification(title, content, targetConvesation, parameter, msgId);
                        } else {
                            notification = new PrivateNotificaiton(title, content, targetConvesation, parameter, msgId);
                        }
                    } else if ("im_bc".equals(targetConvesation.getChannelType())) {
                        // A U conversation on the im_bc channel gets WxPrivateNotification; any
                        // other channel leaves the result null.
                        notification = new WxPrivateNotification(title, content, targetConvesation, parameter, msgId);
                    }
                } else if ("G".equals(targetConvesation.getConversationIdentifier().getEntityType())) {
                    // group conversations get no inner notification
                } else if ("P".equals(targetConvesation.getConversationIdentifier().getEntityType())
                        || "UU".equals(targetConvesation.getConversationIdentifier().getEntityType())
                        || "PU".equals(targetConvesation.getConversationIdentifier().getEntityType())) {
                    // P, UU and PU conversations all map to ImbaNotification.
                    notification = new ImbaNotification(title, content, targetConvesation, parameter, msgId);
                }
            }
        }catch (Exception e){
            // The exception is logged and swallowed; since assignment is each branch's last step,
            // the result stays null.
            MessageLog.e(TAG, e);
        }

        return notification;
    }

    public static MsgCenterInnerNotification createNotification(
            String iconUrl, String title, String content, Bundle param,
            String actionName, String actionUrl, String messageId, String messageChannelType,
            long time,int pushChannelType) {
       // Builds an ActionNotification directly from explicit fields, with no conversation; the
       // test branch above uses it.
       return new ActionNotification(iconUrl,title,content,param,actionName,
               actionUrl,messageId,messageChannelType,time,pushChannelType);
    }
}

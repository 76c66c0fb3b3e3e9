// Stand-in for the IM SDK class IMPushNotificationHandler (com.alibaba.mobileim.kit.common.IMPushNotificationHandler): one handler per signed-in IM user that keeps whether new messages may raise a notification and who receives them; with no push channel nothing is posted, so there is nothing to cancel.
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.YWAccountType;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMPushNotificationHandler {
    private static final Map<Object, IMPushNotificationHandler> handlers = new HashMap<>();

    private boolean needShowNotification = true;
    private String msgReceiverId;

    public static synchronized IMPushNotificationHandler getInstance(Object userContext) {
        IMPushNotificationHandler handler = handlers.get(userContext);
        if (handler == null) {
            handler = new IMPushNotificationHandler();
            handlers.put(userContext, handler);
        }
        return handler;
    }

    public static synchronized void recycle(Object userContext) {
        IMPushNotificationHandler handler = handlers.remove(userContext);
        if (handler != null) {
            handler.cancelNotification();
        }
    }

    public void setNeedShowNotification(boolean needShow) {
        needShowNotification = needShow;
    }

    public void setMsgReceiverId(String receiverId) {
        msgReceiverId = receiverId;
    }

    /** Without a push channel no notification bar entry is made for the message. */
    public void showNotification(YWMessage message, YWConversation conversation, List<YWConversation> conversations,
                                 YWConversationType conversationType, YWAccountType accountType) {
    }

    public void cancelNotification() {
    }

    public void syncCancelNotification() {
        cancelNotification();
    }
}

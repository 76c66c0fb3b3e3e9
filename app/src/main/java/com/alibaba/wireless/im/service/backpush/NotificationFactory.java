/*
 * Chooses which notification type to build for a conversation push, based on the extras in the
 * Bundle. It returns ImportantPrivateNotification when the "partnerCustom" map has businessBuyer
 * set to true, and PrivateNotification otherwise. A null bundle returns null before any trace is
 * touched; otherwise the BuildModel stage is touched first.
 */
package com.alibaba.wireless.im.service.backpush;

import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;
import com.taobao.message.chat.notification.INotification;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.Map;

import message.monitor.PushUtility;

/**
 * 负责消息的分发
 */
public class NotificationFactory {
    private static final String TAG = "NotificationFactory";

    /**
     * 根据参数创建对应的通知，失败时返回null
     */
    public static INotification createNotification(Conversation conversation, String title, String content,
                                                   Bundle param, FullLinkPushContext context) {
        if (param == null) {
            return null;
        }

        PushUtility.touchRecord(param.getString("PushTraceId"), "BuildModel");

        try {
            if (param.getSerializable("partnerCustom") != null) {
                Map<String, Object> partnerCustom = (Map<String, Object>) param
                        .getSerializable("partnerCustom");
                // For example, {"businessBuyer": true} builds the important variant, while {} or
                // {"businessBuyer": false} falls through to PrivateNotification. A null or
                // non-Boolean value makes the cast throw.
                if (partnerCustom != null && partnerCustom.containsKey("businessBuyer") && (boolean) partnerCustom.get("businessBuyer")) {
                    return new ImportantPrivateNotification(title, content, conversation, param, context);
                }
            }
            return new PrivateNotification(title, content, conversation, param, context);
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            return null;
        }
    }
}

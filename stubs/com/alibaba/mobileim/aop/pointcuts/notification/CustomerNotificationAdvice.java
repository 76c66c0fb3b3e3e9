// Stand-in for the IM SDK interface CustomerNotificationAdvice (com.alibaba.mobileim.aop.pointcuts.notification.CustomerNotificationAdvice): an advice (customization) that the app gives to one of the IM kit's pointcuts: how a new message's notification is shown (only the members that the app's advice implements).
package com.alibaba.mobileim.aop.pointcuts.notification;

import android.content.Intent;

import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public interface CustomerNotificationAdvice {

    String getAppName();

    boolean needVibrator(YWConversation conversation, YWMessage message);

    boolean needSound(YWConversation conversation, YWMessage message);

    boolean needQuiet(YWConversation conversation, YWMessage message);

    boolean needNotification(YWConversation conversation, YWMessage message);

    int getNotificationSoundResId();

    int getNotificationIconResID();

    String getTicker(YWConversation conversation, YWMessage message, int notificationFlag);

    String getNotificationTips(YWConversation conversation, YWMessage message, int notificationFlag);

    CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int notificationFlag, IMSmilyCache smilyCache);

    Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int notificationFlag);

    Intent getCustomNotificationIntent(Intent customIntent, YWConversation conversation, YWMessage message, int notificationFlag);
}

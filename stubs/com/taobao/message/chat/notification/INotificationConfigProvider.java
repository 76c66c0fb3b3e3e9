// Stand-in for the message SDK interface com.taobao.message.chat.notification.INotificationConfigProvider (outside code, not in the tree):
// only the members that the app's files use, in the form they use them.
package com.taobao.message.chat.notification;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

public interface INotificationConfigProvider {
    String customNavUrl();
    int getLargeIconRes();
    int getSmallIconRes();
    boolean isOpenInnerCustomerNotify();
    boolean unNeedPop(Conversation p0, Message p1);
}

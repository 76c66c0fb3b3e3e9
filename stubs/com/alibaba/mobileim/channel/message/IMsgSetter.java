// Stand-in for the IM SDK interface IMsgSetter (com.alibaba.mobileim.channel.message.IMsgSetter): the view the app's code has of an IM SDK part (only the members that the app calls).
package com.alibaba.mobileim.channel.message;

public interface IMsgSetter {
    void setSubType(int p0);

    void setContent(String p0);

    void setExtraStr3(String p0);

    void setCustomMsgSubType(int customMsgSubType);

    void setMessageAuthor(com.alibaba.mobileim.contact.IYWContact author);

    void setLocalMessageUnreadCount(int unreadCount);
}

// Stand-in for the IM SDK interface IYWSendMessageToContactInBlackListListener (com.alibaba.mobileim.conversation.IYWSendMessageToContactInBlackListListener): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.conversation;

public interface IYWSendMessageToContactInBlackListListener {
    default boolean sendMessageToContactInBlackList(Object p0, com.alibaba.mobileim.conversation.YWMessage p1) {
        return false;
    }
}

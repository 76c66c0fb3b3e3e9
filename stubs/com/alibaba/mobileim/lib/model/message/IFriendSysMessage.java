// Stand-in for the IM SDK interface IFriendSysMessage (com.alibaba.mobileim.lib.model.message.IFriendSysMessage): a system message about a friend request: whether it was accepted or ignored, and whether it recommends a friend; the members are those that YWSystemMessage implements.
package com.alibaba.mobileim.lib.model.message;

public interface IFriendSysMessage {
    boolean isAccepted();

    boolean isIgnored();

    boolean isRecFriend();
}

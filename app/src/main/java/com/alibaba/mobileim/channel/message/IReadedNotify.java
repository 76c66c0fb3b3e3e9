// Stand-in for the IM SDK interface IReadedNotify (com.alibaba.mobileim.channel.message.IReadedNotify): a notice that messages were read. It lies in src/main/java because its members name the tree's classes.
package com.alibaba.mobileim.channel.message;

public interface IReadedNotify {
    String getContact();

    MessageItem getLastMsgItem();

    int getTimeStamp();

    long getLastMsgTime();

    int getMsgCount();
}

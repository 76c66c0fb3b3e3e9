// Stand-in for the IM SDK interface IYWMessageLifeCycleListener (com.alibaba.mobileim.conversation.IYWMessageLifeCycleListener): iywmessage life cycle listener: the members the app calls.
package com.alibaba.mobileim.conversation;

public interface IYWMessageLifeCycleListener {
    default <T> T onMessageLifeBeforeSend(Object p0, com.alibaba.mobileim.conversation.YWMessage p1) {
        return null;
    }

    default void onMessageLifeFinishSend(Object p0, com.alibaba.mobileim.conversation.YWMessage p1, Object p2) {
    }
}

// Stand-in for the IM SDK interface IPublicMessageCallback (com.alibaba.mobileim.channel.event.IPublicMessageCallback): told by the IM SDK of what happened; the app implements it (only the members that the app calls).
package com.alibaba.mobileim.channel.event;

public interface IPublicMessageCallback {
    default void onPublicReadTime(String p0, int p1) {
    }

    default void onPublicReadTimes(java.util.ArrayList p0, boolean p1) {
    }

    default boolean onPushPublicMessage(String p0, java.util.ArrayList p1, boolean p2) {
        return false;
    }

    default boolean onPushPublicMessages(java.util.HashMap p0, boolean p1) {
        return false;
    }
}

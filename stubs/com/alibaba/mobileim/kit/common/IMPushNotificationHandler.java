// Stand-in for the IM SDK interface IMPushNotificationHandler (com.alibaba.mobileim.kit.common.IMPushNotificationHandler): impush notification handler: the members the app calls.
package com.alibaba.mobileim.kit.common;

public interface IMPushNotificationHandler {
    default void recycle(Object p0) {
    }

    default <T> T getInstance(Object p0) {
        return null;
    }
}

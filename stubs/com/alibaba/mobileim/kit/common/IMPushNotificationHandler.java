// Stand-in for the IM SDK interface IMPushNotificationHandler (com.alibaba.mobileim.kit.common.IMPushNotificationHandler): impush notification handler: the members the app calls.
package com.alibaba.mobileim.kit.common;

public interface IMPushNotificationHandler {

}

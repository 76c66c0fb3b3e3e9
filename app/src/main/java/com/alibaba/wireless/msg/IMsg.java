package com.alibaba.wireless.msg;

/**
 * Constants of the message side: how an unread count is shown ("number" shows the count,
 * "point" only a dot), and the local broadcast sent when a pushed message arrives, with its
 * extras.
 */
public interface IMsg {

    String DISPLAY_MODE_NUMBER = "number";

    String DISPLAY_MODE_POINT = "point";

    String PUSH_MESSAGE_COMING = "com.alibaba.wireless.action.PushMessageComing";

    String KEY_MESSAGE_UNREAD_POINT = "unread_point";

    String KEY_MESSAGE_UNREAD_NUMBER = "unread_number";

    String KEY_MESSAGE_TYPE = "message_type";
}

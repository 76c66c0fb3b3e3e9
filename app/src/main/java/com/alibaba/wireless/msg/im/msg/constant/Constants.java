/*
 * Intent extra keys that message screens use to pass a message id, a system-message code and name,
 * and a channel id and name.
 */
package com.alibaba.wireless.msg.im.msg.constant;

import com.alibaba.wireless.belrevia.Dog;

public class Constants {
    public static final String INTENT_MSG_ID = "key_message_id";
    public static final String INTENT_MSG_CODE = "key_systemmsg_id";
    public static final String INTENT_MSG_NAME = "key_systemmsg_name";
    public static final String INTENT_CHANNEL_ID = "key_channel_id";
    public static final String INTENT_CHANNEL_NAME = "key_channel_name";

    static {
        Dog.watch(501, "com.alibaba.wireless:divine_msg");
    }
}

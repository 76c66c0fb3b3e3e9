/*
 * Integer codes for push kinds: messages and friend additions.
 */
package com.alibaba.wireless.wangwang.service2.message;

public class PushType {
    public static final int MESSAGE = 1;
    public static final int ADDFRIEND = 4;
}

package com.alibaba.wireless.wangwang.core;

/**
 * The IM kit's app key and id and the push keys, filled from the init parameters the old IM is
 * started with; unset until then.
 */
public class WXConfig {

    public static String wwAppkey;

    public static int wwAppid;

    public static String miPushAppKey;

    public static String miPushAppId;
}

/*
 * Collects numeric and string constants for the messaging module: friend-type codes, page sizes,
 * timeouts and a log tag.
 */
package com.alibaba.wireless.wangwang.constant;

public class WXConstants {
    /**
     * The friend-type codes NORMALFRIEND 0, STRANGERFRIEND 1 and BLACKFRIEND 2 are distinct, and
     * UNKNOW (-1) lies outside that range.
     */
    public static final int BLACKFRIEND = 2;
    public static final int CLOUD_MESSAGE_DAYS = 60;
    public static final int ERROR_WRONG_DATA = 0;
    public static final int MSG_PAGE_SIZE = 50;
    public static final int NORMALFRIEND = 0;
    public static final int RECENT_CONTACT_PAGE_SIZE = 20;
    public static final int REQUEST_TIMEOUT_INSECOND = 10000;
    public static final int STRANGERFRIEND = 1;
    public static final String TAG = "talkbusinesswangwang";
    public static final int TIMEOUT = 90;
    public static final int TIMEOUT_LOGIN = 30000;
    public static final int UNKNOW = -1;
}

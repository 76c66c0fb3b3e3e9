/*
 * Holds the two key strings, "uid" and "displayName", that name an @-mentioned user's id and
 * nickname.
 */
package com.alibaba.mobileim.channel.constant;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 群@功能相关常量
 */
public class YWAtMsgConstant {
    /**
     * at用户的userId
     */
    public static final String UID = "uid";
    /**
     * at用户的nickName
     */
    public static final String USER_NICK = "displayName";

    static {
        ReportUtil.addClassCallTime(1009417309);
    }
}

/*
 * String keywords for login, environment checks, message sending, message receiving and roaming,
 * each with an "im@" prefix, so entries logged with them can be grouped by keyword.
 */
package com.alibaba.wxlib.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
* 日志关键词
 * 打印日志时 使用关键词打印能方便在日志平台归类查找
**/
public class LogSessionTag {
    /**
     * 登陆相关日志
     */
    public static final String LOGIN = "im@login";
    /**
     * 环境检测相关日志
     */
    public static final String BASE_ENV_CHECK = "im@env";
    /**
     * 消息发送相关日志
     */
    public static final String MSGSEND = "im@msgsend";
    /**
     * 消息接收相关日志
     */
    public static final String MSGRECV = "im@msgrecv";
    /**
     * 消息漫游日志
     */
    public static final String ROAMING = "im@roaming";

    static {
        ReportUtil.addClassCallTime(101008465);
    }
}

package com.taobao.messagesdkwrapper.messagesdk.host;

import androidx.annotation.Keep;

/**
 * Desc: 定义Log代理协议
 * 所有的Log请求统一定向到该协议，由业务侧实现协议并返回结果
 */
@Keep
public interface ILog {
    /**
     * Levels rise in severity from 0 (info) to 3 (error); isEnabled is asked with one of these
     * values.
     */
    int LOG_LEVEL_INFO = 0;
    int LOG_LEVEL_TRAC = 1;
    int LOG_LEVEL_WARN = 2;
    int LOG_LEVEL_ERR = 3;

    /**
     * 由业务侧判断是否可以输出该等级的Log信息
     * @param level：Log等级
     */
    boolean isEnabled(int level);

    /**
     * 由业务侧输出该等级的Log信息
     * @param level：Log等级
     * @param logContent：具体输出内容
     */
    void log(int level, String logContent);
}

/*
 * Sends error logs to TLog under the fixed module tag taopai_onion, with the caller's name and
 * message.
 */
package com.taobao.taopai.business.unipublish.util;

import com.taobao.tao.log.TLog;

/**
 * Onion模块日志
 */
@Deprecated
public class OnionLog {

    /**
     * 统一模块的编码方式<模块简称>_<功能模块>_<子模块/子功能>
     */
    public static void e(String name, String log) {
        TLog.loge("taopai_onion", name, log);
    }
}

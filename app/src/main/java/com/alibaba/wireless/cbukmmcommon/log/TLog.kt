package com.alibaba.wireless.cbukmmcommon.log

/**
 * The common module's file log: a line handed to the platform TLog under its tag ("KLog" when
 * none is given).
 */
object TLog {
    private const val DEFAULT_TAG = "KLog"

    fun log(tag: String = DEFAULT_TAG, content: String) {
        com.taobao.tao.log.TLog.logi(tag, content)
    }
}

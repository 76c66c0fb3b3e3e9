package com.alibaba.wireless.cbukmmcommon.log

/**
 * The common module's console log: each call writes one line to the platform log under its tag
 * ("KLog" when none is given).
 */
object Log {
    private const val DEFAULT_TAG = "KLog"

    fun logd(tag: String = DEFAULT_TAG, msg: String) {
        android.util.Log.d(tag, msg)
    }

    fun logi(tag: String = DEFAULT_TAG, msg: String) {
        android.util.Log.i(tag, msg)
    }

    fun loge(tag: String = DEFAULT_TAG, msg: String) {
        android.util.Log.e(tag, msg)
    }
}

/*
 * Builds the key for input-box state from a target and an optional source.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.util

import com.taobao.message.kit.util.TextUtils

/**
 * 定义一套 自定义输入框区域所用的方法
 */
object InputMenuUtil {
    /**
     * 获取输入框业务key
     */
    @JvmStatic
    fun getQueryKey(targetId: String, source: String?): String {
        // For example, "t1" with "s" gives "t1#s", and a null or empty source gives "t1".
        return if (!TextUtils.isEmpty(source)) "$targetId#$source" else targetId
    }
}

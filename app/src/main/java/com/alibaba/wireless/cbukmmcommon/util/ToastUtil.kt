/*
 * Forwards a toast's text to the app-wide toast helper.
 */
package com.alibaba.wireless.cbukmmcommon.util

object ToastUtil {

    fun showToast(content: String, duration: Int) {
        com.alibaba.wireless.util.ToastUtil.showToast(content)
    }
}

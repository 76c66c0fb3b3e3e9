/*
 * Receives the auto-detect outcome: a decoded code with an optional type and autoObbeVio bitmap,
 * or a failure.
 */
package com.alibaba.wireless.scan.autodetect.service

import android.graphics.Bitmap

interface AutoDetectHandleListener {
    fun onAutoDetectSuccess(code: String, codeType: String?, autoObbeVio: Bitmap?)

    fun onAutoDetectFailed()
}

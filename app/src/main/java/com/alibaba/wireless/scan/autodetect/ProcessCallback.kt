/*
 * Receives one processing outcome: a code with an optional type and bitmap, or a failure.
 */
package com.alibaba.wireless.scan.autodetect

import android.graphics.Bitmap

interface ProcessCallback {
    fun onProcessSuccess(code: String, codeType: String?, autoObbeVio: Bitmap?)
    fun onProcessFailed()
}

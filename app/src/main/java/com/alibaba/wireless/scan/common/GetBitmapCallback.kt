/*
 * Reports a bitmap request's outcome: the bitmap on success, or an error message on failure.
 */
package com.alibaba.wireless.scan.common

import android.graphics.Bitmap

interface GetBitmapCallback {
    fun onSuccess(bitmap: Bitmap)

    fun onFailed(errorMessage: String)
}

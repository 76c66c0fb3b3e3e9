/*
 * Receives the browser's result intent, which may be null, and @Keep preserves it through
 * shrinking.
 */
package com.alibaba.wireless.mediabrowser.interceptor

import android.content.Intent
import androidx.annotation.Keep

@Keep
interface MediaBrowserCallBack {
    fun onResult(data: Intent?)
}

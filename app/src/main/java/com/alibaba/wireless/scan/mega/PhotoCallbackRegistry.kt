/*
 * Keeps a process-wide map from callback id to a result handler, so the capture side can deliver a
 * photo result to whichever caller registered that id. Registering an existing id replaces its
 * handler, and dispatching an unknown id does nothing.
 */
package com.alibaba.wireless.scan.mega

import android.graphics.Bitmap
import scan.result.ScanInfo
import java.util.concurrent.ConcurrentHashMap

object PhotoCallbackRegistry {
    val callbacks = ConcurrentHashMap<String, (Bitmap?, ScanInfo?, String?, Boolean, String?) -> Unit>()

    fun register(callbackId: String, callback: (Bitmap?, ScanInfo?, String?, Boolean, String?) -> Unit) {
        callbacks[callbackId] = callback
    }

    fun unregister(callbackId: String) {
        callbacks.remove(callbackId)
    }

    fun dispatchResult(
        callbackId: String,
        bitmap: Bitmap?,
        scanInfo: ScanInfo?,
        imagePath: String?,
        success: Boolean,
        message: String?
    ) {
        val callback = callbacks[callbackId]
        callback?.invoke(bitmap, scanInfo, imagePath, success, message)
    }
}

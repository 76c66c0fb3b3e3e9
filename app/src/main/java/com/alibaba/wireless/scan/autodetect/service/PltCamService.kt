/*
 * Declares an image-processing service that takes a file path or a bitmap and reports either a
 * result map or a failure through CallBack, with hooks for availability, validation, and creating
 * and destroying tasks.
 */
package com.alibaba.wireless.scan.autodetect.service

import android.graphics.Bitmap

interface PltCamService {
    interface CallBack {
        fun onProcessSuccess(model: MutableMap<String, Any>)

        fun onProcessFailed()
    }

    fun isAvailable(): Boolean

    fun isValidated(): Boolean

    fun preCreateTask()

    fun reCreateTask()

    fun onDestroy()

    fun process(path: String?, callBack: CallBack)

    fun process(bitmap: Bitmap?, callBack: CallBack)
}

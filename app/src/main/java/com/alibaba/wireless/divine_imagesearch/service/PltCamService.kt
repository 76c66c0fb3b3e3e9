/*
 * Contract for processing an image, given as a file path or Bitmap, reporting a result map or a
 * failure through CallBack, plus availability and task lifecycle hooks.
 */
package com.alibaba.wireless.divine_imagesearch.service

import android.graphics.Bitmap

interface PltCamService {

    fun isAvailable(): Boolean

    fun reCreateTask()

    fun preCreateTask()

    fun onDestroy()

    fun isValidated(): Boolean

    fun process(path: String?, callBack: CallBack)

    fun process(bitmap: Bitmap?, callBack: CallBack)

    interface CallBack {
        fun onProcessSuccess(result: Map<String, Any>)
        fun onProcessFailed()
    }

}

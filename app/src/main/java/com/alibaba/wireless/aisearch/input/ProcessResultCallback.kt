package com.alibaba.wireless.aisearch.input

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.alibaba.wireless.divine_imagesearch.service.PltCamService
import com.alibaba.wireless.util.Handler_

class ProcessResultCallback(val activity: AiSearchInputActivity) : PltCamService.CallBack {
    override fun onProcessSuccess(result: Map<String, Any>) {
        if (result["scores"] is List<*>) {
            val list = result["scores"] as List<*>?
            if (list != null && list.size > 0) {
                // Only the last score counts. For example, [0.2, 0.7] passes because 0.7 is above
                // 0.5.
                val score = list[list.size - 1]
                if (score.toString().toDouble() > 0.5) {
                    // The image is decoded again from the stored path here; the bitmap shown is
                    // not the one that was scored.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(activity.lastPhotoImage!!.path)
                    Handler_.getMainHandler().post(LastPhotoShowRunnable(this, bitmap))
                }
            }
        }
    }

    override fun onProcessFailed() {
    }

}

package com.alibaba.wireless.aisearch.input

import android.graphics.Bitmap
import android.view.View
import android.widget.RelativeLayout

import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.Handler_

import pagestate.PageState

import java.util.HashMap

/**
 * Runs on the main thread. Inflates the photo stub on first use and shows the bitmap, then hides
 * it after 6 seconds.
 */
class LastPhotoShowRunnable(private val callback: ProcessResultCallback, private val bitmap: Bitmap?) : Runnable {
    override fun run() {
        if (bitmap != null) {
            try {
                if (callback.activity.lastPhotoStub != null) {
                    callback.activity.lastPhotoRl = callback.activity.lastPhotoStub!!.inflate() as RelativeLayout
                    callback.activity.lastPhotoStub = null
                    callback.activity.lastPhotoIv!!.setImageBitmap(bitmap)
                    callback.activity.lastPhotoRl!!.visibility = View.VISIBLE
                } else if (callback.activity.lastPhotoRl != null) {
                    callback.activity.lastPhotoIv!!.setImageBitmap(bitmap)
                    callback.activity.lastPhotoRl!!.visibility = View.VISIBLE
                }
                // Marking the photo as exposed stops permissionPhoto from asking again on this
                // page.
                PageState.photoExposed = true
                val map = HashMap<String, String>(1)
                map["object_type"] = "recent_pic"
                map["sub_object_type"] = "pic"
                map.put("sourceVC", "searchInput")
                UTLog.viewExpose("amNewSearchRecentSavePhotoExpo", map)
                Handler_.getMainHandler().postDelayed(callback.activity.hideLastPhotoCallback, 6000)
            } catch (e: Exception) {
            }
        }
    }

}

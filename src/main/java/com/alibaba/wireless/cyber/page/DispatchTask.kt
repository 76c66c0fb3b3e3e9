package com.alibaba.wireless.cyber.page

import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean

/**
 * kind 0 rebinds list.size rows from position. Any other kind sets upload progress. target and
 * payload must have that branch's types, or the casts throw.
 */
class DispatchTask(val position: Int, val kind: Int, val target: Any, val payload: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val renderer = target as PageRenderer
                val list = payload as ArrayList<*>
                renderer.adapter.notifyItemRangeChanged(position, list.size)
            }
            else -> {
                val picItemBean = target as PicItemBean
                val picRecyclerView = payload as ChoosePicRecyclerView
                ChoosePicRecyclerView.setUploadProgress(picItemBean, position, picRecyclerView)
            }
        }
    }
}

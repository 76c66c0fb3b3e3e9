package com.alibaba.wireless.cyber.page

import android.widget.TextView
import app.cyber.render.FetchCallback
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.privatedomain.publish.picture.ChoosePicRecyclerView
import com.alibaba.wireless.privatedomain.publish.picture.PicItemBean
import com.alibaba.wireless.privatedomain.publish.picture.UploadCompleteAction
import com.alibaba.wireless.workbench.myali.CheckAlipayBindAction
import com.alibaba.wireless.workbench.myali.PaySettingActivity
import com.alibaba.wireless.melvitro.view.MelvitroLoadingHeader
import com.taobao.tao.log.interceptor.RealTimeLogMtopUploader

/**
 * kind picks one of five actions. first and second must have the types that branch casts to, or a
 * ClassCastException is thrown. Any kind outside 0 to 3 falls to the last branch.
 */
class SwitchTask(val kind: Int, val first: Any, val second: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val renderer = first as PageRenderer
                // Unchecked cast: the element type is not verified at runtime.
                val list = second as List<ItemModel>
                val pageFetchCallback = FetchCallback(
                    ExtraPageFetchSuccessCallback,
                    ExtraPageFetchErrorCallback
                )
                // This works like FetchTemplatesTask, but uses the extra-page callbacks.
                renderer.disposables.add(pageFetchCallback)
                renderer.rendererMap.fetchTemplates(list, pageFetchCallback)
            }
            1 -> {
                val bitmapData = first as PicItemBean
                val picRecyclerView = second as ChoosePicRecyclerView
                UploadCompleteAction.run(bitmapData, picRecyclerView)
            }
            2 -> CheckAlipayBindAction.handleFindMemberResult(first as NetResult, second as PaySettingActivity)
            3 -> {
                val mTvLoadMsg = first as TextView
                val mAnimText = second as String
                MelvitroLoadingHeader.applyLoadText(mTvLoadMsg, mAnimText)
            }
            else -> RealTimeLogMtopUploader.c(first as RealTimeLogMtopUploader, second as String)
        }
    }
}

package com.alibaba.wireless.anchor.createlive

import com.alibaba.fastjson.JSON
import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.createlive.support.bean.StreamerBaseInfo
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.Handler_

/** The advance page's streamer-info listener: fills the page from the anchor's last live as the create page does. */
class AdvanceNetDataListener(val fragment: AdvanceLiveFragment) : NetDataListener {

    override fun onProgress(p0: String?, p1: Int, p2: Int) {
    }

    override fun onDataArrive(data: NetResult?) {
        if (data != null && data.data != null && data.isSuccess && data.data is MtopResponseData && fragment.context != null) {
            val streamerInfo = JSON.parseObject((data.data as? MtopResponseData)?.getModel().toString(), StreamerBaseInfo::class.java)
            Handler_.getInstance().post {
                val activity = fragment.activity
                if (activity == null || activity.isFinishing || activity.isDestroyed) return@post
                fragment.mIconImage = streamerInfo?.iconImage ?: ""
                streamerInfo?.lastLiveRecord?.run {
                    if (tags != null) fragment.mUseHistoryTitle = true
                    fragment.onPrivacyCallback(fragment.getString(if (feedAttribute == 0) R.string.public_live else R.string.secret_live))
                    fragment.mInputTitle?.text = fragment.getFakeTitle(title)
                    if (coverImage != null) {
                        fragment.mCoverUrl = coverImage
                        fragment.mUseHistoryCover = true
                        fragment.setCoverImage()
                    }
                }
                fragment.mTagInfo = streamerInfo?.categoryName ?: "其它"
                fragment.mCategory?.text = fragment.mTagInfo
            }
        }
    }
}

/*
 * Applies the streamer profile fetched for the create-live screen to CreateLiveFragment. It runs
 * as a Runnable posted by CreateLiveNetDataListener, fills the fragment's head image, house number
 * and tag, and reuses the privacy, title and cover from the last live record when one exists.
 */
package com.alibaba.wireless.anchor.createlive

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.createlive.support.bean.StreamerBaseInfo

class CreateLiveDataArriveTask(listener: CreateLiveNetDataListener, streamerInfo: StreamerBaseInfo?) : Runnable {
    val listener: CreateLiveNetDataListener
    val streamerInfo: StreamerBaseInfo?

    init {
        this.listener = listener
        this.streamerInfo = streamerInfo
    }

    override fun run() {
        // Stops without touching the fragment when its activity is null, destroyed or finishing.
        if (listener.fragment.isInValid(listener.fragment.activity)) return
        listener.fragment.mHeadImg = streamerInfo?.iconImage ?: ""
        listener.fragment.mHouseNo = streamerInfo?.houseNo?.toString()
        streamerInfo?.run {
            this.lastLiveRecord?.run {
                if (tags != null) {
                    listener.fragment.mUseHistoryTitle = true
                }
                // A feedAttribute of 0 selects public and any other value selects secret;
                // onPrivacyCallback then sets the fragment's feed to 0 or 1.
                if (feedAttribute == 0) {
                    listener.fragment.onPrivacyCallback(listener.fragment.getString(R.string.public_live))
                } else {
                    listener.fragment.onPrivacyCallback(listener.fragment.getString(R.string.secret_live))
                }
                listener.fragment.mInputTitle?.text = listener.fragment.getFakeTitle(title)
                if (coverImage != null) {
                    listener.fragment.mCoverUrl = coverImage
                    listener.fragment.mUseHistoryCover = true
                    listener.fragment.setCoverImage()
                }

            }
        }
        // A null profile or null category falls back to the same default tag the fragment starts
        // with.
        listener.fragment.mTagInfo = streamerInfo?.categoryName ?: "其它"
        listener.fragment.mLiveTag?.text = listener.fragment.mTagInfo
    }

}

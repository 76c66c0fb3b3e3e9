/*
 * Supplies the tab fragment placed inside the live bottom dialog. newInstance builds it with a
 * scene name, a page URL and the offer id in its arguments. The base fragment takes its layout
 * from getLayoutId, onCreate adds a parameter asking it to use the cached layout after a failure,
 * and the created view's background is made transparent.
 */
package com.alibaba.wireless.livecore.component.bottom

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment
import com.taobao.taolive.sdk.core.TBLiveVideoEngine
import com.taobao.taolive.sdk.model.TBLiveDataModel
import com.taobao.taolive.sdk.model.common.VideoInfo

class LiveShortVideoBottomPopContent : CybertronTabFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_bottom_pop_frag_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Written after super.onCreate, into the mParamMap field from the base class.
        mParamMap["LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"] = "true"
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 背景设为透明
        return super.onCreateView(inflater, container, savedInstanceState)?.also { it.setBackgroundColor(Color.TRANSPARENT) }
    }

    companion object {


        /**
         * getUrl runs here, so the URL reflects the offer id at creation time; the raw offerId is
         * also stored separately.
         */
        fun newInstance(offerId: String): LiveShortVideoBottomPopContent {
            val args = Bundle()
            args.putString("sceneName", "pegasus_2000034")
            args.putString("URL", Companion.getUrl(offerId))

            args.putString("offerId", offerId);
            val fragment = LiveShortVideoBottomPopContent()
            fragment.arguments = args
            return fragment
        }

        /**
         * A non-empty offer id selects the variant that appends demandOfferId and a demand_video
         * scene; an empty one returns the base page address.
         */
        private fun getUrl(demandOfferId: String): String {
            val liveDataModel: TBLiveDataModel? = TBLiveVideoEngine.getInstance().liveDataModel
            val videoInfo: VideoInfo? = liveDataModel?.mVideoInfo

            if (!demandOfferId.isNullOrEmpty())
                return "https://pages.shop.example/live_stream/native_livestream/dwqlesgmu/index.html?pageId=2000034&sceneName=pegasus_2000034&pegasus_pageId=2000034&demandOfferId=${demandOfferId}&scene=demand_video"
            else
                return "https://pages.shop.example/live_stream/native_livestream/dwqlesgmu/index.html?pageId=2000034&sceneName=pegasus_2000034&pegasus_pageId=2000034";
        }
    }

    override fun onDestroyView() {
        (view as? ViewGroup)?.removeAllViews()
        // Child views are detached from the root before the base class tears the view down.
        super.onDestroyView()
    }
}

/*
 * Builds the content fragment for the bottom popup from the live room that is active at that
 * moment, and leaves rendering to the CybertronTabFragment base class. newInstance puts a scene
 * name and a page URL into the fragment arguments. getUrl reads the video engine's live data when
 * it is called, so the URL carries the room fields only if detail data is present. The view the
 * base class creates is kept, made transparent, and emptied and dropped when the view is
 * destroyed.
 */
package com.alibaba.wireless.livecore.component.bottom

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData
import com.taobao.taolive.sdk.core.TBLiveVideoEngine

class LiveBottomPopContent: CybertronTabFragment() {
    private var mRoot: View? = null

    companion object {
        fun newInstance(): LiveBottomPopContent {
            val bundle = Bundle().apply {
                // The arguments carry the scene name and the URL built below, so each new instance
                // picks up whichever room the engine holds at creation.
                putString("sceneName", "pegasus_1936507")
                putString("URL", getUrl())
            }
            return LiveBottomPopContent().apply {
                arguments = bundle
            }
        }
        private fun getUrl(): String {
            val videoInfo = TBLiveVideoEngine.getInstance().liveDataModel?.mVideoInfo
            var pageUrl =
                "https://pages.shop.example/live_ stream/native_livestream/dgw6cv0mv/index.html?sceneName=pegasus_1936507&pegasus_pageId=1936507"
            // Without live detail data the plain URL is returned. Otherwise the liveId parameter
            // takes feedModel.id, feedId takes liveId, and streamerLoginId takes loginId, each
            // URL-encoded. Uri.encode returns null for a null field, so the template writes the
            // text null.
            if (videoInfo is AliLiveDetailData.LiveDetailData) {
                val accountId = videoInfo.loginId
                val feedId = videoInfo.liveId
                val liveId = videoInfo.feedModel?.id
                pageUrl =
                    "https://pages.shop.example/live_ stream/native_livestream/dgw6cv0mv/index.html?sceneName=pegasus_1936507&pegasus_pageId=1936507&liveId=${Uri.encode(liveId?.toString())}&feedId=${Uri.encode(feedId?.toString())}&streamerLoginId=${Uri.encode(accountId?.toString())}"
            }
            return pageUrl
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mParamMap["LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL"] = "true"
    }

    override fun getLayoutId(): Int {
        return R.layout.live_bottom_pop_frag_layout
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        mRoot = root
        // The root is made transparent, so whatever lies behind it in the popup shows through.
        root?.setBackgroundColor(Color.TRANSPARENT)
        return mRoot
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        // Children are cleared and the reference is dropped before super.onDestroyView(), so no
        // view outlives the destroyed view.
        val root = mRoot
        if (root is ViewGroup) {
            root.removeAllViews()
        }
        mRoot = null
        super.onDestroyView()
    }
}

package com.alibaba.wireless.detail_nested.page

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.cybertron.CTSDKInstance
import com.alibaba.wireless.cybertron.render.ICTRenderListener
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData

/**
 * The recommended-offers page below the detail: a cybertron list rendered from the tab's url.
 * Loading waits for startLoad (the list scrolled near); the title and the list are then reported
 * at AT_LAST.
 */
class FeedListPage(context: Context, private val pageKey: String?, private val url: String?) :
    BasePage(context), ICTRenderListener {

    constructor(context: Context) : this(context, null, null)

    private val mSDKInstance: CTSDKInstance = ODRecyclerViewSDKInstance(context)
    private var mListView: View? = null
    private var loaded = false

    override val key: String
        get() = pageKey ?: "recommend"

    override val mainView: View
        get() = mListView ?: inflateTitleView()

    init {
        mSDKInstance.registerRenderListener(this)
    }

    /**
     * Renders the list once; without a url there is nothing to load.
     */
    fun startLoad() {
        if (loaded || url.isNullOrEmpty()) {
            return
        }
        loaded = true
        val options = HashMap<String, String>()
        val offerId = mData?.getDetailModel()?.getOfferId()
        if (offerId != null) {
            options["offerId"] = offerId.toString()
        }
        mSDKInstance.renderByUrl(key, url, options, "")
    }

    override fun getTitle(): String {
        return mTitle ?: ""
    }

    override fun onViewCreated(instance: CTSDKInstance?, view: View?) {
        if (view == null) {
            return
        }
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        mListView = view
        renderFinish = true
        renderListener?.renderSuccess(listOf(generaTextView(mTitle), view), AT_LAST)
    }

    override fun onRenderSuccess(instance: CTSDKInstance?, width: Int, height: Int) {
    }

    override fun onRefreshSuccess(instance: CTSDKInstance?, width: Int, height: Int) {
    }

    override fun onException(instance: CTSDKInstance?, errorCode: String?, msg: String?) {
        // A failed load may be tried again by the next startLoad.
        loaded = false
    }

    override fun destroy() {
        super.destroy()
        mSDKInstance.onDestroy()
    }
}

/*
 * Hosts a Cyber page whose components all take their data from the JSON object handed to
 * newInstance. Pull-to-refresh is turned off once the view exists, and a "cache_key" argument, if
 * present, picks the ShopCartCache entry used as dataModel.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cache.ShopCartCache
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.model.SummaryConfig
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import app.cyber.cache.CyberLiveConfig

/**
 * 我的优惠券
 */
class CouponDetailFragment : CyberFragment() {
    private var mData: JSONObject? = null
    var dataModel: ShopCartViewModel? = null
    private var actualHeight: Int? = null
    private var rv: RecyclerView? = null
    private var mLiveConfig: CyberLiveConfig? = null
    /**
     * Builds a SummaryConfig on the first call and returns that same instance afterwards.
     */
    override fun getLiveConfig(): CyberLiveConfig {
        if (mLiveConfig == null) {
            mLiveConfig = SummaryConfig()
        }
        return mLiveConfig!!
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each refreshed component gets mData before the base refresh runs, so a null mData sets the
     * component's data to null.
     */
    override fun onRefreshComponentData(current: ComponentModel?) {
        current?.data = mData
        super.onRefreshComponentData(current)
    }

    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        rv = view?.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView
        val ptrFrameLayout = view?.findViewById<View>(R.id.pull_to_refresh)
        // Without a PtrFrameLayout the method returns here, and dataModel is never read from the
        // cache.
        if (ptrFrameLayout is PtrFrameLayout) {
            ptrFrameLayout.headerView?.visibility = (View.GONE)
            ptrFrameLayout.headerView?.isEnabled = (false)
            cyberPageContext?.setEnablePullToRefresh(false)
        } else {
            return
        }
        // A missing argument or a key absent from ShopCartCache leaves dataModel unchanged.
        val cacheKey = arguments?.getString("cache_key") ?: return
        val cache = ShopCartCache[cacheKey] ?: return
        dataModel = cache
    }

    /**
     * Posts the work through Handler_, wrapping the item's data in a new JSONObject before passing
     * the item on; with a null cyberPageContext only the item itself changes.
     */
    fun updateItemModel(t: ItemModel) {
        Handler_.getInstance().post {
            t.data = JSONObject(t.data)
            cyberPageContext?.updateItemModel(t)
        }
    }

    companion object {
        private const val SUMMARY_URL =
            "https://pages.example/homepage/summary/index.html"

        /**
         * mData is set on the instance, not in the Bundle; only the page URL goes into arguments.
         */
        fun newInstance(data: JSONObject?): CouponDetailFragment {
            val fragment = CouponDetailFragment()
            fragment.mData = data
            val arguments = Bundle()
            arguments.putString("URL", SUMMARY_URL)
            fragment.arguments = arguments
            return fragment
        }
    }
}

/*
 * Shows a shopping-cart summary page loaded from a fixed page URL, filling its components with
 * summary data taken from a shared view model. newInstance stores the URL and a cache key in the
 * arguments. onViewCreated uses that key to fetch the view model from ShopCartCache, and onDestroy
 * removes the entry again. Until the view model is found, refreshes and page updates leave
 * component data unchanged. SKU-selection components get a list of fully checked SKUs or keep
 * their own data, merged with the summary, while all other components receive the summary as their
 * whole data.
 */
package com.alibaba.wireless.orderlistV2.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cache.ShopCartCache
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.ItemModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.orderlistV2.model.ShopCartViewModel
import com.alibaba.wireless.orderlistV2.model.SummaryConfig
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import app.cyber.cache.CyberLiveConfig
import com.alibaba.wireless.orderlistV2.getValue as string

class SummaryCyberFragmentV2 : CyberFragment() {
    private var mLiveConfig: CyberLiveConfig? = null
    private var actualHeight: Int? = null
    private var rv: RecyclerView? = null

    override fun getLiveConfig(): CyberLiveConfig {
        // Builds the SummaryConfig on first call and returns the same instance afterwards.
        return mLiveConfig ?: SummaryConfig().also { mLiveConfig = it }
    }

    companion object {
        private const val SUMMARY_URL = "https://pages.shop.example/home/index.html?__pageId__=4025042&sceneName=pegasus_4025042&pegasus_pageId=4025042"
        private val SUMMARY_COMPONENT_PREFIXES = setOf(
            "carts_summary_total_amount",
            "carts_summary_discounts_detail"
        )


        /**
         * The cache key must refer to an entry put in ShopCartCache before the view is created,
         * otherwise dataModel stays null.
         */
        fun newInstance(cacheKey: String): SummaryCyberFragmentV2 {
            return SummaryCyberFragmentV2().apply {
                arguments = Bundle().apply {
                    putString("URL", SUMMARY_URL)
                    putString("cache_key", cacheKey)
                }
            }
        }
    }

    fun getRvHeight(): Int? {
        return actualHeight
    }

    /**
     * Assigned in onViewCreated; both refresh paths return early while it or its live value is
     * null.
     */
    var dataModel: ShopCartViewModel? = null

    /**
     * Replaces the model data only when at least one SKU passes the filter, otherwise the model is
     * left as it was. For example, with two SKU cells fully checked in both states and one whose
     * checkStatus is not "all", skuList holds two entries. Summary keys are added last, so they
     * overwrite isExpand or skuList if the summary has the same names. The model must be non-null
     * once a SKU matches.
     */
    private fun injectSkuSelectionData(
        list: ArrayList<ItemModel>?,
        model: ComponentModel?,
        summary: JSONObject
    ) {
        if (list.isNullOrEmpty()) return
        // 只保留编辑态和普通态都为全选的SKU
        val validDataList = list
            .asSequence()
            .mapNotNull { it.data }
            .filter { data ->
                data.getString("cellType") == "1688_carts4_sku" &&
                        data.string("fields.checkStatusForEdit") == "all" &&
                        data.string("fields.checkStatus") == "all"
            }
            .toList()
        if (validDataList.isNotEmpty()) {
            // Serialising and parsing again gives skuList new JSON objects rather than the item
            // data objects themselves.
            val rawJson = JSON.toJSONString(validDataList)
            model!!.data = JSONObject().apply {
                this["isExpand"] = false
                this["skuList"] = JSONArray(JSON.parseArray(rawJson))
                putAll(summary)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // 清理缓存
        val cacheKey = arguments?.getString("cache_key") ?: return
        ShopCartCache.removeEntry(cacheKey)
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        super.onPageProtocolReceived(pageProtocol)
        // Only the first header component is pinned, and only when a page context exists.
        val component = pageProtocol.components.find { it.componentType.startsWith("carts_summary_header") }
        if (component != null && cyberPageContext != null) {
            // 头部组件吸顶
            component.styleBinding?.put("layoutType", "pin")
        }
    }

    override fun onRefreshComponentData(model: ComponentModel?) {
        // With no live value the whole method is skipped, including the super call, so the
        // component gets no refresh.
        dataModel?.ultronLiveData?.value?.let { ultron ->
            val summaryData = ultron.summary
            val list = ultron.itemModelList
            val isSkuSelectionComponent = model?.componentProtocol?.componentType
                ?.startsWith("carts_sunmmary_sku_selection", ignoreCase = true) == true
            if (isSkuSelectionComponent) {
                injectSkuSelectionData(list, model, summaryData)
            } else {
                model?.data = summaryData
            }
            super.onRefreshComponentData(model)
        }
    }

    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        // Kept for runUpdatePage, which reads the adapter from it.
        rv = view?.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView
        (view?.findViewById<View>(R.id.pull_to_refresh) as? PtrFrameLayout)?.apply {
            // 取消默认header
            headerView?.visibility = View.GONE
            headerView?.isEnabled = false
            cyberPageContext?.setEnablePullToRefresh(false)
        } ?: return
        val cacheKey = arguments?.getString("cache_key") ?: return
        // The elvis here and above return early when the pull-to-refresh layout or the key is
        // missing, leaving dataModel null.
        dataModel = ShopCartCache.get(cacheKey) ?: return
    }

    fun updateItemModel(itemModel: ItemModel) {
        // Posted to Handler_ so the update runs later from its queue, not inside this call.
        Handler_.get().post { runUpdateItemModel(itemModel) }
    }

    fun updatePage() {
        Handler_.get().post { runUpdatePage() }
    }

    private fun runUpdatePage() {
        // Returns without doing anything until the adapter is a DefaultCyberAdapter.
        val adapter = rv?.adapter as? DefaultCyberAdapter ?: return
        val models = adapter.list
        val ultronData = this.dataModel?.ultronLiveData?.value ?: return
        val summary = ultronData.summary
        models.forEach { model ->
            val isSkuSelectionComponent =
                model.protocol?.componentType?.startsWith("carts_sunmmary_sku_selection", ignoreCase = true) == true
            if (isSkuSelectionComponent) {
                // SKU-selection models keep their existing keys such as skuList, and summary
                // values overwrite keys with the same names, before a new JSONObject is assigned
                // and pushed.
                model.data?.putAll(summary)
                model.data = JSONObject(model.data).apply { putAll(summary) }
                cyberPageContext?.updateItemModel(model)
            } else {
                // Any other model has its data replaced by a JSONObject built from the summary
                // alone.
                model.data = JSONObject(summary)
                cyberPageContext?.updateItemModel(model)
            }
        }
    }

    private fun runUpdateItemModel(model: ItemModel) {
        // A new JSONObject is built from the current data before the page context is asked to
        // redraw the model.
        model.data = JSONObject(model.data)
        cyberPageContext?.updateItemModel(model)
    }
}

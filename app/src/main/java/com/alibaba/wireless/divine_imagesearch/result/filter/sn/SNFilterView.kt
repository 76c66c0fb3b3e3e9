/*
 * Shows quick filters and reports when they are seen. setData must run before any exposure
 * callback, because it sets the lateinit quick filter that onItemViewVisible reads by adapter
 * position. On setData, each property group takes its description from its selected value. The
 * price group also loses its trailing "inputPrice" entries and gets the manager's price item
 * appended. sendResult copies the current session's produced filter params into SearchDataStore
 * and posts FilterChangedEvent, and each item's exposure is tracked once through ExposeTracker.
 */
package com.alibaba.wireless.divine_imagesearch.result.filter.sn

import android.content.Context
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.cbukmmcommon.search.filter.FilterType
import com.alibaba.wireless.newsearch.result.utils.OnItemExposeListener

import de.greenrobot.event.EventBus

import ga.ExposeTracker

import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyValue as FilterItem
import com.alibaba.wireless.cbukmmcommon.search.filter.PropertyGroup as FilterSelectItem
import com.alibaba.wireless.cbukmmcommon.search.filter.Filter as QuickFilter

import fj.ImageUploadManager
import ej.SearchDataStore
import event.FilterChangedEvent

import java.util.HashMap

open class SNFilterView : FrameLayout, OnItemExposeListener {
    //前置筛选

    private var snFilterTitleRv: RecyclerView? = null

    /**
     * Set by setDataInner; reading it earlier, as onItemViewVisible does, throws because it is
     * lateinit.
     */
    private lateinit var mQuickFilter: QuickFilter

    constructor(context: Context) : super(context)

    private fun init() {
    }

    private fun initTitle() {

    }

    open fun setData(mQuickFilter: QuickFilter) {
        setDataInner(mQuickFilter)
    }


    /**
     * 设置数据
     */
    private fun setDataInner(quickFilter: QuickFilter) {
        mQuickFilter = quickFilter
        // Only PropertyGroup entries are changed; for the "price" group the custom price entries
        // are removed without being saved (grab is false), then the manager's price item is
        // appended at the end.
        quickFilter?.propertyValues?.forEach {
            if (it is FilterSelectItem) {
                it?.desc = it.getSelectedValueDesc()
                if (it.key == "price") {
                    extractPricePropertyValue(it, false)
                    it.propertyValues.add(ImageUploadManager.get().priceItem())
                }
            }
        }
    }

    /**
     * Scans from the last entry down and removes each "inputPrice" entry. Index 0 is never
     * checked, and an entry with a null key ends the scan. Walking backwards keeps the lower
     * indices valid after removeAt. Example: [a, b, inputPrice, inputPrice] removes indices 3 and
     * 2, keeps b and returns at 0. With grab true, each removed entry is cloned into
     * ImageUploadManager first.
     */
    @Synchronized
    private fun extractPricePropertyValue(filterItem: FilterSelectItem, grab: Boolean) {
        val priceItems: MutableList<FilterItem> = filterItem.propertyValues
        for (k in priceItems.indices.reversed()) {
            val pricePropertyItem = priceItems[k]
            if (k != 0) {
                if (pricePropertyItem.key == null) {
                    break
                } else if (pricePropertyItem.key == "inputPrice") {
                    //找出自定义价格的类型，抠出
                    if (grab) {
                        ImageUploadManager.get().putPriceItem(priceItems[k].clone())
                    }
                    priceItems.removeAt(k)
                }
            } else {
                return
            }
        }
    }

    /**
     * Does nothing without a current session. Otherwise it replaces the stored params with those
     * produced from the filter context and drops a stored "filtId" the produced params lack. For a
     * price change it also clears priceStart and priceEnd, then posts FilterChangedEvent.
     */
    private fun sendResult(isPrice: Boolean) {
        val session = ImageUploadManager.get().currentSession()
        session?.apply {
            SearchDataStore.get().params = filterContext.producer.produceParams(filterContext.params)

            //查找自定义选项 filtId 如果没有从params参数中移除
            if(!filterContext.producer.produceParams(filterContext.params).containsKey("filtId")){
                SearchDataStore.get().remove("filtId")
            }

            if (isPrice){
                SearchDataStore.get().remove("priceStart")
                SearchDataStore.get().remove("priceEnd")
            }
            EventBus.getDefault().post(FilterChangedEvent())
        }
    }

    /**
     * 上报item的曝光
     */
    override fun onItemViewVisible(recyclerView: RecyclerView, entering: Boolean, position: Int) {
        if (entering) {
            // position is used directly as an index into the quick filter's propertyValues.
            val item = mQuickFilter.propertyValues[position]
            val session = ImageUploadManager.get().currentSession()
            if (item == null || session == null) {
                return
            }
            //只有快速筛选是前置筛选
            val type = FilterType.QUICK_FILTER
            val filterContext = session.filterContext
            // 已经曝光过,需要跳过
            if (item.isExposed) {
                return
            }
            // Marked before tracking, so each item object is reported at most once, even if it
            // scrolls into view again.
            item.isExposed = true
            val params: HashMap<Any?, Any> = hashMapOf("isPV" to "true", "scene" to "search")
            // Added after the defaults, so session values with the same keys override isPV and
            // scene.
            params.putAll(session.paramsMap() as HashMap<Any?, Any>)

            //补充 item 扩展参数
            filterContext.filterOf(type)
            when (item) {
                is FilterSelectItem -> {
                    params["id"] = item.value as Any
                    params["name"] = item.title as Any
                }
            }

            //补充 埋点透传 item扩展参数
            filterContext.filterOf(type)?.exposeData?.expoData
                ?.let { it1 -> params["expo_data"] = it1 }

            // expo_data, added just above, is present only when the quick filter and its expose
            // data exist.
            params["spmd"] = "frontFilter"
            filterContext.filterOf(type)

            ExposeTracker.track("frontFilter", "", params)

        }

    }
}

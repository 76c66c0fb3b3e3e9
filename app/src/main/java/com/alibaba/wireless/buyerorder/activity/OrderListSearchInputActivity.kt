/*
 * Hosts the order list search input screen. onCreate resolves the search experiment group, writes
 * it to the intent, labels the container for that group and records the page entry. It then reads
 * the search type from the intent and puts either the normal or the specify search fragment in the
 * container. The enter and exit animations are turned off.
 */
package com.alibaba.wireless.buyerorder.activity

import android.os.Bundle
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.fragment.OrderListSearchInputFragment
import com.alibaba.wireless.buyerorder.fragment.OrderListSpecifySearchInputFragment
import com.alibaba.wireless.buyerorder.search.OrderSearchTracker
import com.alibaba.wireless.buyerorder.search.OrderSearchExperiment

class OrderListSearchInputActivity : AlibabaBaseLibActivity(){

    companion object{
        const val SPECIFY_SEARCH_NUM = 4
        const val NORMAL = "normal"
        const val MERCHANT_NAME = "sellerLoginId"
        // 四种搜索方式类型
        const val WAYBILL_NUM = "trackingNo"
        const val RECIPIENT_PHONE = "receiverTel"
        const val RECIPIENT_NAME = "receiverName"

        const val NORMAL_SEARCH_FRAGMENT_TAG = "normal_search"
        const val SPECIFY_SEARCH_FRAGMENT_TAG = "specify_search"
    }

    private var mSearchType = NORMAL
    private var mKeyWord = ""
    //根据查询条件 加载对应页面研究 默认 普通搜索页面
    private var toLoadFragmentTag = NORMAL_SEARCH_FRAGMENT_TAG

    /**
     * NORMAL picks the normal page. Any other value, including an unrecognised one, picks the
     * specify page.
     */
    private fun getSearchFragmentType(): String {
        if (mSearchType == NORMAL) {
            return NORMAL_SEARCH_FRAGMENT_TAG
        } else {
            return SPECIFY_SEARCH_FRAGMENT_TAG
        }
    }

    private fun getSearchWord() {
        mSearchType = intent?.getStringExtra("searchType") ?: NORMAL
        mKeyWord = intent?.getStringExtra("search_key_word_in_search_page").toString()
        if (getSearchFragmentType() == SPECIFY_SEARCH_FRAGMENT_TAG) {
            // The tag only ever changes from its normal default to specify, never back.
            toLoadFragmentTag = SPECIFY_SEARCH_FRAGMENT_TAG
        }
    }

    private fun loadFragment() {
        if (toLoadFragmentTag == NORMAL_SEARCH_FRAGMENT_TAG) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.order_search_input_container, OrderListSearchInputFragment(), toLoadFragmentTag)
                .commit()
        } else {
            val sepcificSearchFragment = OrderListSpecifySearchInputFragment()
            // The specify fragment receives the raw search type under search_type.
            sepcificSearchFragment.arguments = Bundle().also {
                it.putString("search_type", mSearchType)
            }
            supportFragmentManager.beginTransaction()
                .replace(R.id.order_search_input_container, sepcificSearchFragment, toLoadFragmentTag)
                .commit()
        }
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that the closing animation is turned off.
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The group comes from saved state first, then from the intent extra, then from LEGACY.
        // With neither source present, LEGACY.wireValue is used.
        val experimentGroup = savedInstanceState
            ?.getString("orderSearchExperimentGroup")
            ?: intent?.getStringExtra("orderSearchExperimentGroup")
            ?: OrderSearchExperiment.LEGACY.wireValue
        // Writing the group back to the intent lets onSaveInstanceState persist it even when it
        // came from the default.
        intent?.putExtra("orderSearchExperimentGroup", experimentGroup)
        setContentView(R.layout.activity_order_list_search)
        // The container's content description tells the two experiment pages apart: groups whose
        // usesNewPage is true get ordersearch_new_page_root.
        findViewById<android.view.View>(R.id.order_search_input_container)?.contentDescription =
            if (OrderSearchExperiment.fromWireValue(experimentGroup).usesNewPage) "ordersearch_new_page_root" else "orderlist_search_page"
        // Paired with trackPageLeave in onDestroy.
        OrderSearchTracker.trackPageEnter(this)
        getSearchWord()
        loadFragment()
        overridePendingTransition(0, 0)
    }

    override fun onDestroy() {
        OrderSearchTracker.trackPageLeave(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Reads from the intent because onCreate stored the resolved group there.
        outState.putString("orderSearchExperimentGroup", intent?.getStringExtra("orderSearchExperimentGroup"))
        super.onSaveInstanceState(outState)
    }
}

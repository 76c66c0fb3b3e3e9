/*
 * Builds and reloads an order search result page whose query travels in the fragment's arguments
 * Bundle. `create` fills the arguments with a page URL, an engine key, a nested `extraPageInfo`
 * bundle, the caller's bundle and the five keyword arguments chosen by `key`. `reload` later
 * rewrites those same arguments after `clearFilter`, then pushes them into `cyberPageContext` and
 * refreshes it. Every member first asks `InstrumentAPI` whether `surgeonFlag` supports its id; if
 * so, it passes its arguments to that object and returns that result instead of running its own
 * body.
 */
package com.alibaba.wireless.buyerorder.fragment

import android.os.Bundle
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import buyerorder.event.OrderListOpEvent

class OrderListSearchResultFragment : OrderListTabFragment() {

    // Only the argument matching the search type receives the keyword; the others are cleared.
    fun reload(key: String?, value: String?, paramsBundle: Bundle) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon!!.`surgeon$dispatch`("5", arrayOf(this, key, value, paramsBundle))
            return
        }
        // Clearing runs before `putAll`, so filter keys supplied in `paramsBundle` survive while
        // leftovers from the previous search do not.
        clearFilter()
        // When the fragment has no arguments, every put below is skipped and `reLoadParams`
        // receives null.
        arguments?.putAll(paramsBundle)
        // Example: key "trackingNo" with value "SF123" gives trackingNo = "SF123" and empty
        // strings for word, sellerLoginId, receiverName and receiverTel. A null or unrecognised
        // key leaves all five empty.
        arguments?.putString("word", if ("normal" == key) value else "")
        arguments?.putString("sellerLoginId", if ("sellerLoginId" == key) value else "")
        arguments?.putString("receiverName", if ("receiverName" == key) value else "")
        arguments?.putString("receiverTel", if ("receiverTel" == key) value else "")
        arguments?.putString("trackingNo", if ("trackingNo" == key) value else "")
        // The params are handed over before `refresh` so the refresh runs with the new keyword.
        cyberPageContext?.reLoadParams(arguments)
        cyberPageContext?.refresh()
        // Jumps to the first row so the new results are not shown at the old scroll offset.
        recyclerView?.scrollToPosition(0)
    }

    /**
     * Keys not listed here, such as sellerLoginId or trackingNo, stay in the arguments until
     * `reload` overwrites them.
     */
    private fun clearFilter() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        arguments?.remove("createEndDate")
        arguments?.remove("createStartDate")
        arguments?.remove("tradeType")
        arguments?.remove("bizType")
        arguments?.remove("status")
        arguments?.remove("word")
    }

    override val orderListPageName: String?
        get() {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "7")) {
                return surgeon!!.`surgeon$dispatch`("7", arrayOf(this)) as String?
            }
            return "pegasus_3271198_search"
        }

    /**
     * The first load only asks `cyberPageContext` to load; with a null context nothing happens.
     */
    override fun firstLoad() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`("2", arrayOf(this))
            return
        }
        cyberPageContext?.load()
    }

    /**
     * Events without an order id are ignored; the request is made with an empty string as its
     * first argument.
     */
    override fun refreshSingleOrder(event: OrderListOpEvent) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf(this, event))
            return
        }
        val orderId = event.orderId
        if (orderId != null) {
            orderListTabViewModel?.requestSingleOrder("", orderId)
        }
    }

    /**
     * When the dispatch branch is taken, `super.onCreate` is not called.
     */
    override fun onCreate(bundle: Bundle?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf(this, bundle))
            return
        }
        super.onCreate(bundle)
    }

    /**
     * As in `onCreate`, a dispatched call skips `super.onDestroy`.
     */
    override fun onDestroy() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        super.onDestroy()
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null
        private const val ORDER_LIST_SEARCH_RESULT_URL = "https://pages.market.example/order_list/native_order_list/RixrMW4kWHtcWwXWbkSi/index.html?__pageId__=3271198&sceneName=pegasus_3271198&pegasus_pageId=3271198"

        /**
         * Apart from the dispatch check, it returns exactly what `create` builds.
         */
        @JvmStatic
        fun newInstance(key: String?, value: String?, bundle: Bundle): OrderListSearchResultFragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "10")) {
                return surgeon!!.`surgeon$dispatch`("10", arrayOf(key, value, bundle)) as OrderListSearchResultFragment
            }
            return create(key, value, bundle)
        }

        @JvmStatic
        fun create(key: String?, value: String?, bundle: Bundle): OrderListSearchResultFragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this, key, value, bundle)) as OrderListSearchResultFragment
            }
            val args = Bundle()
            args.putString(
                "URL", ORDER_LIST_SEARCH_RESULT_URL
            )
            args.putString("engine_key", "pegasus_3271198")
            val extraPageInfo = Bundle()
            extraPageInfo.putString(
                "URL",
                "https://pages.market.example/homepage/homepage/drbl59djb/index.html?__pageId__=3277945&sceneName=pegasus_3277945&pegasus_pageId=3277945&pageLayoutType=staggered"
            )
            extraPageInfo.putString("isUsePlaceHolder", "true")
            args.putBundle("extraPageInfo", extraPageInfo)
            // The caller's bundle is merged after URL and engine_key, so it can override them. The
            // keyword keys are written afterwards, so they win over any values of the same name in
            // the bundle.
            args.putAll(bundle)
            // Example: key "normal" with value "shoes" sets word = "shoes" and the other four keys
            // to "".
            args.putString("word", if ("normal" == key) value else "")
            args.putString("sellerLoginId", if ("sellerLoginId" == key) value else "")
            args.putString("receiverName", if ("receiverName" == key) value else "")
            args.putString("receiverTel", if ("receiverTel" == key) value else "")
            args.putString("trackingNo", if ("trackingNo" == key) value else "")
            val fragment = OrderListSearchResultFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

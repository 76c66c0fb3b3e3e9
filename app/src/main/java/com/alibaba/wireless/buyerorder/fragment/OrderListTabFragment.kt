package com.alibaba.wireless.buyerorder.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import buyerorder.event.OrderListOpEvent
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.popup.OrderPaymentPopUpWindow
import com.alibaba.wireless.buyerorder.popup.ShareBottomView
import com.alibaba.wireless.buyerorder.service.OrderListItemModel
import com.alibaba.wireless.buyerorder.tab.OrderListTabItem
import com.alibaba.wireless.buyerorder.viewmodel.OrderListTabViewModel
import com.alibaba.wireless.cyber.context.CyberFragment
import com.alibaba.wireless.cyber.view.CyberContainerLayout
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler

/**
 * One tab of the buyer order list: a cyber page whose list, pull-to-refresh frame and container
 * are taken from the rendered container once it exists.
 */
open class OrderListTabFragment : CyberFragment() {

    var containerLayout: CyberContainerLayout? = null
    var ptrFrameLayout: PtrFrameLayout? = null
    var recyclerView: RecyclerView? = null
    var backToTopLayout: FrameLayout? = null

    /** Scroll offset summed from the list's scroll deltas; reset when the list goes back to the top. */
    var mDy = 0

    /** Read by the "isShareMode" template logic of this page. */
    var shareMode = false

    var orderListTabViewModel: OrderListTabViewModel? = null

    private var shareBottomView: ShareBottomView? = null

    /** Handed to the container, which forwards its pull-to-refresh UI callbacks to it. */
    open var ptrUIHandler: PtrUIHandler? = null

    /** Page name used for tracking while this tab is shown. */
    open val orderListPageName: String?
        get() = "pegasus_3271198"

    /** "spma.spmb.0.0" of the page protocol, or "" before the protocol has arrived. */
    val spmB: String
        get() {
            val protocol = cyberPageContext?.getPageModel()?.pageProtocol ?: return ""
            return "${protocol.spma}.${protocol.spmb}.0.0"
        }

    fun getShareBottomView(): ShareBottomView? {
        return shareBottomView
    }

    /** Only the wait-for-payment tab has a payment window. */
    open fun getWaitBuyPopWindow(): OrderPaymentPopUpWindow? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderListTabViewModel = ViewModelProvider(this).get(OrderListTabViewModel::class.java)
        orderListTabViewModel?.itemModelData?.observe(this, OrderLiveObserver(0, this))
    }

    override fun onViewCreated(parent: View?, child: View) {
        super.onViewCreated(parent, child)
        val container = child as? CyberContainerLayout ?: return
        containerLayout = container
        ptrFrameLayout = container.ptrFrameLayout
        ptrUIHandler?.let { container.setPtrUIHandler(it) }
        val list = container.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView ?: return
        recyclerView = list
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                mDy += dy
                // The back-to-top button shows once the list is scrolled past two of its own heights.
                showBackToTop(mDy > recyclerView.height * 2)
            }
        })
    }

    override fun onPageAppear() {
        super.onPageAppear()
        if (isEnter && activity != null) {
            DataTrack.getInstance().updatePageName(activity, orderListPageName)
        }
    }

    /** Called on every created tab when the pager selects a page; plain tabs keep their state. */
    open fun onPageSelected(selected: Boolean) {
    }

    /** Back to the top of the list and a new load of the whole page. */
    fun refresh() {
        mDy = 0
        recyclerView?.scrollToPosition(0)
        cyberPageContext?.refresh()
    }

    /** Asks again for the one order of the event, within this tab's status. */
    open fun refreshSingleOrder(event: OrderListOpEvent) {
        val orderId = event.orderId
        if (orderId.isNullOrEmpty()) {
            return
        }
        orderListTabViewModel?.requestSingleOrder(arguments?.getString("status") ?: "", orderId)
    }

    private fun showBackToTop(visible: Boolean) {
        if (!visible) {
            backToTopLayout?.visibility = View.INVISIBLE
            return
        }
        if (backToTopLayout == null) {
            val layout = LayoutInflater.from(context).inflate(R.layout.back_to_top_layout, null) as FrameLayout
            val layoutParams = FrameLayout.LayoutParams(DensityUtil2.dp2px(36f), DensityUtil2.dp2px(36f))
            layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
            layoutParams.bottomMargin = DensityUtil2.dp2px(50f)
            layoutParams.rightMargin = DensityUtil2.dp2px(6f)
            layout.layoutParams = layoutParams
            layout.setOnClickListener {
                mDy = 0
                recyclerView?.scrollToPosition(0)
                layout.visibility = View.INVISIBLE
            }
            containerLayout?.addView(layout)
            backToTopLayout = layout
        }
        backToTopLayout?.visibility = View.VISIBLE
        backToTopLayout?.bringToFront()
    }

    companion object {
        @JvmStatic
        fun newInstance(item: OrderListTabItem, tabIndex: Int): OrderListTabFragment {
            val args = Bundle()
            args.putString(
                "URL",
                "https://pages.market.example/order_list/native_order_list/RixrMW4kWHtcWwXWbkSi/index.html?__pageId__=3271198&sceneName=pegasus_3271198&pegasus_pageId=3271198"
            )
            // Engine and cache keys include the tab index, so each tab keeps its own page engine
            // and cached data.
            args.putString("engine_key", "order_list_$tabIndex")
            args.putString("status", item.status)
            args.putString("cache_key", "order_list_$tabIndex")
            args.putString("pageVersion", item.pageVersion)
            val extraPageInfoBundle = Bundle()
            extraPageInfoBundle.putString(
                "URL",
                "https://pages.market.example/homepage/homepage/drbl59djb/index.html?__pageId__=3277945&sceneName=pegasus_3277945&pegasus_pageId=3277945&pageLayoutType=staggered"
            )
            extraPageInfoBundle.putString("isUsePlaceHolder", "true")
            args.putBundle("extraPageInfo", extraPageInfoBundle)
            val fragment = OrderListTabFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Puts a re-requested order in place of the list item with the same order id; the model's
         * areItemModelTheSame takes over that item's id and indexes, by which the renderer swaps it.
         */
        @JvmStatic
        fun onOrderItemChanged(fragment: OrderListTabFragment, model: OrderListItemModel) {
            val adapter = fragment.recyclerView?.adapter as? DefaultCyberAdapter ?: return
            if (adapter.list.none { model.areItemModelTheSame(it) }) {
                return
            }
            fragment.cyberPageContext?.updateItemModel(model)
        }
    }
}

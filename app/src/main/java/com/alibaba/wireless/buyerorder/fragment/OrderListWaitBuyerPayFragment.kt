/*
 * Shows a wait-for-payment order tab that collects the orders the user selects into a payment
 * popup. `OrderSelectEvent`s arrive through EventBus from `onCreate` until `onDestroy`. Each event
 * adds or removes an order id from the popup's list, updates the pay count, and shows or dismisses
 * the popup as the list fills or empties. While the popup is shown, `resetBackToTopLayout` lifts
 * the back-to-top button, and a dismiss callback lowers it again. Starting a pull-to-refresh
 * dismisses the popup. Leaving the tab with the popup visible dismisses it and sets
 * `needResumeToLoad`, so returning to the tab scrolls to the top and auto-refreshes. Most members
 * first ask `InstrumentAPI` whether `surgeonFlag` supports their id and, if so, hand over the call
 * and skip their body.
 */
package com.alibaba.wireless.buyerorder.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.buyerorder.popup.OrderPaymentPopUpWindow
import com.alibaba.wireless.buyerorder.popup.PopWindowCallBack
import com.alibaba.wireless.buyerorder.tab.OrderListTabItem
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.widget.pulltorefresh.PtrUIHandler
import com.alibaba.wireless.widget.pulltorefresh.PullPosition
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import buyerorder.event.OrderSelectEvent

class OrderListWaitBuyerPayFragment : OrderListTabFragment() {

    /**
     * Stays null until the first accepted selection event creates it. It is shared by `onEvent`,
     * the refresh handler, `onPageSelected` and `getWaitBuyPopWindow`.
     */
    private var orderPaymentPopUpWindow: OrderPaymentPopUpWindow? = null
    /**
     * Set only when the tab is left while the popup is visible; it is consumed and cleared the
     * next time the tab is selected.
     */
    private var needResumeToLoad = false

    // Moves the back-to-top button so it stays above the payment bar when it is shown.
    private fun resetBackToTopLayout(bottom: Float) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon!!.`surgeon$dispatch`("6", arrayOf(this, bottom))
            return
        }
        // The button is a fixed 36dp square anchored bottom-right with a 6dp right margin. The
        // bottom margin is 70dp while the popup is shown and 50dp after it is dismissed.
        val layoutParams = FrameLayout.LayoutParams(
            DensityUtil2.dp2px(
                36f,
            ), DensityUtil2.dp2px(36f)
        )
        layoutParams.gravity = Gravity.BOTTOM or Gravity.RIGHT
        layoutParams.bottomMargin = DensityUtil2.dp2px(bottom)
        layoutParams.rightMargin = DensityUtil2.dp2px(6f)
        backToTopLayout?.layoutParams = layoutParams
    }

    /**
     * Of the five callbacks, only `onUIRefreshBegin` does anything beyond the dispatch check.
     */
    override var ptrUIHandler: PtrUIHandler? = object : PtrUIHandler {
        override fun onUIReset(frame: PtrFrameLayout?) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon!!.`surgeon$dispatch`("1", arrayOf(this, frame))
                return
            }
        }

        override fun onUIRefreshPrepare(frame: PtrFrameLayout?) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf(this, frame))
                return
            }
        }

        override fun onUIRefreshBegin(frame: PtrFrameLayout?) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "3")) {
                surgeon!!.`surgeon$dispatch`("3", arrayOf(this, frame))
                return
            }
            // A pull-to-refresh start dismisses the payment popup if one exists.
            orderPaymentPopUpWindow?.let {
                it.dismiss()
            }
        }

        override fun onUIRefreshComplete(frame: PtrFrameLayout?) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "4")) {
                surgeon!!.`surgeon$dispatch`("4", arrayOf(this, frame))
                return
            }
        }

        override fun onUIPositionChange(
            frame: PtrFrameLayout?,
            isUnderTouch: Boolean,
            status: Byte,
            pos: PullPosition?
        ) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon!!.`surgeon$dispatch`("5", arrayOf(this, frame, isUnderTouch, status, pos))
                return
            }
        }
    }
        get() {
            // Apart from the dispatch check, the accessors read and write the plain backing field.
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1")) {
                return surgeon!!.`surgeon$dispatch`("1", arrayOf(this)) as PtrUIHandler?
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon!!.`surgeon$dispatch`("2", arrayOf(this, value))
                return
            }
            field = value
        }

    /**
     * Returns null until a selection event has created the popup.
     */
    override fun getWaitBuyPopWindow(): OrderPaymentPopUpWindow? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "5")) {
            return surgeon!!.`surgeon$dispatch`("5", arrayOf(this)) as OrderPaymentPopUpWindow?
        }
        return orderPaymentPopUpWindow
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order selections of the list's templates reach onEvent through the default bus.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in `onDestroy` pairs with registering in `onCreate`, so events stop once
        // the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: OrderSelectEvent) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`("3", arrayOf(this, event))
            return
        }
        val orderId = event.orderId
        val select = event.select
        // Events with an empty id or select value are dropped. So are events arriving while the
        // fragment is detached, being removed or hidden, so a hidden tab never creates or shows
        // the popup.
        if (orderId.isNullOrEmpty() || select.isNullOrEmpty() || context == null || !isAdded || isRemoving || !isVisible) {
            return
        }
        if (orderPaymentPopUpWindow == null) {
            // The container is attached once, when the popup is first created.
            orderPaymentPopUpWindow = OrderPaymentPopUpWindow(requireContext()).also {
                it.setContainer(containerLayout)
            }
        }
        val window = orderPaymentPopUpWindow!!
        // A select value other than "true" or "false" leaves the list unchanged, but the
        // show/dismiss and count steps below still run. Example: selecting A and then B gives size
        // 2 and count 2, and the popup is shown on the first. Deselecting A leaves size 1.
        // Deselecting B empties the list, and the popup is dismissed.
        if (event.select == "true") {
            window.getOrderIdList().add(orderId)
        } else if (event.select == "false") {
            window.getOrderIdList().remove(orderId)
        }
        if (window.getOrderIdList().size > 0) {
            // The popup is shown only when its view is GONE, so later selections do not show it or
            // move the button again.
            if (window.getView().visibility == View.GONE) {
                orderPaymentPopUpWindow?.show()
                resetBackToTopLayout(70f)
            }
        } else {
            orderPaymentPopUpWindow?.dismiss()
        }
        window.setPayCnt(window.getOrderIdList().size)
        // A new callback replaces the old one on every event. When the popup is dismissed, it
        // lowers the back-to-top button to the 50dp margin.
        orderPaymentPopUpWindow?.setPopWindowCallBack(object : PopWindowCallBack {
            override fun onWindowDismiss() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1")) {
                    surgeon!!.`surgeon$dispatch`("1", arrayOf(this))
                    return
                }
                resetBackToTopLayout(50f)
            }
        })
    }

    override fun onPageSelected(selected: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`("4", arrayOf(this, selected))
            return
        }
        if (selected) {
            if (needResumeToLoad) {
                // `mDy` is reset together with the scroll to position 0 before the automatic
                // refresh.
                mDy = 0
                recyclerView?.scrollToPosition(0)
                ptrFrameLayout?.autoRefresh()
            }
            // Cleared on every selection, so one dismissal causes at most one refresh when the tab
            // is selected again.
            needResumeToLoad = false
        } else {
            // Only a popup that is currently VISIBLE triggers the dismiss and the flag. A popup
            // that was never created, or is already hidden, causes no refresh on return.
            if (orderPaymentPopUpWindow != null && orderPaymentPopUpWindow!!.getView() != null && orderPaymentPopUpWindow!!.getView().visibility == View.VISIBLE) {
                needResumeToLoad = true
                orderPaymentPopUpWindow?.dismiss()
            }
        }
    }

    companion object {
        private var surgeonFlag: ISurgeon? = null

        /**
         * `engine_key` and `cache_key` both become "order_list_" plus the tab index; for tabIndex
         * 2 each is "order_list_2". `status` and `pageVersion` come from the tab item.
         */
        fun newInstance(item: OrderListTabItem, tabIndex: Int): OrderListWaitBuyerPayFragment {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(
                    surgeon,
                    "1"
                )
            ) {
                return surgeon!!.`surgeon$dispatch`(
                    "1",
                    arrayOf(this, item, tabIndex)
                ) as OrderListWaitBuyerPayFragment
            }
            val args = Bundle()
            args.putString(
                "URL",
                "https://pages.market.example/order_list/native_order_list/RixrMW4kWHtcWwXWbkSi/index.html?__pageId__=3271198&sceneName=pegasus_3271198&pegasus_pageId=3271198"
            )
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
            args.putBundle(
                "extraPageInfo",
                extraPageInfoBundle
            )
            val fragment = OrderListWaitBuyerPayFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

/*
 * Registers the event handlers, widget nodes and native views used by the buyer order list and
 * order search pages with the PelriTo engine, DinamicV3 and NativeComponentManager. initConfig is
 * the only public entry. The sInit flag turns every call after the first into a no-op, so
 * registrations cannot be repeated or changed later in the process.
 */
package com.alibaba.wireless.buyerorder.widget

import com.alibaba.wireless.buyerorder.eventhandler.DXCbuOrderSearchEventEventHandler
import com.alibaba.wireless.buyerorder.search.OrderListSearchHistoryView
import com.alibaba.wireless.buyerorder.search.RecentSearchOrderView
import com.alibaba.wireless.buyerorder.search.tab.OrderSearchCyberTabHost
import com.alibaba.wireless.cyber.renderer.DinamicV3RegisterManager
import com.alibaba.wireless.cyber.v2.component.NativeComponentManager
import com.alibaba.wireless.detail_dx.dxui.widgetnode.countdown.DXAMOfferDetailCountDownViewWidgetNode
import com.alibaba.wireless.roc.pelrito.RocPelritoManager

class BuyerOrderListManager {
    companion object {
        /**
         * Set to true the first time registerComponents passes its check, and never reset.
         */
        private var sInit = false

        @JvmStatic
        fun initConfig() {
            registerComponents()
        }

        private fun registerComponents() {
            if (sInit) {
                return
            }
            // The flag is set before anything is registered, so a nested or repeated call returns
            // at once instead of registering twice.
            sInit = true
            // 注册dinamic事件响应
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(
                -405595783089620507L, DXCbuOrderListEventEventHandler()
            )
            // The countdown widget node is registered here for PelriTo and again, under the same
            // key, for DinamicV3 at the end of this method.
            RocPelritoManager.getInstance().getPelriToEngine().registerWidget(
                -5198430280522388183L, DXAMOfferDetailCountDownViewWidgetNode()
            )
            // 注册dinamicV3事件响应
            DinamicV3RegisterManager.registerEventHandler {
                // Uses the same event key as the PelriTo registration above, with a separate
                // handler instance.
                Pair(-405595783089620507L, DXCbuOrderListEventEventHandler())
            }
            // Each native view is registered under a triple of page, sub-business and component
            // name. The same history and recent-order views are registered for both
            // "OrderListInput" and "orderlist_search".
            NativeComponentManager.register(
                "OrderListInput",
                "default_sub_biz",
                "OrderlistSearcHistoryViewV2"
            ) { context, _ ->
                OrderListSearchHistoryView(context)
            }
            // The search pages' recent-order cards, tab host and history view, under the names the
            // Java copy of this manager registers them.
            NativeComponentManager.register("OrderListInput", "default_sub_biz", "ordersearch_recent_search_order") { context, _ ->
                RecentSearchOrderView(context)
            }
            NativeComponentManager.register("orderlist_search", "default_sub_biz", "CyberTab") { context, cyberContext ->
                OrderSearchCyberTabHost(context, cyberContext)
            }
            NativeComponentManager.register("orderlist_search", "default_sub_biz", "OrderlistSearcHistoryViewV2") { context, _ ->
                OrderListSearchHistoryView(context)
            }
            NativeComponentManager.register("orderlist_search", "default_sub_biz", "ordersearch_recent_search_order") { context, _ ->
                RecentSearchOrderView(context)
            }
            // The search event handler is registered only with DinamicV3, not with the PelriTo
            // engine.
            DinamicV3RegisterManager.registerEventHandler {
                Pair(1806956865725187233L, DXCbuOrderSearchEventEventHandler())
            }
            DinamicV3RegisterManager.registerWidget {
                Pair(-5198430280522388183L, DXAMOfferDetailCountDownViewWidgetNode())
            }
        }
    }
}

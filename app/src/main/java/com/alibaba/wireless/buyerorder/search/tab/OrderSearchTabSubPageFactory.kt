/*
 * Builds the fragment for each order search tab. Both overloads resolve a tab id from the scene
 * tab and tab name. When the id is "order_search_frequent_shops" they build a shops sub-page, and
 * otherwise a goods sub-page. They then report the new fragment and its tab id to the optional
 * listener before returning it.
 */
package com.alibaba.wireless.buyerorder.search.tab

import androidx.fragment.app.Fragment
import com.alibaba.wireless.cyber.v2.model.Protocol
import com.alibaba.wireless.cyber.v2.multitab.CyberTabSubPageFactory
import com.alibaba.wireless.cyber.v2.multitab.CyberTabSubPageFragment

class OrderSearchTabSubPageFactory : CyberTabSubPageFactory() {

    interface Listener {
        fun onSubPageCreated(tabId: String?, fragment: Fragment)
    }

    /**
     * Optional hook told of every fragment either overload creates. It stays null until a caller
     * assigns it, and while null, creation simply goes unreported.
     */
    var listener: Listener? = null

    override fun createSubPage(
        position: Int,
        tabKey: String?,
        tabName: String?,
        scene: String,
        sceneTab: String?,
        defaultSceneName: String,
        waitingInitData: Boolean
    ): Fragment {
        // The id decides the fragment type and is also the key handed to the listener, so both
        // stay consistent.
        val tabId = OrderSearchTabUtils.resolveTabId(sceneTab, tabName)
        val fragment: CyberTabSubPageFragment = if (tabId == "order_search_frequent_shops") {
            OrderSearchShopsSubPageFragment.createWithScene(
                tabKey,
                tabName,
                scene,
                sceneTab,
                defaultSceneName,
                waitingInitData
            )
        } else {
            OrderSearchGoodsSubPageFragment.createWithScene(
                tabKey,
                tabName,
                scene,
                sceneTab,
                defaultSceneName
            )
        }
        // The listener runs before the fragment reaches the caller, so it can record or configure
        // the page first.
        listener?.onSubPageCreated(tabId, fragment)
        return fragment
    }

    override fun createSubPage(
        position: Int,
        tabKey: String?,
        tabName: String?,
        scene: String?,
        sceneTab: String?,
        protocol: Protocol?,
        defaultProtocolRoot: String
    ): Fragment {
        val tabId = OrderSearchTabUtils.resolveTabId(sceneTab, tabName)
        val fragment: CyberTabSubPageFragment = if (tabId == "order_search_frequent_shops") {
            // On the protocol path the shops page gets no scene, scene tab or default scene name,
            // and the protocol is not passed to it.
            OrderSearchShopsSubPageFragment.createWithScene(tabKey, tabName, null, null, null, false)
        } else {
            OrderSearchGoodsSubPageFragment.createWithProtocol(tabKey, tabName, protocol)
        }
        listener?.onSubPageCreated(tabId, fragment)
        return fragment
    }
}

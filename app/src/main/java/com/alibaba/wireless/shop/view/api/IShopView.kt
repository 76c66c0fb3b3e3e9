/*
 * Declares what a shop page host must provide: its context, fragment manager, lifecycle owner,
 * view model, page info and root container, plus loading and error states, component views, tab
 * selection and tracking. It also receives calls from the web page: ShopInterfaceJSBridge finds
 * the host by checking whether the web view's context implements this interface. It then passes
 * the raw params string of a JS call to updateFollow, updatePageExpArgs, recordWebPerformanceData
 * or navToTab.
 */
package com.alibaba.wireless.shop.view.api

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.shop.entity.FooterTabItem
import com.alibaba.wireless.shop.entity.NavItem
import com.alibaba.wireless.shop.entity.PageInfo
import com.alibaba.wireless.shop.model.ShopViewModel

interface IShopView {
    val pageName: String

    fun context(): Context

    fun getFragManager(): FragmentManager

    fun getLifecycleOwner(): LifecycleOwner

    fun getCyberContext(): CyberContext

    val shopViewModel: ShopViewModel

    fun getContext(): Context

    val pageInfo: PageInfo

    val rootContainer: ViewGroup

    fun loading(isLoading: Boolean)

    fun error(isError: Boolean)

    fun addComponentView(view: View)

    fun removeAllComponent()

    fun finish()

    fun onNavTabSelected(item: NavItem)

    fun onFooterTabSelected(item: FooterTabItem)

    fun viewTrack(eventName: String, params: Map<String,String>?, navToNext: Boolean = false)

    var firstStepHeight: Float

    fun trackPageAppear(navItem: NavItem)

    fun updateFollow(params: String)

    fun navToTab(tabCode: String)

    fun recordWebPerformanceData(data: String)

    fun saveFsUrlInfo(url: String)

    fun updatePageExpArgs(args: String)

}

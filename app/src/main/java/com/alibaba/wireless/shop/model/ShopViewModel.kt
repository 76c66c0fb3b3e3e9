/*
 * Drives a shop page's components from outline frame data that arrives by one of two paths.
 * Prebuilt buildInData is applied directly in callFrame. Network results are placed in
 * mFrameLiveData, which subscribe observes on the view's lifecycle and routes to initComponents or
 * refreshAllComponents. The remaining methods forward navigation, follow and destroy events to
 * DefaultComponentManager.
 */
package com.alibaba.wireless.shop.model

import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.shop.component.DefaultComponentManager
import com.alibaba.wireless.shop.entity.AsyncRawResponseData
import com.alibaba.wireless.shop.entity.FollowData
import com.alibaba.wireless.shop.entity.PageInfo
import com.alibaba.wireless.shop.entity.RootData
import com.alibaba.wireless.shop.entity.SLSTrackInfo
import com.alibaba.wireless.shop.entity.ShopProtocol
import com.alibaba.wireless.shop.ext.ComponentLogger
import com.alibaba.wireless.shop.ext.logError
import com.alibaba.wireless.shop.view.api.IShopView
import com.taobao.android.nav.Nav

class ShopViewModel(
        val pageInfo: PageInfo,
        val view: IShopView,
        val trackInfo: SLSTrackInfo?
) : ViewModel() {

    /**
     * If this is set before callFrame, components are built from it at once, and a later network
     * frame refreshes them instead of rebuilding them.
     */
    var buildInData: RootData? = null
    var navFsInfo: HashMap<String, String>? = null

    private val componentManager: DefaultComponentManager = DefaultComponentManager(view, this)

    private val repository: ShopRepository = ShopRepository()

    private var mFrameLiveData: MutableLiveData<RootData> = MutableLiveData()

    private fun isPreBuild() = buildInData != null

    fun subscribe() {
        mFrameLiveData.observe(view.getLifecycleOwner(), Observer<RootData> {
            if (it != null) {
                val isInvalid = isInvalid(it)
                // Invalid data finishes the page; isInvalid has already navigated to the redirect
                // URL.
                if (isInvalid) {
                    view.finish()
                } else {
                    if (isPreBuild()) {
                        componentManager.refreshAllComponents(it)
                    } else {
                        componentManager.initComponents(it)
                    }
                }
            }
        })
    }

    /**
     * Returns true only when globalData's invalid field is the string "true" and its redirect URL
     * is non-empty. In that case it also navigates to that URL as a side effect, so every call
     * that returns true opens the URL again.
     */
    fun isInvalid(data: RootData): Boolean {
        val shopProtocol = data.data["globalData"] as ShopProtocol?
        if ("true" == shopProtocol?.invalid
                && !TextUtils.isEmpty(shopProtocol?.invalidShopUrl)) {
            Nav(view.context()).d(Uri.parse(shopProtocol?.invalidShopUrl))
            return true
        }
        return false
    }

    fun callFrame() {
        // use prebuilt data
        buildInData?.let { componentManager.initComponents(it) }

        // has pre request
        if (pageInfo.isHasPreRequest) {
            // With a pre-request, no network call is made here, and a missing buildInData can only
            // show the error state.
            if (buildInData == null) {
                view.error(true)
                logError("ShopViewModel", "isPreBuild = ${isPreBuild()} hasPreRequest and buildInData is null")
            }
        } else {
            trackInfo?.nativeRequestTime = System.currentTimeMillis()
            repository.callFrame(
                    pageInfo.memberId,
                    pageInfo.originUrl,
                    view.getLifecycleOwner(),
                    Observer<NetResult> { result ->
                        if (result.isApiSuccess && result.data is AsyncRawResponseData &&
                                (result.data as AsyncRawResponseData).data != null
                        ) {
                            // Success needs an API success, an AsyncRawResponseData body and
                            // non-null data inside it; anything else takes the error branch.
                            view.error(false)
                            view.loading(false)
                            // Setting the value triggers the subscribe observer, which builds or
                            // refreshes the components.
                            mFrameLiveData.value = (result.data as AsyncRawResponseData).data
                            // Takes the first server-trace-id header value, or an empty string
                            // when the header is absent or not a list.
                            trackInfo?.traceId =
                                    (result.headerFields["server-trace-id"] as? List<String>)?.get(0) ?: ""
                            trackInfo?.nativeResponseTime = System.currentTimeMillis()
                            // If the frame or its cost is null, toString stores the text "null".
                            trackInfo?.nativeMTopCost =
                                    mFrameLiveData.value?.cost.toString()
                            trackInfo?.isStabilityMTopSuccess = true
                        } else {
                            ComponentLogger.log("errorOutlineParamData", "outlineFrameError:" + result.data)
                            view.error(true)
                            // Components already built from buildInData are removed as well, so a
                            // prebuilt page does not remain after a failed request.
                            componentManager.removeAllComponents()
                            logError("ShopViewModel", "isPreBuild = ${isPreBuild()} callFrame error")
                            trackInfo?.isStabilityMTopSuccess = false
                            trackInfo?.errorList?.add(
                                    "isPreBuild = ${isPreBuild()} callFrame error:${result}"
                            )
                        }
                    })
        }
    }

    fun navToFooterTab(id: String) {
        componentManager.navToFooterTab(id)
    }

    fun navToTab(id: String) {
        componentManager.navToTab(id)
    }

    fun rollBackFooterTab() {
        componentManager.rollBackFooterTab()
    }

    fun transformNav(alpha: Float) {
        componentManager.transformNav(alpha)
    }

    fun updateFollow(data: FollowData) {
        componentManager.updateFollow(data)
    }

    fun onDestroy() {
        componentManager.onDestroy()
    }
}

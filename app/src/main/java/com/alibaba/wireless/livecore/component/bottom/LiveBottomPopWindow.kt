/*
 * Shows a bottom dialog that hosts the live room's offer list and lets the user open an offer by
 * its index. show() records the offer count, adds the dialog again and reports the open.
 * onCreateView inflates a rounded layout, creates the list fragment and a search input popup, and
 * registers for live events. onStart then places the list fragment into its container. A type 5046
 * event opens the search input, and a valid number from it goes to showSku. A type 5047 event with
 * a matching event name closes the dialog. onDestroyView removes the children, nulls every field
 * and unregisters, so each view cycle starts with new instances.
 */
package com.alibaba.wireless.livecore.component.bottom

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.core.LiveCoreBusiness
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper
import com.alibaba.wireless.livecore.view.popwindow.BaseDialogFragment
import com.alibaba.wireless.livecore.view.popwindow.SearchInputPopWindow
import com.alibaba.wireless.livecore.view.radiuslayout.RCLinearLayout
import com.alibaba.wireless.sku.SearchOfferIndexListener
import com.alibaba.wireless.sku.SkuAddCartListener
import com.alibaba.wireless.sku.SkuPlaceOrderListner
import com.alibaba.wireless.sku.SkuService
import com.alibaba.wireless.ut.UTLog
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.ToastUtil
import com.taobao.taolive.sdk.core.TBLiveVideoEngine
import java.util.HashMap

class LiveBottomPopWindow :
    BaseDialogFragment(), LiveEventCenter.IEventObserver {

    private var mChildContent: LiveBottomPopContent? = null
    private var searchInputPopWindow: SearchInputPopWindow? = null

    /**
     * This is the upper bound for an index typed into the search popup. When it is null, no upper
     * check is made.
     */
    private var mOfferCount: Int? = null

    private var mRootView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        mRootView = LayoutInflater.from(context).inflate(R.layout.live_bottom_pop_layout, null)

        (mRootView as RCLinearLayout?)?.apply {
            // The top corners are rounded by 12dp, converted to pixels.
            setTopLeftRadius(DisplayUtil.dipToPixel(12F))
            setTopRightRadius(DisplayUtil.dipToPixel(12F))
        }

        mChildContent = LiveBottomPopContent.newInstance()
        searchInputPopWindow = SearchInputPopWindow()

        // The listener is registered here and unregistered in onDestroyView, so it follows the
        // view lifecycle.
        LiveEventCenter.getDefault().register(this)

        return mRootView
    }

    override fun onStart() {
        mBackgroundAlpha = 0f
        super.onStart()
        initOfferListContainer()
    }

    private fun initOfferListContainer() {
        // This runs on every onStart and puts the same instance into the container again. Allowing
        // state loss lets the commit go through even after state has been saved.
        if (mChildContent != null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.live_bottom_pop_offer_list_container,
                    mChildContent as Fragment,
                    "LiveBottomPopFragment"
                )
                .commitAllowingStateLoss()
        }
    }


    override fun onEvent(event: InteractiveEvent<*>?) {
        if (event?.type == 5046) {
            // The action listener is set again on each such event, just before the popup is shown.
            searchInputPopWindow?.setOnActionListener(object : SearchInputPopWindow.OnActionListener {
                override fun onAction(input: String) {
                    // The checks run in this order: more than 8 characters, empty, then not a
                    // positive number or greater than mOfferCount. With 10 offers, "12" and "0"
                    // both fail the last check, and "3" reaches showSku(3). Eight digits always
                    // fit in an Int, so toIntOrNull fails only on text that is not a number.
                    if (input.length > 8) {
                        ToastUtil.showToast("没有找到相关商品")
                        return
                    }
                    if (TextUtils.isEmpty(input)) {
                        ToastUtil.showToast("请输入商品序号")
                        return
                    }
                    val inputLong = input.toIntOrNull()
                    if (inputLong == null || inputLong <= 0 || ((mOfferCount != null) && (inputLong>mOfferCount!!))) {
                        ToastUtil.showToast("商品序号无效")
                        return
                    }
                    showSku(inputLong)
                }
            })
            searchInputPopWindow?.show(childFragmentManager)
        }else if (event?.type == 5047) {
            // Only a JSONObject payload whose eventName matches closes the dialog, and it closes
            // even if state has been saved.
            if (event.data is JSONObject){
                val key = (event.data as JSONObject).getString("eventName")
                if (TextUtils.equals(key,"live_global_event_get_coupon")){
                    dismissAllowingStateLoss()
                }
            }
        }
    }


    fun show(offerCount: Int?, manager: FragmentManager) {
        // The count is stored before the destroyed check, so it is kept even when nothing is
        // shown.
        mOfferCount = offerCount
        if (manager.isDestroyed) return
        try {
            // Any existing instance is removed from the manager first. If showing throws, the
            // error is printed and swallowed, and the open message and click report below still
            // run.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LiveCoreBusiness.openOfferListMessage()
        RealTimeReportHelper.reportStandardEvent(
            "click_event",
            "pop_up_offer_list",
            null
        )
    }

    override fun onDestroyView() {
        // Child fragments are removed from the child manager before their fields are nulled.
        var transaction = childFragmentManager.beginTransaction()
        mChildContent?.let {
            transaction = transaction.remove(it)
        }
        searchInputPopWindow?.let {
            transaction.remove(it).commitAllowingStateLoss()
        }

        mChildContent = null
        searchInputPopWindow = null
        mRootView = null
        mOfferCount = null
        LiveEventCenter.getDefault().unregister(this)

        super.onDestroyView()
    }


    fun showSku(index: Int) {
        val sku = ServiceManager.get(SkuService::class.java) as SkuService?
        val videoInfo = TBLiveVideoEngine.getInstance().liveDataModel.mVideoInfo
        // This proceeds only when the current video info is live detail data with a feed model.
        // The SKU service, if one is registered, then opens at the given index using the feed id,
        // and a toast shows if finding the offer by index fails.
        if (videoInfo is AliLiveDetailData.LiveDetailData && videoInfo?.feedModel != null) {
            sku?.showLiveSku(
                context, "", "",
                "order", videoInfo.feedModel.feedId, index,
                object : SkuAddCartListener {
                    override fun onSkuAddedToCart() {
                    }

                    override fun onCanceld() {
                    }

                },object : SearchOfferIndexListener{
                    override fun onSuccess() {
                    }

                    override fun onFailed() {
                        ToastUtil.showToast("没有找到相关商品")
                    }
                },object : SkuPlaceOrderListner{
                    override fun onSkuPlaced() {
                    }
                }
            )
            // The click log is sent whenever this branch runs, even when no SKU service was found.
            val data = HashMap<String, String>()
            data["action"] = "open_shopcart"
            data.putAll(UTCoreTypes.getUtArgs())
            UTLog.pageButtonClickExt("Live_liveroom_search", data)
        }
    }
}

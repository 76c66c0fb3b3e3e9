/*
 * Shows a bottom dialog that hosts a child fragment with the live room's offer list and lets the
 * user open an offer's SKU panel by typing its index. show stores the offer count, re-adds the
 * dialog to the given manager and reports the opening. onCreateView builds the child fragment and
 * search input dialog and registers for live events, onStart places the child into its container,
 * and onDestroyView removes both and unregisters. A type 5046 event opens the search input, whose
 * entry is checked against the stored count before showSku is called. A type 5047 coupon event
 * closes the dialog.
 */
package com.alibaba.wireless.livecore.component.bottom

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

/**
 * 直播间底部弹出框
 */
class LiveShorVideoBottomPopWindow : BaseDialogFragment, LiveEventCenter.IEventObserver {

    private var mRootView: View? = null
    private var mChildContent: LiveShortVideoBottomPopContent? = null
    private var searchInputPopWindow: SearchInputPopWindow? = null
    /**
     * Count passed to show; while it is null, typed indexes are not checked against an upper
     * bound.
     */
    private var mOfferCount: Int? = null
    /**
     * Given to the child content in onCreateView; it stays empty when the no-argument constructor
     * is used, which is also the one Android uses when it recreates a fragment.
     */
    private var offerId = ""
    constructor(): super()
    constructor(offerId: String): this() {
        this.offerId = offerId
    }
    

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = LayoutInflater.from(context).inflate(R.layout.live_bottom_pop_layout, null)
        (mRootView as RCLinearLayout?)?.let {
            // The cast throws if the layout root is not an RCLinearLayout; only the top corners
            // are rounded, by 12dp converted to pixels.
            it.topLeftRadius = DisplayUtil.dipToPixel(12f)
            it.topRightRadius = DisplayUtil.dipToPixel(12f)
        }
        // A fresh child and search dialog are made for each view; onDestroyView removes and clears
        // both.
        mChildContent = LiveShortVideoBottomPopContent.newInstance(offerId)
        searchInputPopWindow = SearchInputPopWindow()
        // Paired with unregister in onDestroyView, so events are handled only while the view
        // exists.
        LiveEventCenter.getDefault().register(this)
        return mRootView
    }

    override fun onStart() {
        setMBackgroundAlpha(0f)
        super.onStart()
        // Runs on every start, and replace keeps a restart from stacking a second copy of the
        // child in the container.
        initOfferListContainer()
    }

    private fun initOfferListContainer() {
        mChildContent?.let {
            childFragmentManager.beginTransaction()
                    .replace(R.id.live_bottom_pop_offer_list_container, it, "LiveBottomPopFragment")
                    .commitAllowingStateLoss()
        }
    }


    override fun onEvent(event: InteractiveEvent<*>?) {
        if (event?.type == 5046) {
            // A listener is attached each time a 5046 event arrives, before the search dialog is
            // shown.
            searchInputPopWindow?.setOnActionListener(object :SearchInputPopWindow.OnActionListener{
                override fun onAction(content: String) {
                    // Checks run in order: over 8 characters, empty, not a positive number, then
                    // above the stored count. With a count of 20, "5" opens index 5, "25" and "0"
                    // show the invalid toast, and "abc" fails toIntOrNull. The 8-character cap
                    // keeps any digit string below Int's maximum, so parsing cannot overflow.
                    if (content.length > 8) {
                        ToastUtil.showToast("没有找到相关商品")
                        return;
                    }
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast("请输入商品序号")
                        return;
                    }
                    val number = content.toIntOrNull()
                    if(number == null || number <= 0) {
                        ToastUtil.showToast("商品序号无效")
                        return;
                    }
                    // With no known count, any positive index goes to the SKU service, and a miss
                    // is reported through its onFailed callback.
                    if (mOfferCount == null) {
                        showSku(number)
                        return
                    }
                    if (number <= mOfferCount!!) {
                        showSku(number)
                        return
                    }
                    ToastUtil.showToast("商品序号无效")
                }
            })
            searchInputPopWindow?.show(childFragmentManager)
        } else if (event?.type == 5047) {
            // Only JSONObject payloads are inspected; the dialog closes when eventName is
            // live_global_event_get_coupon.
            if (event.data is JSONObject) {
                val data = (event.data as JSONObject)
                if (TextUtils.equals(data.getString("eventName"), "live_global_event_get_coupon")) {
                    dismissAllowingStateLoss()
                }
            }
        }
    }


    /**
     * The count is stored before the destroyed-manager check, so it is kept even when nothing is
     * shown.
     */
    fun show(offerCount: Int?, manager: FragmentManager) {
        mOfferCount = offerCount
        if (manager.isDestroyed) {
            return
        }
        try {
            // Removing this fragment first lets show be called while it is already added; an
            // exception from either step is printed and the reporting below still runs.
            manager.beginTransaction().remove(this).commitAllowingStateLoss()
            super.show(manager)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        LiveCoreBusiness.openOfferListMessage()
        RealTimeReportHelper.reportStandardEvent("click_event", "pop_up_offer_list", null)
    }

    override fun onDestroyView() {
        // Both removals share one transaction, which is committed inside the searchInputPopWindow
        // branch.
        var transaction = childFragmentManager.beginTransaction()
        mChildContent?.let {
            transaction = transaction.remove(it)
        }
        searchInputPopWindow?.let {
            transaction.remove(it).commitAllowingStateLoss()
        }
        // Cleared so the next onCreateView builds new instances and show must supply the count
        // again.
        mChildContent = null
        searchInputPopWindow = null
        mRootView = null
        mOfferCount = null
        LiveEventCenter.getDefault().unregister(this)
        super.onDestroyView()
    }


    fun showSku(index: Int) {
        // Sends the feed id from the engine's current video info, which is cast to LiveDetailData
        // and throws on another type or null, plus the index as entered (1 to the offer count).
        ServiceManager.get<SkuService>(SkuService::class.java)?.showLiveSku(
            context, 
            "",
            "",
            "order",
            (TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo as AliLiveDetailData.LiveDetailData).feedModel.feedId,
            index,
            object : SkuAddCartListener{
                override fun onCanceld() {}

                override fun onSkuAddedToCart() {}

            },
            object :SearchOfferIndexListener{
                // Only a failed lookup gives feedback to the user; the other callbacks do nothing.
                override fun onFailed() {
                    ToastUtil.showToast("没有找到相关商品")
                }
                override fun onSuccess() {}
            },
            object : SkuPlaceOrderListner{
                override fun onSkuPlaced() {}
            }
        )

        // The click is logged right after the request, whatever the lookup's outcome, with the
        // common UT arguments merged in.
        val args = HashMap<String, String>()
        args.put("action", "open_shopcart")
        args.putAll(UTCoreTypes.getUtArgs())
        UTLog.pageButtonClickExt("Live_liveroom_search", args)
    }
}

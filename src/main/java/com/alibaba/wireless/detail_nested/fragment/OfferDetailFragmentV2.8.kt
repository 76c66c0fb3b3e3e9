package com.alibaba.wireless.detail_nested.fragment

import android.os.Looper
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.detail.cache.MemCache
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.event.ExpandDetailEvent
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bottombar.item.WTODPhoneCallOperateItem
import com.alibaba.wireless.detail_dx.bottomfloat.BottomFloatContainer
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.event.DXOfferRefreshEvent
import com.alibaba.wireless.detail_dx.event.DXOfferSceneChangeEvent
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_flow.biz.ShopNewBubbleService
import com.alibaba.wireless.detail_nested.Event.ImageRenderSuccessEvent
import com.alibaba.wireless.detail_nested.Event.WTODPhoneCallEvent
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODBarrageManager
import com.alibaba.wireless.detail_nested.manager.WTODDataManager
import com.alibaba.wireless.detail_nested.view.ODNestedScrollLayout
import com.alibaba.wireless.init.idle.IdleFrameCallback
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener, IPagerRenderListener,
    IOfferDetailStatusView, WVEventListener, IAddCartPopNotice.NoticeStateProvider,
    IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    private var mCountRefreshTimes = 0
    private var idleCallBack: IdleFrameCallback? = null
    internal var mTitleAnimProcessor: TitleAnimProcessor? = null
    private var mNetworkDataLoaded = false
    private var mOfferId: String? = null
    private var mOfferDetailData: DXOfferDetailData? = null
    private var mNestedContainer: ODNestedScrollLayout? = null
    private var mShopNewBubbleService: ShopNewBubbleService? = null
    private var mFloatContainer: ViewGroup? = null
    private var mFootprintView: View? = null
    private var mShopOrder: ImageView? = null
    private var mBottomFloatContainer: BottomFloatContainer? = null
    private var mBackToTopView: View? = null
    private var mGraphicDetailExposed = false // 图文详情曝光
    private var AIManager: ODAIManager? = null
    private var mNavBarAnimUtil: NavBarAnimUtil? = null
    private var mLastSelectedTabKey: String? = null
    private var wtODDataManager: WTODDataManager? = null
    private var barrageManager: ODBarrageManager? = null
    private val mNavBarType: String

    private val videoTask: Runnable

    /**
     * Tab keys other than "product" and "detail", including null, fall into the last branch and
     * get the recommend layout.
     */
    private fun updateUiWhenPagerChange(tabKey: String?) {
        if ("product" == tabKey) {
            mBackToTopView?.visibility = View.GONE
            mFootprintView?.visibility = View.GONE
            mFloatContainer?.visibility = View.VISIBLE
            mBottomFloatContainer?.show()
            mShopNewBubbleService?.onLeaveDetailPage()
            mTitleAnimProcessor?.onEnterPage()
            handleShowMainPager()
            // Nav bar animation is re-enabled only for the "big-image" nav type. The other tabs
            // disable it and force the normal bar.
            if (mNavBarAnimUtil != null && "big-image" == mNavBarType) {
                mNavBarAnimUtil?.setCanAnim(true)
                mNavBarAnimUtil?.setStatus(2)
                mNavBarAnimUtil?.resetStatus()
            }
        } else if ("detail" == tabKey) {
            checkBackToTopPosition()
            mBackToTopView?.also {
                it.visibility = View.VISIBLE
                DetailUTHelper.commitExposureOnceEvent(it.context, "a262eq.8239380.to_top.0", "a262eq.8239380.to_top.0", true)
            }
            // The footprint view stays hidden while the AI entry is showing.
            if (AIManager == null || !AIManager!!.isAIShow) {
                mFootprintView?.visibility = View.VISIBLE
            }
            mShopOrder?.visibility = View.GONE
            AIManager?.triggerFromDetail()
            mFloatContainer?.visibility = View.GONE
            // The bubble service is given the offer and seller ids before onEnterDetailPage is
            // called.
            if (mShopNewBubbleService != null) {
                val businessType = mOfferDetailData?.tempModel?.businessType
                val sellerUserId: String? = mOfferDetailData?.tempModel?.sellerUserId
                mShopNewBubbleService?.init(mOfferId, businessType, sellerUserId)
            }
            mShopNewBubbleService?.onEnterDetailPage()
            mTitleAnimProcessor?.onLeavePage()
            if ("big-image" == mNavBarType) {
                mNavBarAnimUtil?.setCanAnim(false)
                normalNavBar(false)
            }
        } else {
            checkBackToTopPosition()
            mBackToTopView?.visibility = View.VISIBLE
            if (AIManager == null || !AIManager!!.isAIShow) {
                mFootprintView?.visibility = View.VISIBLE
            }
            mShopOrder?.visibility = View.GONE
            mFloatContainer?.visibility = View.GONE
            mShopNewBubbleService?.onLeaveDetailPage()
            mTitleAnimProcessor?.onLeavePage()
            if ("big-image" == mNavBarType) {
                mNavBarAnimUtil?.setCanAnim(false)
                normalNavBar(false)
            }
            mBottomFloatContainer?.show()
        }
    }

    private fun postEventWhenPagerChange(tabKey: String?) {
        if ("product" == tabKey) {
            // Messages reach JS only when the cache holds exactly the string "true". A missing or
            // different value sends nothing.
            if ("true" == MemCache.getInstance().getCache("h5OnODPagerChange")) {
                val obj = JSONObject()
                obj["action"] = "enterGoodsMain"
                postMsgToJS(obj)
            }
        } else if ("detail" == tabKey) {
            if ("true" == MemCache.getInstance().getCache("h5OnODPagerChange")) {
                val obj = JSONObject()
                obj["action"] = "enterGoodsDetail"
                postMsgToJS(obj)
            }
        } else {
            if ("true" == MemCache.getInstance().getCache("h5OnODPagerChange")) {
                val obj = JSONObject()
                obj["action"] = "enterGoodsRecommend"
                postMsgToJS(obj)
            }
        }
    }

    private fun checkBackToTopPosition() {
        // The 170 dp bottom margin is applied only while the AI entry is showing. Otherwise the
        // margin is left unchanged.
        if (AIManager != null && AIManager!!.isAIShow) {
            val params: RelativeLayout.LayoutParams? = mBackToTopView?.layoutParams as RelativeLayout.LayoutParams?
            params?.bottomMargin = DisplayUtil.dipToPixel(170f)
            mBackToTopView?.layoutParams = params
        }
    }

    private fun checkShopBtnPosition() {
        if (AIManager != null && AIManager!!.isAIShow) {
            val params: RelativeLayout.LayoutParams? = mShopOrder?.layoutParams as RelativeLayout.LayoutParams?
            params?.bottomMargin = DisplayUtil.dipToPixel(170f)
            mShopOrder?.layoutParams = params
        }
    }

    /**
     * 埋点
     *
     * @param tabKey
     */
    private fun dataTrackWhenPagerChange(tabKey: String?, isUserSelected: Boolean) {
        val map = HashMap<String, String>()
        if (!mOfferId.isNullOrBlank()) {
            map["offerId"] = mOfferId!!
        }

        // Any key other than "product" or "detail", including null, is tracked as the recommend
        // tab.
        if ("product" == tabKey) {
            // 宝贝页
            if (mNetworkDataLoaded) {
                DetailUTHelper.commitClickEvent(getActivity(), "goods", map)
                if (isUserSelected) {
                    DetailUTHelper.commitClickEvent(getActivity(), "select_product_tab", map)
                } else if ("detail" == mLastSelectedTabKey) {
                    DetailUTHelper.commitClickEvent(getActivity(), "up_graphic_detail", map)
                }
            }

            // 隐藏弹幕
            barrageManager?.hide()
        } else if ("detail" == tabKey) {
            // 图文详情页
            DetailUTHelper.commitClickEvent(getActivity(), "graphic_details", map)
            // Barrage setup and the exposure event happen only on the first entry into the detail
            // tab. Later entries just show the barrage again.
            if (!mGraphicDetailExposed) {
                // 配置弹幕信息
                setupBarrageView()
                DetailUTHelper.commitExposureEvent(getActivity(), "graphic_details_exposure", map)
                mGraphicDetailExposed = true
            }
            barrageManager?.show()
            if (isUserSelected) {
                DetailUTHelper.commitClickEvent(getActivity(), "select_detail_tab", map)
            } else if ("product" == mLastSelectedTabKey) {
                DetailUTHelper.commitClickEvent(getActivity(), "up_goods", map)
            } else {
                DetailUTHelper.commitClickEvent(getActivity(), "down_graphic_detail", map)
            }
        } else {
            // hide barrage
            barrageManager?.hide()
            DetailUTHelper.commitClickEvent(getActivity(), "recommend", map)
            if (isUserSelected) {
                DetailUTHelper.commitClickEvent(getActivity(), "select_rec_tab", map)
            }
            if ("detail" == mLastSelectedTabKey) {
                DetailUTHelper.commitClickEvent(getActivity(), "down_recommend", map)
            }
        }
        // Recorded last, so the branches above compare against the previously selected tab. For
        // example, moving from "detail" to "product" without a user tap logs "up_graphic_detail".
        mLastSelectedTabKey = tabKey
    }

    /**
     * A null payload sends nothing. offerId is written into the payload, replacing any existing
     * value under that key.
     */
    private fun postMsgToJS(data: JSONObject?) {
        if (data != null) {
            data["offerId"] = mOfferId
            WVStandardEventCenter.postNotificationToJS("offerDetailNativeMsg", data.toJSONString())
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onMainImageRenderEvent(event: ImageRenderSuccessEvent) {
        // Staggered after the main image renders: the query dialog at 500 ms and the bottom price
        // page at 5000 ms. The loading view is dismissed immediately.
        Handler_.getInstance().postDelayed({ wtODDataManager?.showWTQueryDialog() }, 500)
        Handler_.getInstance().postDelayed({
            wtODDataManager?.autoShowBottomPricePage(getActivity())
        }, 5000)
        // videoTask is started both by a 1000 ms delay and by the idle frame callback, whichever
        // path reaches it.
        Handler_.getInstance().postDelayed(videoTask, 1000)
        runInIdle(videoTask)
        dismissLoading()
    }

    /**
     * Only the first call schedules anything. While idleCallBack is set, later runnables are
     * dropped rather than queued.
     */
    private fun runInIdle(runnable: Runnable) {
        if (idleCallBack != null) {
            return
        }
        // The runnable must execute on the main thread. If the callback fires on another thread,
        // the runnable is posted to the main handler instead of being run inline.
        idleCallBack = IdleFrameCallback(System.nanoTime(), {
            if (Thread.currentThread() === Looper.getMainLooper().thread) {
                runnable.run()
            } else {
                Handler_.getInstance().post(runnable)
            }
        })
        Choreographer.getInstance().postFrameCallback(idleCallBack as Choreographer.FrameCallback?)
    }

    // 拨打电话
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: WTODPhoneCallEvent) {
        if (wtODDataManager == null && getContext() == null && getOfferDetailData() == null) {
            if (!wtODDataManager!!.isNewWTOD(getActivity()) && TextUtils.isEmpty(getOfferId())
                && !getOfferId().equals(event.offerId)) {
                return
            }
        }
        WTODPhoneCallOperateItem.callPhone(context!!, getOfferDetailData()!!)
    }

    // 展开详情
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: ExpandDetailEvent) {
        // Both the offer id and the hosting activity must match, so other detail pages listening
        // on the same bus are not expanded.
        if (event.offerId.equals(mOfferId) &&
                activity == event.context) {
            mNestedContainer?.expandDetail()
        }
    }

    // offer场景改变
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onDXOfferSceneChangeEvent(event: DXOfferSceneChangeEvent) {
        val offerId = event.getOfferId()
        // Matched against the data's business key rather than mOfferId. Floating views are cleared
        // before the new scene is built.
        if (offerId == mOfferDetailData?.getBusinessKey()) {
            mFloatContainer?.removeAllViews()
            changeScene(event.getNextScene(), event.getCurScene())
        }
    }

    // offer刷新
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onDXOfferRefreshEvent(event: DXOfferRefreshEvent) {
        if (event.getOfferId() == mOfferId) {
            // Reload runs at most once per fragment instance. After the first matching refresh the
            // counter stays at 1, so later refresh events for this offer are ignored.
            if (mCountRefreshTimes < 1) {
                mCountRefreshTimes++
                mFloatContainer?.removeAllViews()
                reloadData()
            }
        }
    }
}

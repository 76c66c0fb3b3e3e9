package com.alibaba.wireless.detail_nested.fragment

import android.graphics.Color
import android.taobao.windvane.service.WVEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor
import com.alibaba.wireless.detail.protocol.OfferDataForContract
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bizserviceimp.AutoIssueCouponsImp
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_flow.biz.ShareWithGiftPopService
import com.alibaba.wireless.detail_flow.util.SKUPrefetchManager
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODBarrageManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.page.BasePage
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ClickHelper
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.widget.title.ODSearchNavigator
import com.alibaba.wireless.melvitro.entry.EntryFloatView
import com.alibaba.wireless.melvitro.entry.EntryManager
import com.alibaba.wireless.melvitro.event.AiMoveCloseConfigEvent
import de.greenrobot.event.EventBus

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener, IPagerRenderListener,
    IOfferDetailStatusView, WVEventListener, IAddCartPopNotice.NoticeStateProvider,
    IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    private lateinit var mRootView: View
    private var mNestedContainerManager: ODNestedScrollLayoutManager? = null
    private var mOdTitleBar: ODTitleBarView? = null
    private var mSearchNavigator: ODSearchNavigator? = null
    private var mShopOrder: ImageView? = null
    private var AIManager: ODAIManager? = null
    private var barrageManager: ODBarrageManager? = null
    private var mRecommendLayout: FrameLayout? = null
    private var relAIClose: RelativeLayout? = null
    private var mShareWithGiftPopService: ShareWithGiftPopService? = null
    private val mUrlParamsForRequest = mutableMapOf<String, String>()
    private var mOfferId: String? = null
    private var mOfferDetailData: DXOfferDetailData? = null
    private var blockRender = false
    private var alreadyIssueCoupon = false

    /**
     * Entry point for every detail payload; dataFrom decides the extra work and the timing metric.
     */
    fun onUIDataArrive(offerDetailData: DXOfferDetailData) {
        if (activity != null && activity?.isFinishing == true) {
            return
        }
        // Stored before the blockRender check so a blocked render still keeps the latest data.
        mOfferDetailData = offerDetailData
        if (blockRender) {
            return
        }
        val localTimeStart = System.currentTimeMillis()
        updatePageProperty()//更新页面埋点


        // 详情拦截
        val isFiltered = ODServiceLocator.getInstance().offerFilterService.filter(
            activity,
            offerDetailData
        )
        // A filtered offer hands its id and layout protocol to the OfferDataForContract singleton,
        // then closes the activity without rendering.
        if (isFiltered) {
            val ofdfc = OfferDataForContract.getInstance()
            ofdfc.offerId = mOfferId
            ofdfc.layoutProtocol = offerDetailData.layoutProtocol
            activity?.finish()
            return
        }
        mNestedContainerManager?.data = offerDetailData
        // Static flag shared through OfferDetailFlowActivity; any missing JSON level yields false.
        // It must be set before setupNavBarWithData and the 24V1 branch below read it.
        OfferDetailFlowActivity.is_24V1 =
            mOfferDetailData?.layoutProtocolObject?.getJSONObject("globalData")
                ?.getJSONObject("newOD24V1Info")?.getBooleanValue("newOD24v1") ?: false
        setupNavBarWithData()
        if (OfferDetailFlowActivity.is_24V1) {
            if (canShowConsign24V1() == true) {
                checkShopBtnPosition()
                mShopOrder!!.visibility = View.VISIBLE
            }
            mOdTitleBar?.hideMoreRedDot()
            mSearchNavigator?.use24v1Style()
            // Set to true here and never reset in this class.
            OfferDetailFlowActivity.forbid_static = true
        }
        setupNavBarMoreMenu(offerDetailData)
        attachTabListMediator(offerDetailData)
        attachPagerProp()
        mainPageSelected()
        updateUTArgs(offerDetailData)
        // Only network data runs AI setup, coupons, SKU prefetch and the exposure events; cached
        // or preloaded data just reports its timing.
        if (offerDetailData.dataFrom.equals("network")) {//如果是网络数据还要执行的逻辑
            setUpAIManager()
            ODServiceLocator.getInstance().chtCouponApplyService
                .execute(activity, offerDetailData.tempModel)
            ODServiceLocator.getInstance().showSaleOutService
                .execute(activity, mRecommendLayout, offerDetailData);
            // alreadyIssueCoupon makes auto-issue run at most once per fragment, even if network
            // data arrives again.
            if (offerDetailData.tempModel != null && !alreadyIssueCoupon) {
                alreadyIssueCoupon = true
                ODServiceLocator.getInstance()[AutoIssueCouponsImp::class.java]
                    .execute(activity,
                        mOfferId,
                        offerDetailData.tempModel!!.sellerMemberId,
                        offerDetailData.tempModel!!.sellerLoginId)
            }
            ODServiceLocator.getInstance().h5SkuServiceManager //init h5sku service
                .execute(mOfferId, offerDetailData.globalData)
            // The share-with-gift model is bound only outside the 24V1 layout.
            if (!OfferDetailFlowActivity.is_24V1) {
                mShareWithGiftPopService?.bindShareModel(offerDetailData.shareModel)
            }
            SKUPrefetchManager.preInit(offerDetailData.globalData)
            val ipvId = offerDetailData.globalData?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")?.getString("ipvId")
            // An empty or missing ipvId leaves any earlier value in the request params.
            if (!ipvId.isNullOrEmpty()) {
                mUrlParamsForRequest["ipvId"] = ipvId
            }

            DetailUTHelper.commitExposureOnceEvent(
                requireContext(),
                "a262eq.8239380.head.back",
                "a262eq.8239380.head.back",
                false
            );
            DetailUTHelper.commitExposureOnceEvent(
                requireContext(),
                "a262eq.8239380.head.more",
                "a262eq.8239380.head.more",
                false
            );

            // Set only for network data, never for preload, local or prefetch.
            mNetworkDataLoaded = true;
            val localTimeEnd = System.currentTimeMillis()
            // Time spent handling this payload, e.g. start 1000 and end 1045 gives 45 ms.
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("network_finish", interval)
        } else if (offerDetailData.dataFrom.equals("preload")) {
            DataTrack.getInstance().updatePageProperty(activity, "preloadFetchCacheData", "1")
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("preload_finish", interval)
            showDebugInfo("静态接口瞬开")
        } else if (offerDetailData.dataFrom.equals("local")) {
            showDebugInfo("主接口缓存")
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("local_cache_finish", interval)
        } else if (offerDetailData.dataFrom.equals("prefetch")) {
            showDebugInfo("静态接口")
            val localTimeEnd = System.currentTimeMillis()
            val interval = localTimeEnd - localTimeStart
            ODPerformanceMonitor.getInstance().sendPerformance("prefetch_finish", interval)
        }

    }


    private fun setupBarrageView() {
        val flayout = mRootView.findViewById<View>(com.alibaba.wireless.R.id.barrage_container) as? FrameLayout
        barrageManager =
            ODBarrageManager(flayout, getOfferDetailData(), "detail")
        barrageManager!!.setOfferId(getOfferId())
    }

    /**
     * Debug builds only. Each call adds another bottom-aligned label to the root view.
     */
    private fun showDebugInfo(info: String) {
        if (Global.isDebug()) {
            var lp: RelativeLayout.LayoutParams? = null
            val valueTV = TextView(context)
            valueTV.text = info + "offerId" + getOfferId()
            valueTV.setTextColor(Color.RED)
            valueTV.textSize = 8f
            lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            lp?.leftMargin = 10
            lp?.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            valueTV.layoutParams = lp
            (mRootView as ViewGroup).addView(valueTV)
        }
    }

    /**
     * Builds the AI entry only once; later network payloads skip it because AIManager is already
     * set.
     */
    private fun setUpAIManager() {
        if (context == null) {
            return
        }
        if (AIManager == null) {
            val aiFloatView = mRootView.findViewById<View>(com.alibaba.wireless.R.id.od_float_view) as? EntryFloatView
            relAIClose = mRootView.findViewById<View>(com.alibaba.wireless.R.id.rel_ai_close_area) as? RelativeLayout
            val aiTextCloseInfo = mRootView.findViewById<View>(com.alibaba.wireless.R.id.tv_close_ai_icon_info) as? TextView
            val params = aiFloatView!!.layoutParams
            val relativeLayoutParams = params as RelativeLayout.LayoutParams
            //浮层靠左或靠右对齐
            if (EntryManager.AI_IS_ALIGN_RIGHT) {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            } else {
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            }
            relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)//置于底部
            // A stored Y of 0 is read as "never dragged", so the view gets the default bottom
            // margin of 110dp.
            if (EntryManager.AI_MOVED_POSITION_Y == 0) {//首次出现
                relativeLayoutParams.bottomMargin = DisplayUtil.dipToPixel(110f)
                aiFloatView.setLayoutParams(relativeLayoutParams)
            } else {
                val observer = aiFloatView.viewTreeObserver
                // The parent's screen position is only known at draw time, so the saved position
                // is applied in a one-shot pre-draw listener.
                observer.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val aiViewObserver = aiFloatView.viewTreeObserver;
                        if (aiViewObserver.isAlive()) {
                            aiViewObserver.removeOnPreDrawListener(this);
                        }
                        // 恢复到上次拖动后的屏幕位置
                        val parentLocation = IntArray(2)
                        (aiFloatView.parent as View).getLocationOnScreen(parentLocation)
                        // Converts the saved screen Y to a parent-relative Y, e.g. saved 1500 with
                        // parent top at 200 gives 1300.
                        aiFloatView.setY((EntryManager.AI_MOVED_POSITION_Y - parentLocation[1]).toFloat())
                        return true
                    }
                })
            }
            AIManager = ODAIManager(
                requireContext(),
                aiFloatView,
                object : ODAIManager.OnAIShowListener {
                    override fun onAIShow() {
                        if (OfferDetailFlowActivity.is_24V1) {
                            checkShopBtnPosition()
                        }
                    }
                }, object : ODAIManager.OnAIMoveListener {
                    //坐标移动判断是否要关闭AI
                    override fun onAIMove(yValue: Float, moveType: String?, config: JSONObject?) {
                        relAIClose?.visibility = View.VISIBLE
                        // The view counts as over the close area once yValue plus 42dp reaches the
                        // close area's top.
                        if(yValue + DisplayUtil.dipToPixel(42F) >= relAIClose!!.y) {
                            // Release ("moveUp") inside the area closes the AI entry and posts
                            // AiMoveCloseConfigEvent. While dragging, only the hint changes.
                            if (moveType.equals("moveUp")) { //移动到关闭区域并且松手才关闭AI
                                relAIClose?.visibility = View.GONE
                                aiFloatView?.visibility = View.GONE
                                EntryManager.AI_CLOSE_CONFIG = true
                                EventBus.getDefault().post(AiMoveCloseConfigEvent())
                                var trackInfo:JSONObject? = null
                                // Click tracking is sent only when config carries a "default"
                                // object.
                                if(config != null) {
                                    trackInfo = config.getJSONObject("default")
                                }
                                if(trackInfo != null) {
                                    ClickHelper.clickComponent("od_ai_entry_drag_click_close", trackInfo.getObject("trackInfo", TrackInfoDo::class.java))
                                }
                                ToastUtil.showToast("AI服务已关闭，再次打开App将重新开启")
                            }
                            relAIClose?.setBackgroundResource(com.alibaba.wireless.R.drawable.bg_remove_ai_action_up)
                            aiTextCloseInfo?.text = "松手后，当前页隐藏「AI帮你挑」功能"
                        } else {
                            // Release outside the area saves the view's screen Y so the next setup
                            // restores it.
                            if (moveType.equals("moveUp")) {
                                relAIClose?.visibility = View.GONE
                                val location = IntArray(2)
                                aiFloatView.getLocationOnScreen(location)
                                EntryManager.AI_MOVED_POSITION_Y = location[1]
                            }
                            relAIClose?.setBackgroundResource(com.alibaba.wireless.R.drawable.bg_remove_ai_action_move)
                            aiTextCloseInfo?.text = "拖动到此隐藏，再开1688接着用"
                        }
                    }
                })
            AIManager!!.offerId = getOfferId()
            if (AIManager != null) {
                AIManager!!.detailData = getOfferDetailJson()
            }
            var page: BasePage? = null
            if (mNestedContainerManager != null && mNestedContainerManager!!.pagerManager != null) {
                page = mNestedContainerManager!!.pagerManager!!
                    .getPage("product")
            }
            // The AI manager is bound only when the "product" page exists and is a MainPage.
            if (page is MainPage) {
                (page as MainPage).bindAIManager(AIManager!!)
            }
        }
    }

    private var mNetworkDataLoaded = false


}

package com.alibaba.wireless.detail_nested.fragment

import android.graphics.Point
import android.taobao.windvane.service.WVEventContext
import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventResult
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.api.taolive.IFloatVideoManager
import com.alibaba.wireless.componentservice.VRouter
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.event.OfferDetailChangePagerEvent
import com.alibaba.wireless.detail.event.OfferDetailPageRefreshEvent
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bizserviceimp.ShowSaleOutServiceImp
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.event.FavClickEvent
import com.alibaba.wireless.detail_dx.event.PopIconActionEvent
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.pop.saleout.SaleOutRecBottomPopView
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.detail_dx.util.ODViewUtil
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_flow.event.OpenSkuEvent
import com.alibaba.wireless.detail_nested.Event.FloatCoverEvent
import com.alibaba.wireless.detail_nested.Event.MainVideoDismissEvent
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.sku.CommonSkuService
import com.alibaba.wireless.util.CallbackManager
import com.alibaba.wireless.util.DisplayUtil
import com.taobao.application.common.ApmManager
import com.taobao.uikit.feature.event.CommonAssembleEvent

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener, IPagerRenderListener,
        IOfferDetailStatusView, WVEventListener, IAddCartPopNotice.NoticeStateProvider, IOfferDetailInfoProvider,
        ICommentActionHandler, FavBoProvider {
    private val mUrlParamsForRequest: MutableMap<String, String> = HashMap()
    var mNestedContainerManager: ODNestedScrollLayoutManager? = null
    private var mNavUrlQueryParams: Map<String, String>? = null
    private var mSelectedTabKey: String? = null
    private var mOfferDetailData: DXOfferDetailData? = null
    private var mTabLayout: ODTabLayout? = null
    private var mBackToTopView: View? = null
    private var mFootprintView: View? = null
    private var AIManager: ODAIManager? = null
    private var mOdTitleBar: ODTitleBarView? = null
    private var mInsetHeaderLayout: FrameLayout? = null
    private var mRecommendLayout: FrameLayout? = null
    private var mOfferId: String? = null
    private val mBus: EventBus
    private lateinit var mRootView: View
    // 视频相关配置
    private var DEFAULT_FLOAT_VIDEO_WIDTH = 111
    private var MAX_FLOAT_VIDEO_HEIGHT = 148
    var hasFloatVideo = false

    @Subscribe
    fun onFavClickEvent(event: FavClickEvent) {
        val showSaleOutService = ODServiceLocator.getInstance().get(ShowSaleOutServiceImp::class.java)
        val isSaleOut = mOfferDetailData?.tempModel?.isSaleOut ?: false
        // The sold-out state takes precedence over the show flag. The tags go to the sold-out
        // popup instead of the recommend layout.
        if (isSaleOut) {
            val saleOutRecBottomPopView = showSaleOutService?.saleOutView
            if (saleOutRecBottomPopView is SaleOutRecBottomPopView) {
                saleOutRecBottomPopView.setFavListData(event.tagList)
            }
        } else if (event.show) {
            ODServiceLocator.getInstance().showFavRecService.execute(context, mRecommendLayout, mOfferDetailData, event.tagList)
        } else {
            mRecommendLayout?.removeAllViews()
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onPopIconActionEvent(event: PopIconActionEvent) {
        // The product tab ignores these icon actions.
        if ("product" == mSelectedTabKey) return

        // The action key carries the sender's fragment hash code, so only the fragment that raised
        // the event reacts.
        if (hashCode().toString() == event.actionKey) {
            val show = event.actionType == 1
            mBackToTopView?.visibility = if (show) View.VISIBLE else View.GONE

            val isAIShow = AIManager?.isAIShow ?: false

            // The footprint entry shows with back-to-top only while the AI entry is hidden.
            mFootprintView?.visibility = if (show && !isAIShow) View.VISIBLE else View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onCommonAssembleEvent(event: CommonAssembleEvent) {
        if (event.action == CommonAssembleEvent.Action.RETRY) {
            reloadData()
            // LOADING is posted after the reload starts so that status views switch from the retry
            // state.
            mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.LOADING))
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onOpenSkuEvent(event: OpenSkuEvent) {
        val currentContext = event.context
        if (currentContext is OfferDetailFlowActivity) {
            // Each open page receives the event, and only the activity hosting this fragment opens
            // the SKU panel. The detail data must already be loaded, because it is dereferenced
            // with !!.
            if (currentContext == this.activity) {
                val skuService = CommonSkuService.Builder().with(currentContext)
                        .forOfferId(getOfferId())
                        .withAddCartCallback(getTradeOperateProvider()?.addCartCallBack)
                        .withOrderCallback(getTradeOperateProvider()?.orderCallBack)
                        .withJsonData(PageDataCache.getInstance().getOfferJson(getOfferId()))
                        .withActionBtnType("custom")
                        .withScene(getOfferDetailData()!!.tempModel.selectedScene)
                        .withGlobalData(getOfferDetailData()!!.globalData)
                        .withEntry(event.entry)
                        .build()
                skuService.open()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onOfferDetailChangePagerEvent(event: OfferDetailChangePagerEvent) {
        if (mTabLayout == null) {
            return
        }
        // Tab switches for other pages are ignored, and out-of-range targets are dropped.
        if (event.context != context) return
        val tabCount = mTabLayout!!.tabCount
        if (event.target < 0 || event.target >= tabCount) {
            return
        }
        val tabView = mTabLayout!!.getTabView(event.target) ?: return
        tabView.performClick()
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onPageRefresh(event: OfferDetailPageRefreshEvent) {
        if (context != event.context) return
        reloadData()
    }

    override fun onEvent(i: Int, ctx: WVEventContext?, vararg obj: Any?): WVEventResult {
        // Only event 3005 with a non-null first argument is parsed, and its string form must be
        // JSON. Everything else reports not handled.
        if (i == 3005 && obj.isNotEmpty() && obj[0] != null) {
            val json = JSON.parseObject(obj[0].toString())
            val event = json.getString("event")
            if ("receiveAddress" == event) {
                val param = json.getJSONObject("param")
                val addressCode = param.getString("addressCode")
                val addressCodeText = param.getString("addressCodeText")
                val countryCode = param.getString("countryCode")
                val id = param.getString("id")
                val refreshPage = param.getBoolean("refreshPage")
                // The address is stored only when both code and text are present. The id and
                // country code are optional, and when they are empty the earlier values stay in
                // the request params.
                if (!TextUtils.isEmpty(addressCode) && !TextUtils.isEmpty(addressCodeText)) {
                    mUrlParamsForRequest["addressCode"] = addressCode
                    mUrlParamsForRequest["addressCodeText"] = addressCodeText
                    if (!TextUtils.isEmpty(id)) {
                        mUrlParamsForRequest["receiveAddressId"] = id
                    }
                    if (!TextUtils.isEmpty(countryCode)) {
                        mUrlParamsForRequest["countryCode"] = countryCode
                    }
                    // A missing refreshPage is read as null and takes the lighter path that
                    // updates only the delivery component.
                    if (refreshPage == true) {
                        reloadData()
                    } else {
                        updateDeliveryComponent()
                    }
                }
                // Runs even when the address fields were empty. The callback is then replaced with
                // null, so it fires once per registration.
                val popCallback = CallbackManager.getInstance().getCallback("cbu_sku_selectAddress")
                if (popCallback != null) {
                    popCallback.executeCallback(param)
                    CallbackManager.getInstance().addCallback("cbu_sku_selectAddress", null)
                }
            }
            if ("reloadDetailPage" == event) {
                reloadData()
                // Only reloadDetailPage reports the event as handled. receiveAddress still returns
                // false.
                return WVEventResult(true)
            }
        }
        return WVEventResult(false)
    }

    private fun isTopActivity(): Boolean {
        return this.activity != null && this.activity == ApmManager.getTopActivity()
    }

    @Subscribe
    fun onEvent(event: MainVideoDismissEvent) {
        val index = event.curIndex
        val aliVideoView = event.aliVideoView
        // The event is broadcast to every live detail page, so only the page in the top activity
        // moves the video.
        if (!isTopActivity()) {
            return
        }
        if (aliVideoView != null) {
            // While the float video is already playing, this event only pauses it and does not
            // move or rebuild the float window.
            if (hasFloatVideo && aliVideoView.isPlaying) {
                aliVideoView.pause()
                return
            }
            val realRatio = event.bannerItem
            // 计算视频放置位置
            val scale = if (realRatio.width != 0 && realRatio.height !=0) realRatio.width.toFloat()  / realRatio.height else 0f
            val size = getSizeByScale(scale)
            val x = size.x
            val y = size.y
            // Places the window 30dp below the title bar and inset header. Both views must already
            // be inflated here.
            val top = mOdTitleBar!!.height + mInsetHeaderLayout!!.height + DisplayUtil.dipToPixel(30f)

            //使用浮窗播放视频
            val float_video = mRootView.findViewById<View>(R.id.float_video) as? RoundFrameLayout
            val params = RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(x.toFloat()), DisplayUtil.dipToPixel(y.toFloat()))
            params.topMargin = top
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            params.rightMargin = DisplayUtil.dipToPixel(11f)
            float_video?.layoutParams = params
            float_video?.setRadius(9)
            val view = aliVideoView.view

            // A View can have only one parent, so it is detached from the banner before it is
            // added to the float container.
            ODViewUtil.removeFromParent(view)
            float_video?.visibility = View.VISIBLE
            // Index 0 draws the video beneath any children the container already holds.
            float_video?.addView(view, 0)
            // 点击浮层全屏播放
            float_video!!.setOnClickListener { v: View? ->
                val listener = event.itemClickListener
                listener?.onItemClick(index, true, "float_video_full_screen")
            }
            // 关闭按钮
            val closeFloatVideo = mRootView.findViewById<View>(R.id.close_float_video)
            closeFloatVideo?.setOnClickListener { v: View? ->
                aliVideoView.pause()
                float_video?.visibility = View.GONE
            }
        }
    }


    /**
     * 处理设置封面图事件
     */
    @Subscribe
    fun onEvent(event: FloatCoverEvent) {
        // An empty cover is ignored, so it never clears an existing cover.
        if (TextUtils.isEmpty(event.cover)) {
            return
        }
        val manager = VRouter.instance()?.service(IFloatVideoManager::class.java)
        manager?.setFloatCover(event.cover)
    }

    /**
     * 根据scale获取容器应为的大小
     * 即：使控件内容不越出边界
     */
    private fun getSizeByScale(scale: Float): Point {
        // Falls back to a DEFAULT_FLOAT_VIDEO_WIDTH square when the ratio is unknown. Otherwise
        // the width stays fixed and the height follows the ratio, capped at
        // MAX_FLOAT_VIDEO_HEIGHT. For example, 16:9 (scale 1.78) gives 111 x 62, and 9:16 (scale
        // 0.5625) gives 111 x 197, which is capped to 111 x 148. The values are in dp and are
        // converted to pixels by the caller.
        if (scale == 0f) return Point(DEFAULT_FLOAT_VIDEO_WIDTH, DEFAULT_FLOAT_VIDEO_WIDTH)
        val supportWidth = DEFAULT_FLOAT_VIDEO_WIDTH.toFloat()
        val supportHeight = DEFAULT_FLOAT_VIDEO_WIDTH / scale
        val height = Math.min(supportHeight, MAX_FLOAT_VIDEO_HEIGHT.toFloat())
        return Point(supportWidth.toInt(), height.toInt())
    }

    private fun setFloatVideoViewVisible(isVisible: Boolean) {
        val manager = VRouter.instance().service(IFloatVideoManager::class.java)
        val floatVideoControl = manager?.getVideoControl(context)
        if (floatVideoControl != null) {
            if (isVisible) {
                floatVideoControl.show()
            } else {
                floatVideoControl.hide()
            }
        }

    }
    override fun getOfferDetailData(): DXOfferDetailData? = mOfferDetailData

    /**
     * Serializes the data on every call.
     */
    override fun getOfferDetailJson(): JSONObject? = ODJSONUtil.toJSONObject(mOfferDetailData)

    override fun getOfferId(): String? = mOfferId

    override fun getNavigationParams(): Map<String, String>? = mNavUrlQueryParams

    override fun getComponentData(componentName: String): JSONObject? {
        // Component data comes only from the first page, and only when that page is a MainPage.
        val page = mNestedContainerManager?.pagerManager?.getPage(0)
        if (page is MainPage) {
            return page.getComponentData(componentName)
        }
        return null
    }

}

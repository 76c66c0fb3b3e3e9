package com.alibaba.wireless.detail_nested.fragment

import android.taobao.windvane.service.WVEventListener
import android.taobao.windvane.service.WVEventService
import android.text.TextUtils
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail_dx.anim.NavBarAnimUtil
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.anim.TitleAnimProcessor
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bottomfloat.BottomFloatContainer
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBOV2
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODMenuInfo
import com.alibaba.wireless.detail_dx.uikit.titlebar.ODTitleBarView
import com.alibaba.wireless.detail_flow.viewmodel.OfferDetailViewModel
import com.alibaba.wireless.detail_flow.widge.ODLoadingViewCompat
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.page.BasePage
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.init.idle.IdleFrameCallback
import com.alibaba.wireless.plugin.model.SkuInfoCache
import com.alibaba.wireless.roc.component.ui.DinamicRenderContainer
import com.alibaba.wireless.roc.model.datatrack.TrackInfoDo
import com.alibaba.wireless.roc.track.ExposeHelper
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.widget.layout.MenuInfo
import com.taobao.android.pelrito.DXRootView
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView
import com.taobao.uikit.feature.event.CommonAssembleEvent
import de.greenrobot.event.EventBus

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener,
    WVEventListener, IAddCartPopNotice.NoticeStateProvider, IOfferDetailInfoProvider,
    ICommentActionHandler, FavBoProvider, IPagerRenderListener, IOfferDetailStatusView {

    private lateinit var mRootView: View
    var mNestedContainerManager: ODNestedScrollLayoutManager? = null
    private lateinit var mViewModel: OfferDetailViewModel
    private var mOfferDetailData: DXOfferDetailData? = null
    /**
     * This is a private bus for this fragment's page events, separate from EventBus.getDefault(),
     * which is unregistered in onDestroyView.
     */
    private val mBus: EventBus = EventBus()
    private var AIManager: ODAIManager? = null
    private var mNavBarAnimUtil: NavBarAnimUtil? = null
    private var mOdTitleBar: ODTitleBarView? = null
    private var mFavBOV2: FavBOV2? = null
    private val mUrlParamsForRequest: MutableMap<String, String> = HashMap()

    private var mBottomBarContainer: FrameLayout? = null
    private var mBottomFloatContainer: BottomFloatContainer? = null
    private var mLoadingImg: ODLoadingViewCompat? = null
    private var mSelectedTabKey: String? = null
    private var menusForNormal: ArrayList<ODMenuInfo>? = null
    private var menusForTrans: ArrayList<ODMenuInfo>? = null
    private var moreMenus: ArrayList<MenuInfo>? = null
    private var onlyRefreshDelivery = false
    private var mUrlFromIntent: String? = null
    private var mSearchKeyword: String? = null
    private var mSk: String? = null
    private var mOfferId: String? = null

    /**
     * Scene, sceneFrom and URL params are copied into the request params on every reload, so
     * changes made before this call take effect.
     */
    private fun reloadData() {
        mViewModel.offerDetailParams.scene = mScene
        mViewModel.offerDetailParams.sceneFrom = mSceneFrom
        mViewModel.offerDetailParams.setUrlParams(mUrlParamsForRequest)
        mViewModel.reloadData(false)
        backToTop(false)
    }

    private fun updateDeliveryComponent() {
        if (mNestedContainerManager != null) {
            // Sets the flag before reloading so the reload is marked as a delivery-only refresh;
            // nothing happens before the nested manager exists.
            onlyRefreshDelivery = true
            reloadData()
        }
    }

    var mTitleAnimProcessor: TitleAnimProcessor? = null

    internal fun dismissMainVideo() {
        // Throws if float_video is missing or is not a ViewGroup. Live videos are paused before
        // the container is hidden.
        val videoContainer = (mRootView.findViewById<View>(R.id.float_video) as? ViewGroup)!!
        for (i in 0 until videoContainer.getChildCount()) {
            val videoView = videoContainer.getChildAt(i)
            if (videoView is TaoLiveVideoView) {
                videoView.pause()
            }
        }
        videoContainer.visibility = View.GONE
    }

    private var mScene: String? = null
    private var mSceneFrom: String? = null
    private fun changeScene(scene: String, sceneFrom: String) {
        mScene = scene
        mSceneFrom = sceneFrom
        mTitleAnimProcessor?.reset()
        // Clears sk so the scene-change request does not carry over the previous one.
        mViewModel.offerDetailParams.setSk("")
        reloadData()
    }

    fun getCurrentScene(): String {
        // Falls back to "order" while no scene has been set.
        return mScene ?: "order"
    }

    private fun updateBottomBar(bottomBarView: View?) {
        // A null view leaves the current bottom bar in place.
        if (bottomBarView == null) {
            return
        }

        mBottomBarContainer?.apply {
            removeAllViews()
            addView(bottomBarView)
            requestLayout()
        }
    }

    private fun updateBottomFloatContainer(bottomFloatView: View?) {
        if (bottomFloatView == null) {
            return
        }

        if (bottomFloatView is DinamicRenderContainer) {
            if (bottomFloatView.childCount > 0) {
                val view = bottomFloatView.getChildAt(0)
                // Expose the float view only for data fetched from the network; data from any
                // other source is skipped.
                if (view is DXRootView && view.data != null && getOfferDetailData()?.dataFrom == "network") {
                    if (view.data.containsKey("trackInfo")) {
                        ExposeHelper.exposeComponentImmediately(
                            "od_float_view",
                            view.data.getObject("trackInfo", TrackInfoDo::class.java)
                        )
                    }
                }
            }
        }

        mBottomFloatContainer?.apply {
            removeAllViews()
            addView(bottomFloatView)
            requestLayout()
        }
    }

    private fun updateFloatContainer(views: List<View>) {
        // Replaces all children and shows the container; an empty list leaves it empty but
        // visible.
        mBottomFloatContainer?.apply {
            removeAllViews()
            for (view in views) {
                addView(view)
            }
            visibility = View.VISIBLE
        }
    }

    private inline fun <reified T : View> findViewById(resId: Int): T {
        // The reified cast throws if the view is missing or of a different type.
        return mRootView.findViewById<View>(resId) as T
    }

    override fun showLoading() {
        mLoadingImg?.show()
    }

    override fun dismissLoading() {
        mLoadingImg?.dismiss()
        // Also tells bus listeners to dismiss their loading state.
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.DISMISS))
    }

    override fun showNoNet() {
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET))
    }

    override fun showNoData() {
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA))
    }

    override fun showError(code: String?, msg: String?) {
        // Reported the same way as no data, and the loading view is hidden without posting
        // DISMISS.
        mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.NO_DATA))
        mLoadingImg?.apply {
            visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        val offerId = mOfferId
        // Refresh only when an offer id is set and detail data has loaded, because the service
        // needs both.
        if (!TextUtils.isEmpty(offerId) && mOfferDetailData != null) {
            ODServiceLocator.getInstance().h5SkuServiceManager.refresh(
                offerId,
                mOfferDetailData!!.globalData
            )
        }
        // When the logged-in user has changed, show loading, reload the page and clear the
        // favourite query flag so the favourite state is queried again for the new user.
        if (mViewModel.checkLoginUserChange()) {
            mBus.post(CommonAssembleEvent(CommonAssembleEvent.Action.LOADING))
            reloadData()
            mFavBOV2?.clearHasQueryStatus()
        }
    }

    // The menu-hosted detail page does not report the base page tracking.
    override fun needBaseUt(): Boolean {
        if (activity != null && activity!!::class.simpleName?.contains("MenuODActivity")!!) {
            return false
        }
        return super.needBaseUt()
    }

    override fun pageAppear() {
        super.pageAppear()
        if (needBaseUt()) {
            // String concatenation turns a null mOfferId into the text "null".
            DataTrack.getInstance().updatePageProperty(activity, "item_id", "" + mOfferId)
            DataTrack.getInstance().updatePageProperty(activity, "offerId", "" + mOfferId)
            DataTrack.getInstance().updatePageProperty(activity, "url", mUrlFromIntent)
            DataTrack.getInstance().updatePageProperty(activity, "sk", mSk)
            DataTrack.getInstance().updatePageProperty(activity, "detail_version", "detail_v7")
            DataTrack.getInstance().updatePageProperty(activity, "scrollType", "UpDown")
            if (!TextUtils.isEmpty(mSearchKeyword)) {
                DataTrack.getInstance().updatePageProperty(
                    activity,
                    "se_keyword",
                    mSearchKeyword
                )
            }
            val exposeArgs =
                getOfferDetailData()?.globalData?.getJSONObject("exposeInfo")
                    ?.getJSONObject("exposeArgs")
            if (exposeArgs != null) {
                // Each key under exposeInfo.exposeArgs becomes a page property, with its value
                // read as a string.
                for (key in
                getOfferDetailData()?.globalData?.getJSONObject("exposeInfo")
                    ?.getJSONObject("exposeArgs")!!.keys) {
                    DataTrack.getInstance().updatePageProperty(
                        activity,
                        key,
                        exposeArgs.getString(key)
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detach this fragment from every MainPage so no page keeps a render-listener reference to
        // it once the view is gone; this throws if the nested manager or its pager manager is
        // null.
        for (i in 0 until mNestedContainerManager?.pagerManager!!.pageList.size) {
            val basePage = mNestedContainerManager?.pagerManager!!.pageList[i] as BasePage
            if (basePage is MainPage) {
                basePage.setPagerRenderListener(null)
            }
        }
        // Remove the pending frame callback so it cannot run against a destroyed view.
        if (idleCallBack != null) {
            Choreographer.getInstance().removeFrameCallback(idleCallBack!!)
            idleCallBack = null
        }
        EventBus.getDefault().unregister(this)
        WVEventService.getInstance().removeEventListener(this)
        mOdTitleBar?.onViewDestroy()
        mOdTitleBar = null
        if (mNestedContainerManager?.pagerManager != null) {
            mNestedContainerManager?.pagerManager!!.destroy()
        }
        // Pairs with the refresh in onResume and runs only when detail data was loaded; it still
        // runs when mOfferId is null.
        if (mOfferDetailData != null) {
            ODServiceLocator.getInstance().h5SkuServiceManager.release(
                mOfferId,
                mOfferDetailData!!.globalData
            )
        }
        if (menusForTrans != null) {
            // Lists are cleared before being released.
            menusForTrans!!.clear()
            menusForTrans = null
        }
        if (moreMenus != null) {
            moreMenus!!.clear()
            moreMenus = null
        }
        if (menusForNormal != null) {
            menusForNormal!!.clear()
            menusForNormal = null
        }
        SkuInfoCache.getInstance().clearSkuInfo(mOfferId)
        AIManager?.onDestroy()
    }

    private var idleCallBack: IdleFrameCallback? = null

    private fun mainPageSelected() {
        // Acts only when at least one top nav item exists, and always selects the first one.
        if (getOfferDetailData()!!.topBarModel != null && getOfferDetailData()!!.topBarModel.topNavItems != null && getOfferDetailData()!!.topBarModel.topNavItems.isNotEmpty()) {
            val tab = getOfferDetailData()!!.topBarModel.topNavItems[0].tabKey
            mSelectedTabKey = tab
            mNavBarAnimUtil?.resetScroll()
            // The nav scroll is reset before the UI, events and tracking are updated for the tab.
            updateUiWhenPagerChange(tab)
            postEventWhenPagerChange(tab)
            dataTrackWhenPagerChange(tab, true)
        }
    }
}

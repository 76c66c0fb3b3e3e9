package com.alibaba.wireless.detail_nested.fragment

import android.content.Intent
import android.taobao.windvane.service.WVEventListener
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ali.ha.datahub.DataHub
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_flow.model.OfferDetailParams
import com.alibaba.wireless.detail_flow.viewmodel.ODViewModelFactory
import com.alibaba.wireless.detail_flow.viewmodel.OfferDetailViewModel
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.manager.WTODDataManager
import com.alibaba.wireless.user.AliMemberService
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.Handler_
import java.util.ArrayList
import java.util.HashMap

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener, IPagerRenderListener,

    IOfferDetailStatusView, WVEventListener,
    IAddCartPopNotice.NoticeStateProvider, IOfferDetailInfoProvider,
    ICommentActionHandler, FavBoProvider {

    private var mOfferId: String? = null
    private var mSk: String? = null
    private var mScene: String? = null
    private var mSceneFrom: String? = null
    private var mUrlFromIntent: String? = null
    private val mUrlParamsForRequest = mutableMapOf<String, String>()//请求时传递的url参数
    private lateinit var mViewModel: OfferDetailViewModel
    private var mOfferDetailData: DXOfferDetailData? = null
    private var mShopOrder: ImageView? = null
    private var mBackToTopView: View? = null
    private var mBizSrc: String? = null
    private var mFootprintView: View? = null
    private val sceneList: ArrayList<String> = ArrayList()
    private var mTab: String? = null// 子tab
    private var mSearchKeyword: String? = null//详情的搜索词
    internal var mNestedContainerManager: ODNestedScrollLayoutManager? = null

    private var wtODDataManager: WTODDataManager? = null

    private var mSelectedTabKey: String? = null

    private var onlyRefreshDelivery = false


    private fun initViewModel() {
        val key: String = if (arguments?.getString("position") != null) {
            arguments?.getString("position")!!
        } else {
            ""
        }
        val viewModelFactory = ODViewModelFactory(activity.hashCode())
        // The ViewModel is scoped to the activity and keyed by the "position" argument, so
        // fragments with the same position share one instance. Without a position, all such
        // fragments share the "" key.
        mViewModel = ViewModelProvider(activity as ViewModelStoreOwner, viewModelFactory).get(key, OfferDetailViewModel::class.java)

        if (wtODDataManager != null) {
            // wtod is only ever set to true here, never reset to false.
            if (wtODDataManager?.isNewWTOD(activity) == true) {
                mViewModel.wtod = true
            }
        }

        // Only true is handled. A false value does not hide the loading view here.
        mViewModel.loading.observe(this, { isLoading ->
            if (isLoading) {
                showLoading()
            }
        })
        // Event types other than 0, 1 and 2 are ignored.
        mViewModel.offerDetailError.observe(this, { event ->
            when (event.type) {
                0 -> //数据
                    showNoData()
                1 -> //网络
                    showNoNet()
                2 ->
                    showError(event.code, event.description)
            }
        })
        mViewModel.offerDetailData.observe(this, { event ->
            if (onlyRefreshDelivery) {
                mNestedContainerManager?.freshDeliveryComponent(event);
                onlyRefreshDelivery = false
            } else {
                mOfferDetailData = event
                onUIDataArrive(event)
            }
        })
        mViewModel.init(
                OfferDetailParams(mOfferId,
                        mSk,
                        mBizSrc,
                        null,
                        null,
                        mUrlFromIntent,
                        mUrlParamsForRequest,
                        mSearchKeyword, mTab,
                        arguments?.getString("__showType__")))
        // When the activity is MenuODActivity, data the shared ViewModel already holds is reused
        // and not fetched again. Rendering is posted to Handler_ so it runs after initViewModel
        // returns. With no cached value, it loads without prefetch.
        if (activity != null && activity!!::class.simpleName?.contains("MenuODActivity")!!) {
            if (mViewModel.offerDetailData.value != null) {
                Handler_.getInstance().post {
                    mOfferDetailData = mViewModel.offerDetailData.value
                    onUIDataArrive(mViewModel.offerDetailData.value!!)
                }
            } else {
                mViewModel.loadDataWithoutPrefetch()
            }
        } else {
            mViewModel.loadData()
        }

        // The fields are read back after init, so they hold the ViewModel's params rather than the
        // raw arguments. mScene and mSceneFrom both take params.scene.
        val params = mViewModel.offerDetailParams
        mOfferId = params.offerId
        mSk = params.sk
        mScene = params.scene
        mSceneFrom = params.scene
        val urlParams = params.urlParams
        if (urlParams != null && urlParams.isNotEmpty()) {
            mUrlParamsForRequest.putAll(urlParams)
        }
        mSearchKeyword = params.searchKeyword
        setMUrlFromIntent(params.navUrl)
        mSelectedTabKey = params.tab
    }


    private fun sendBroadcast() {
        if (context == null) {
            return
        }
        val intent = Intent()
        intent.action = "com.alibaba.wireless.guess.odToHomeGuessBroadcast"
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.putExtra("offerId", mOfferId)
        LocalBroadcastManager.getInstance(context!!).sendBroadcast(intent)

        DataTrack.getInstance().pageSkip(this)


        val map = HashMap<String, String>()
        if (!mOfferId.isNullOrBlank()) {
            map["offerId"] = mOfferId.toString()
        }
        val mAliMemberService = ServiceManager.get(AliMemberService::class.java)
        if (!TextUtils.isEmpty(mAliMemberService.userId)) {
                map["userId"] = mAliMemberService.userId
        }
        DataHub.getInstance().publish("offerDetail", map)
    }


    private fun updatePageProperty() {
        // Each call appends to sceneList, so page_type accumulates. For example, a first call with
        // a null scene and a second with "a" report "order^a".
        sceneList.add(mScene ?: "order");
        val sb = StringBuilder()
        for (scene in sceneList) {
            sb.append(scene).append('^')
        }
        // An entry is added just above, so sb is never empty and only the trailing '^' is removed.
        sb.deleteCharAt(sb.length - 1)
        DataTrack.getInstance().updatePageProperty(activity, "page_type", sb.toString())
    }


    private fun handleShowMainPager() {

        //回到主画布，回到顶部按钮要隐藏
        mBackToTopView?.visibility = View.GONE
        // INVISIBLE keeps the footprint view's layout space, unlike GONE.
        mFootprintView?.visibility = View.INVISIBLE

        //设置购物按钮的样式
        changeShopOrderView()
    }


    /**
     * 是否设置分销样式
     */
    private fun changeShopOrderView() {
        //设置分销样式
        val isConsign = mOfferDetailData?.tempModel?.let { !it.consignListUrl.isNullOrEmpty() && it.consignOffer }
        // isConsign is null when tempModel is missing, which counts as not consign. Either source
        // alone shows the button.
        if (isConsign == true || canShowConsign24V1() == true) {
            checkShopBtnPosition()
            // mShopOrder must be assigned before this runs, or the !! throws.
            mShopOrder!!.visibility = View.VISIBLE
        } else {
            mShopOrder!!.visibility = View.GONE
        }

    }


    /**
     * 24V1 分销信息是否可展示
     */
    private fun canShowConsign24V1(): Boolean? {
        // A missing globalData or newOD24V1Info gives false, so this never actually returns null.
        val json = mOfferDetailData?.layoutProtocolObject?.getJSONObject("globalData")?.getJSONObject("newOD24V1Info")
        val canShow: Boolean
        if (json != null) {
            val isDistribution = json.getBooleanValue("isDistribution")
            val distributeUrl = json.getString("distributeUrl")
            canShow = isDistribution && !TextUtils.isEmpty(distributeUrl)
        } else {
            canShow = false
        }
        return canShow
    }



}

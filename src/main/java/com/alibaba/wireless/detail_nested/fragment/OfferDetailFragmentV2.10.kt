package com.alibaba.wireless.detail_nested.fragment

import android.net.Uri
import android.taobao.windvane.service.WVEventListener
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail.core.BaseDataTrackFragment
import com.alibaba.wireless.detail.core.IOfferDetailStatusView
import com.alibaba.wireless.detail.view.ODTabLayout
import com.alibaba.wireless.detail.widget.PopUpView
import com.alibaba.wireless.detail_dx.anim.NavStatusListener
import com.alibaba.wireless.detail_dx.bizservice.IAddCartPopNotice.NoticeStateProvider
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bottombar.item.TradeOperateProvider
import com.alibaba.wireless.detail_dx.dxui.comment.ICommentActionHandler
import com.alibaba.wireless.detail_dx.fav.FavBOV2
import com.alibaba.wireless.detail_dx.fav.FavBoProvider
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_dx.model.DXTopBarModel
import com.alibaba.wireless.detail_dx.model.IOfferDetailInfoProvider
import com.alibaba.wireless.detail_dx.pager.IPagerRenderListener
import com.alibaba.wireless.detail_dx.util.ODJSONUtil
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity
import com.alibaba.wireless.detail_flow.biz.CommentActionHandler
import com.alibaba.wireless.detail_nested.manager.ODAIManager
import com.alibaba.wireless.detail_nested.manager.ODNestedScrollLayoutManager
import com.alibaba.wireless.detail_nested.page.MainPage
import com.alibaba.wireless.detail_nested.view.ODNestedScrollLayout
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.ut.DataTrack

class OfferDetailFragmentV2 : BaseDataTrackFragment(), NavStatusListener, IPagerRenderListener, IOfferDetailStatusView, WVEventListener, NoticeStateProvider, IOfferDetailInfoProvider, ICommentActionHandler, FavBoProvider {
    private var AIManager: ODAIManager? = null
    private var hasPop = false
    private var mCommentActionHandler: CommentActionHandler? = null
    private var mCoverArea: View? = null
    private var mFavBOV2: FavBOV2? = null
    private var mHasAddCartPopNoticed = false
    private var mNavUrlQueryParams: Map<String, String>? = null
    private var mNestedContainer: ODNestedScrollLayout? = null
    internal var mNestedContainerManager: ODNestedScrollLayoutManager? = null
    private var mOfferDetailData: DXOfferDetailData? = null
    private var mRecommendLayout: FrameLayout? = null
    private lateinit var mRootView: View
    private var mSelectedTabKey: String? = null
    private var mTabLayout: ODTabLayout? = null

    private fun updateUTArgs(data: DXOfferDetailData) {
        // abTestInfo is stored whole as a JSON string, and its pvTrackInfo entries are also
        // flattened into separate page properties.
        val json = ODJSONUtil.getJSON(data.globalData, "abTestInfo")
        if (json != null) {
            DataTrack.getInstance().updatePageProperty(getActivity(), "abTestInfo", json.toString())
            val jsonObject = json.getJSONObject("pvTrackInfo") as JSONObject?
            if (jsonObject != null && !jsonObject.isEmpty()) {
                for (key in jsonObject.keys) {
                    // A null value passes through Kotlin's nullable toString() and is stored as
                    // the text "null".
                    val `object` = jsonObject[key]
                    DataTrack.getInstance().updatePageProperty(getActivity(), key, `object`.toString())
                }
            }
        }
        val pvInfo = ODJSONUtil.getJSON(data.globalData, "pvArgs")
        if (pvInfo != null) {
            for (key in pvInfo.keys) {
                val `object` = pvInfo[key]
                DataTrack.getInstance().updatePageProperty(getActivity(), key, `object`.toString())
            }
        }

        val tempModel = data.tempModel
        if (tempModel != null) {
            DataTrack.getInstance().updatePageProperty(getActivity(), "seller_id", tempModel.sellerUserId)
            DataTrack.getInstance().updatePageProperty(getActivity(), "categoryId", tempModel.postCategoryId)
            DataTrack.getInstance().updatePageProperty(getActivity(), "rootCategoryId", tempModel.topCategoryId)
        }

        val exposeInfo = data.globalData?.getJSONObject("exposeInfo")?.getJSONObject("exposeArgs")
        if (exposeInfo != null) {
            val exposeArgs = data.globalData!!.getJSONObject("exposeInfo").getJSONObject("exposeArgs")
            for (k in exposeArgs.keys) {
                // getString is used here, so values in exposeArgs are not run through toString()
                // as in the loops above.
                DataTrack.getInstance().updatePageProperty(getActivity(), k, exposeArgs.getString(k))
            }
        }
    }

    override fun pullUpCommentFragment(url: String?) {
        // The bar and the floating video are hidden while the comment panel is open;
        // hideCommentFragment restores both after hiding the panel.
        val view = mRootView.findViewById<View>(R.id.bar)
        if (view != null) {
            view.visibility = View.GONE
        }
        setFloatVideoViewVisible(false)

        if (mCommentActionHandler != null) {
            mCommentActionHandler!!.pullUpCommentFragment(url)
        }
    }

    override fun hideCommentFragment() {
        if (mCommentActionHandler != null) {
            mCommentActionHandler!!.hideCommentFragment()
        }
        val view = mRootView.findViewById<View>(R.id.bar)
        if (view != null) {
            view.visibility = View.VISIBLE
        }
        setFloatVideoViewVisible(true)
    }

    val tradeOperateProvider: TradeOperateProvider?
        get() {
            // Returns the first page that implements TradeOperateProvider, or null when there is
            // no manager or no pages.
            val pageList = mNestedContainerManager?.pagerManager?.pageList
            if (!pageList.isNullOrEmpty()) {
                for (page in pageList) {
                    if (page is TradeOperateProvider) {
                        return page
                    }
                }
            }
            return null
        }

    override fun findAdditionalComponent(componentName: String?): View? {
        var retView: View? = null
        val pageList = mNestedContainerManager?.pagerManager?.pageList
        if (!pageList.isNullOrEmpty()) {
            // Only the first MainPage is asked; the result is null if it is absent.
            for (page in pageList) {
                if (page is MainPage) {
                    retView = page.findAdditionalComponent(componentName)
                    break
                }
            }
        }

        return retView
    }

    override fun hasNoSetNotice(): Boolean {
        // The flag starts false, so the add-cart notice counts as not yet set until
        // setHasSetNotice(true).
        return !mHasAddCartPopNoticed
    }

    override fun setHasSetNotice(hasSetNotice: Boolean) {
        mHasAddCartPopNoticed = hasSetNotice
    }

    override fun onAddCartShowRecommend() {
        val service = ODServiceLocator.getInstance().showRecommendService
        service.execute(getActivity(), mRecommendLayout, mOfferDetailData)
    }

    fun onBackPressed() {
        val activity = getActivity()
        // With no activity attached, a back press does nothing.
        if (activity != null) {
            val popWin = activity.window.decorView.findViewWithTag<View>(PopUpView::class.java)
            val pupUpView = if (popWin is PopUpView) popWin else null
            // Back-press priority is the AI manager first, then a visible popup, then the comment
            // panel, and only then leaving the page.
            if (AIManager?.consumeBackPress() == true) {
                return
            }

            if (pupUpView != null && pupUpView!!.visibility == View.VISIBLE) {
                pupUpView!!.unShow()
            } else if (mCommentActionHandler?.isShown() == true) {
                this.hideCommentFragment()
            } else {
                // When backUrl is present, that URL is opened first and the activity still
                // finishes.
                if (!TextUtils.isEmpty(mNavUrlQueryParams?.get("backUrl"))) {
                    val url = mNavUrlQueryParams!!["backUrl"]
                    Navn.from().to(Uri.parse(url))
                }
                activity.finish()
            }
        }
    }

    override fun getFavBOV2(): FavBOV2? {
        return mFavBOV2
    }

    val bgPageUtArgs: HashMap<String, String>
        get() {
            // Without loaded data or a tempModel the map stays empty, and even the fixed pageName
            // and spm-cnt entries are left out.
            val params: HashMap<String, String> = HashMap<String, String>()

            if (mOfferDetailData != null && mOfferDetailData!!.tempModel != null) {
                val tempModel = mOfferDetailData!!.tempModel
                params.put("sellerUserId", tempModel.sellerUserId)
                params.put("price", tempModel.price)
                params.put("offerId", tempModel.offerId)
                params.put("postCategoryId", tempModel.postCategoryId)
                params.put("pageName", "Page_OfferDetail")
                params.put("spm-cnt", "a262eq.8239380.0.0")
            }
            return params
        }

    override fun getPageName(): String? {
        return "OfferDetail"
    }

    inner class ODPagerSelectedListener(mNavs: List<DXTopBarModel.TopNavItem>) : ODTabLayout.TabSelectedListener() {
        private val mNavs: List<DXTopBarModel.TopNavItem>

        init {
            this.mNavs = mNavs
        }

        private var surgeonFlag: ISurgeon? = null

        override fun onTabSelected(tab: Tab) {
            // When the flag supports this id, the dispatched call replaces the whole body; the
            // same holds for ids "2" to "4" below.
            if (InstrumentAPI.support(surgeonFlag, "1")) {
                surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this, tab))
                return
            }
            val targetIndex = tab.position
            // Tab 0 with userClickFlag set means a click on tab 0 is already being handled, so the
            // flag is cleared and the page-change work is skipped; onTabReselected does that work
            // instead.
            if (targetIndex == 0 && userClickFlag) {
                userClickFlag = false
            } else if (targetIndex < mNavs.size) {
                val targetTabKey = mNavs.get(targetIndex).tabKey
                mSelectedTabKey = targetTabKey
                updateUiWhenPagerChange(targetTabKey)
                postEventWhenPagerChange(targetTabKey)
                dataTrackWhenPagerChange(targetTabKey, userClickFlag)
            }
            // The tab text is restyled on every selection, whether or not the page changed above.
            if (OfferDetailFlowActivity.is_24V1() && mTabLayout != null) {
                mTabLayout!!.updateTabTextView(tab, true)
            }
        }

        override fun onTabUnselected(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "2")) {
                surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, tab))
                return
            }
            super.onTabUnselected(tab)
            if (OfferDetailFlowActivity.is_24V1() && mTabLayout != null) {
                mTabLayout!!.updateTabTextView(tab, false)
            }
        }

        override fun onTabReselected(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "3")) {
                surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this, tab))
                return
            }
            val targetIndex = tab.position
            // Only the tab 0 path with userClickFlag set does the page-change work here; any other
            // reselection is a no-op.
            if (targetIndex == 0 && userClickFlag) {
                userClickFlag = false
                val targetTabKey = mNavs.get(targetIndex).tabKey
                mSelectedTabKey = targetTabKey
                updateUiWhenPagerChange(targetTabKey)
                postEventWhenPagerChange(targetTabKey)
                dataTrackWhenPagerChange(targetTabKey, userClickFlag)
            }
        }

        override fun onTabClicked(tab: Tab) {
            if (InstrumentAPI.support(surgeonFlag, "4")) {
                surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this, tab))
                return
            }
            // Any running scroll is stopped before the popup is shown or the container jumps to a
            // child.
            mNestedContainer?.stopScroll()

            // With hasPop set, a tap on tab 0 shows the popup and sets userClickFlag instead of
            // moving the container.
            if ((tab.position == 0) && hasPop) {
                userClickFlag = true
                showPopWin(mCoverArea)
            } else {
                if (tab.position == 0) {
                    mainPageSelected()
                } else if (tab.position == 2) {
                    mNestedContainerManager?.startLoadFeedList()
                }
                mNestedContainer?.gotoChild(tab.position)
            }
        }
    }
}

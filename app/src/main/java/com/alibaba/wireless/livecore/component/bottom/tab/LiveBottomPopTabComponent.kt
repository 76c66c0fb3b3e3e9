/*
 * Shows a bottom pop-up tab bar whose tabs come from a CTTabListDO held in mData, and reloads that
 * list when a tab page is pulled to refresh. Every content page shares one refresh listener, which
 * picks a request by whether currenTabUrl contains "demand_video", waits up to two seconds on a
 * new latch for the reply, then calls onDataChange. onDataChange appends the encoded tracking
 * query to each tab URL, fills missing title styles, rebinds through the base class and reselects
 * the tab that was current before the refresh. Tab selection and the search area send tracking
 * logs.
 */
package com.alibaba.wireless.livecore.component.bottom.tab

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cybertron.bundle.CybertronFragment
import com.alibaba.wireless.cybertron.component.tab.CTTabComponent
import com.alibaba.wireless.cybertron.model.CTTabDO
import com.alibaba.wireless.cybertron.model.CTTabListDO
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.core.LiveCoreBusiness
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.ut.UTLog
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class LiveBottomPopTabComponent(context: Context) : CTTabComponent(context), View.OnClickListener {

    /**
     * Indicator from the most recent setCustomTabView call; it is overwritten for each tab, so it
     * holds only the last container's icon.
     */
    private var selectedIcon: View?=null
    private var mSearchArea: ViewGroup? = null

    /**
     * Index reselected after each rebind; onFresh copies currentTabIndex into it just before
     * calling onDataChange.
     */
    var previousSelectedIndex = 0
    /**
     * Each refresh replaces the latch with a new one, so every await waits for its own request.
     */
    var mCountDownLatch = CountDownLatch(1)

    /**
     * URL of the tab reselected in the last onDataChange; it decides which request onFresh sends
     * and which log onTabStateChange writes. Empty until a rebind finds a valid index.
     */
    var currenTabUrl = ""

    private val pullFreshListener : LiveBottomPopTabContent.OnPullFreshListener = object : LiveBottomPopTabContent.OnPullFreshListener{
        override fun onFresh() {
            // The callback counts down this local latch, not the field, so a late reply from an
            // older refresh cannot release a newer wait.
            val latch = CountDownLatch(1)
            mCountDownLatch = latch

            if(currenTabUrl.contains("demand_video")){
                // Null when the URL has no demandOfferId parameter; it is passed to the request as
                // is.
                var demandOfferId = Uri.parse(currenTabUrl).getQueryParameter("demandOfferId")
                LiveCoreBusiness.getAppLiveRoomShorVideoOfferTabs(LiveDataManager.getInstance().get1688LiveId(), LiveDataManager.getInstance().liveDetailData?.feedModel?.feedId,
                    LiveDataManager.getInstance().streamerLoginId, demandOfferId, object : NetDataListener {
                        override fun onDataArrive(result: NetResult?) {
                            if (result != null) {
                                // Only a 200 reply whose body is a JSONObject releases the latch;
                                // any other reply leaves the wait to run out after two seconds.
                                if (result.responseCode == 200 && result!!.data is POJOResponse) {
                                    val response = result!!.data as POJOResponse
                                    val data = response.data
                                    if (data is JSONObject) {
                                        val tabList = data.toJavaObject(CTTabListDO::class.java)
                                        if (tabList != null) {
                                            mData = tabList
                                            latch.countDown()
                                        }
                                    }
                                }
                            }
                        }

                        override fun onProgress(p0: String?, p1: Int, p2: Int) {
                        }
                    })

                // wait up to two seconds for the refreshed tab data before rebinding
                latch.await(2, TimeUnit.SECONDS)
                // Runs whether or not the latch was released: on a timeout onDataChange rebinds
                // whatever mData already holds, and the current tab is still kept.
                previousSelectedIndex = currentTabIndex
                onDataChange()
            }else {
                // Same flow as the demand_video branch, but the request carries no demandOfferId.
                LiveCoreBusiness.getAppLiveRoomOfferTabs(
                    LiveDataManager.getInstance().get1688LiveId(),
                    LiveDataManager.getInstance().liveDetailData?.feedModel?.feedId,
                    LiveDataManager.getInstance().streamerLoginId,
                    object : NetDataListener {
                        override fun onDataArrive(result: NetResult?) {
                            if (result != null) {
                                if (result.responseCode == 200 && result!!.data is POJOResponse) {
                                    val response = result!!.data as POJOResponse
                                    val data = response.data
                                    if (data is JSONObject) {
                                        val tabList = data.toJavaObject(CTTabListDO::class.java)
                                        if (tabList != null) {
                                            mData = tabList
                                            latch.countDown()
                                        }
                                    }
                                }
                            }
                        }

                        override fun onProgress(p0: String?, p1: Int, p2: Int) {

                        }

                    })

                latch.await(2, TimeUnit.SECONDS)
                previousSelectedIndex = currentTabIndex
                onDataChange()
            }
        }
    }

    /**
     * Inflates the host layout and fills the inherited tab layout, pager and right-side container
     * fields; tab padding is zeroed so tab views sit edge to edge.
     */
    override fun createView(): View {
        mHost = LayoutInflater.from(mContext).inflate(R.layout.live_bottom_pop_tab_host_layout, null)
        mTabLayout = mHost.findViewById(R.id.tab_layout)
        mViewPager = mHost.findViewById(R.id.tabs_viewpager)
        mRightFixedContainer = mHost.findViewById(R.id.right_fixed_item_container)
        mSearchArea = mRightFixedContainer.findViewById(R.id.search_area)
        mSearchArea?.setOnClickListener(this)

        mTabLayout.setTabPaddingStart(0)
        mTabLayout.setTabPaddingEnd(0)
        return mHost
    }

    override fun getTabResID() : Int {
        return R.layout.live_offer_box_feed_tab_layout
    }

    override fun onDataChange() {
        var tabData: CTTabListDO? = null
        if(mData != null){
            tabData = mData as CTTabListDO
            tabData.tabs?.let {
                it.forEach {
                    // On any exception here the tab URL is left unchanged and the style fix below
                    // still runs.
                    try {
                        // The encoded query is appended to the URL already stored on the tab
                        // object, unless a rebinding of the same list already added it.
                        if (it.url?.contains("&urlQuery=") != true) {
                            it.url = it.url + "&urlQuery="+ URLEncoder.encode(UTCoreTypes.mUriQuery, StandardCharsets.UTF_8.toString())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    fixTabTitleStyle(it)
                }
            }
        }
        // The base rebinding runs after the URLs and styles are patched, so it works on the
        // patched tab objects.
        super.onDataChange()

        // Reselect only if the saved index exists in the new list: with 3 tabs, index 2 is
        // restored, but if the list shrank to 2 tabs it is skipped and currenTabUrl keeps its old
        // value.
        if(previousSelectedIndex >= 0 && previousSelectedIndex <= mAdapter.count-1){
            setCurrentTab(previousSelectedIndex)
            currenTabUrl = (mData as CTTabListDO).tabs!![previousSelectedIndex].url!!
        }

    }

    /**
     * Shows the tab_select indicator only on the selected tab; INVISIBLE rather than GONE keeps
     * each unselected tab's layout size.
     */
    override fun setCustomTabView(container: View?, index: Int, selected: Boolean) {
        super.setCustomTabView(container, index, selected)
        selectedIcon = container?.findViewById(R.id.tab_select)
        if(selected){
            selectedIcon?.visibility = View.VISIBLE
        }else{
            selectedIcon?.visibility = View.INVISIBLE
        }
    }

    /**
     * Search area tap: posts an InteractiveEvent with code 5046 and an empty map through
     * LiveEventCenter, then logs the click.
     */
    override fun onClick(v: View?) {
        if(v?.id == R.id.search_area){
            LiveEventCenter.getDefault().post(InteractiveEvent(5046, HashMap<String, String>()))
            UTLog.pageButtonClickExt("LiveRoomOfferList_search", UTCoreTypes.getUtArgs())
        }
    }

    /**
     * Records the selected index for onTabStateChange and onFresh, and fills style defaults before
     * the base styling reads the tab. Needs mData set and index within its tabs.
     */
    override fun setTabItemStyle(index: Int, selected: Boolean) {
        if(selected){
            currentTabIndex = index
        }
        val tabData = mData as CTTabListDO
        fixTabTitleStyle(tabData.tabs!!.get(index))
        super.setTabItemStyle(index, selected)
    }

    /**
     * Fills defaults in place on the tab object: empty colors get fixed hex values and a font size
     * of 0 becomes 13 for both states; fields already set are kept.
     */
    private fun fixTabTitleStyle(data : CTTabDO){
        if(TextUtils.isEmpty(data.titleColor)){
            data.titleColor = "#666666"
        }
        if(TextUtils.isEmpty(data.selectedTitleColor)){
            data.selectedTitleColor = "#ff0000"
        }
        if(data.titleFontSize == 0){
            data.titleFontSize = 13
        }
        if(data.selectedTitleFontSize == 0){
            data.selectedTitleFontSize = 13
        }
    }

    /**
     * Clears the root view's children before the base teardown.
     */
    override fun onDestroy() {
        val view = view
        if(view is ViewGroup){
            view.removeAllViews()
        }
        super.onDestroy()
    }

    /**
     * Every page created here shares pullFreshListener, so a pull on any page reloads the whole
     * tab list.
     */
    override fun getCybertronFragment(): CybertronFragment {
        var content =  LiveBottomPopTabContent()
        content.mOnPullFreshListener = pullFreshListener
        return content
    }

    /**
     * Logs only for the selected tab that setTabItemStyle recorded as current. The type and log
     * name depend on currenTabUrl, which is set only in onDataChange, so they follow the tab
     * reselected at the last rebind.
     */
    override fun onTabStateChange(index: Int, selected: Boolean) {
        super.onTabStateChange(index, selected)
        if(selected && currentTabIndex == index) {
            val tabData = mData as CTTabListDO
            val tabDO = tabData.tabs!!.get(index)
            val hashMap = UTCoreTypes.getUtArgs()
            hashMap.put("tabname", tabDO.title)
            if(currenTabUrl.contains("demand_video")){
                hashMap.put("type", "upload")
                UTLog.pageButtonClickExt("live_productpocket_list_topbutton_producttab_click", hashMap)
            }else {
                hashMap.put("type", "live")
                UTLog.pageButtonClickExt("LiveRoomOfferList_tab_click", hashMap)
            }
        }
    }
}

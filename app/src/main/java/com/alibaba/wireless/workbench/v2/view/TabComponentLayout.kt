/*
 * Hosts a workbench tab bar, inflated from a layout, and keeps it in step with an external
 * ViewPager2. bindData parses a JSON config into tab items and styles the tab text from the first
 * item, or falls back to one untitled tab when given null. It also stores selectedType, targetTab,
 * action, async and lottieUrl for later use. bindViewPager2 should run after bindData: it wires
 * the bar to the pager, selects the tab matching selectedType, then may fire an asynchronous
 * request whose flag switches to targetTab or plays a Lottie animation on it.
 */
package com.alibaba.wireless.workbench.v2.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.tabpager.ViewPager2TabSelectedListener
import app.util.core.ScreenUtil
import app.util.core.SpmcUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.workbench.v2.adapter.WorkbenchTabItem
import service.ServiceLocator
import scene.HomeSceneIndexProvider as TabIndexStore

class TabComponentLayout : FrameLayout {

    private var workbenchTabLayout: WorkbenchTabLayout? = null
    /**
     * With null data, bindData clears and refills this list in place; with parsed data it replaces
     * the list with a new one, so callers holding an older reference keep the old items.
     */
    var models: MutableList<WorkbenchTabItem> = ArrayList()
    /**
     * Set by bindData from the config and left empty until a parse reaches them; async holds the
     * API name used by asyncNetSelect.
     */
    private var selectedType = ""
    private var targetTab = ""
    private var action = ""
    private var async = ""
    private var lottieUrl = ""
    /**
     * Assigned only in bindViewPager2, so the select methods that use it throw if called before
     * that.
     */
    private lateinit var viewPager2: ViewPager2
    private var orderListOnTabSelectListener: ViewPager2TabSelectedListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0, context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0, context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle, context)
    }

    /**
     * Inflation must come first, because the findViewById lookups here and in setViewsLayoutParms
     * need the inflated children; attrs and defStyle are accepted but not read.
     */
    private fun init(attrs: AttributeSet?, defStyle: Int, context: Context) {
        inflate(getContext(), R.layout.workbench_tab_layout, this)
        workbenchTabLayout = findViewById<View>(R.id.wb_tab) as? WorkbenchTabLayout
        setViewsLayoutParms()
    }

    /**
     * Restores the index kept by the shared index store, moving both bar and pager without
     * animation.
     */
    private fun initSelect(): Boolean {
        val index = TabIndexStore.getInstance().index
        workbenchTabLayout?.selectTab(index)
        viewPager2.setCurrentItem(index, false)
        return true
    }

    /**
     * Needs at least two tabs; the first item whose type equals selectedType wins, e.g. types [a,
     * b, c] with selectedType "b" select index 1, and no match leaves the selection unchanged.
     */
    private fun netSelect() {
        if (models.size > 1) {
            for (i in models.indices) {
                if (models[i].type == selectedType) {
                    workbenchTabLayout?.selectTab(i)
                    viewPager2.setCurrentItem(i, false)
                    break
                }
            }
        }
    }

    /**
     * Fixes the bar height at 58dp and the four divider images at 32dp; any view missing from the
     * layout is skipped by the safe calls, and reassigning layoutParams makes the new height take
     * effect.
     */
    private fun setViewsLayoutParms() {
        // 导航栏
        val tabLayout: LinearLayout? = findViewById<View>(R.id.ll_wb_title) as? LinearLayout
        // 4个分隔图片
        val ivDivine1: ImageView? = findViewById<View>(R.id.iv_wb_divine_1) as? ImageView
        val ivDivine2: ImageView? = findViewById<View>(R.id.iv_wb_divine_2) as? ImageView
        val ivDivine3: ImageView? = findViewById<View>(R.id.iv_wb_divine_3) as? ImageView
        val ivDivine4: ImageView? = findViewById<View>(R.id.iv_wb_divine_4) as? ImageView
        workbenchTabLayout?.setTabLayoutHeight(ScreenUtil.dpToPx(58F))
        tabLayout?.run {
            val params: ViewGroup.LayoutParams? = layoutParams
            params?.height = ScreenUtil.dpToPx(58F)
            setLayoutParams(params)
        }
        ivDivine1?.run {
            val ll: ViewGroup.LayoutParams? = layoutParams
            ll?.height = ScreenUtil.dpToPx(32F)
            setLayoutParams(ll)
        }
        ivDivine2?.run {
            val ll: ViewGroup.LayoutParams? = layoutParams
            ll?.height = ScreenUtil.dpToPx(32F)
            setLayoutParams(ll)
        }
        ivDivine3?.run {
            val ll: ViewGroup.LayoutParams? = layoutParams
            ll?.height = ScreenUtil.dpToPx(32F)
            setLayoutParams(ll)
        }
        ivDivine4?.run {
            val ll: ViewGroup.LayoutParams? = layoutParams
            ll?.height = ScreenUtil.dpToPx(32F)
            setLayoutParams(ll)
        }
    }

    internal var spmAB: String = ""

    fun getSpmAB(): String {
        return spmAB
    }

    /**
     * Null or empty input is ignored, keeping the previous value.
     */
    fun setSpmAB(spmAB: String?) {
        if (TextUtils.isEmpty(spmAB)) return
        this.spmAB = SpmcUtil.getSpmAB(spmAB)
    }

    /**
     * Does nothing while async is empty; otherwise sends the request named by async at version 1.0
     * with ecode and session off, and handles the reply in the listener below.
     */
    fun asyncNetSelect() {
        if (!TextUtils.isEmpty(async)) {
            val netService = ServiceLocator.get(NetService::class.java)
            val mtopApi = MtopApi()
            mtopApi.API_NAME = async
            mtopApi.VERSION = "1.0"
            mtopApi.NEED_ECODE = false
            mtopApi.NEED_SESSION = false
            val netRequest = NetRequest(mtopApi, JSONObject::class.java)
            netService.asynConnect(netRequest, object : NetDataListener {
                override fun onDataArrive(netResult: NetResult?) {
                    val data = netResult?.data
                    if (netResult != null && netResult.isApiSuccess && data is JSONObject) {
                        // Continues only when the nested data.flag string is exactly "true".
                        if ("true" == data.getJSONObject("data").getString("flag")) {
                            // Stays -1 when there are fewer than two tabs or no type equals
                            // targetTab.
                            var index = -1
                            if (models.size > 1) {
                                for (i in models.indices) {
                                    if (models[i].type == targetTab) {
                                        index = i
                                        break
                                    }
                                }
                            }
                            // The index > 0 test rejects both no match (-1) and the first tab (0),
                            // so a targetTab at position 0 triggers nothing.
                            if ("switch" == action && index > 0) {
                                workbenchTabLayout?.selectTab(index)
                                viewPager2.setCurrentItem(index, false)
                            } else if ("lottie" == action && index > 0 && !TextUtils.isEmpty(lottieUrl)) {
                                // Plays lottieUrl on the target tab's view through
                                // showLottieAndAutoHide; newlottie below calls showLottie instead.
                                val tabView = workbenchTabLayout?.getTabView(index)
                                ((tabView as TabViewV2).contentView as WorkbenchTabView).showLottieAndAutoHide(lottieUrl)
                            } else if ("newlottie" == action && index > 0 && !TextUtils.isEmpty(lottieUrl)) {
                                val tabView = workbenchTabLayout?.getTabView(index)
                                ((tabView as TabViewV2).contentView as WorkbenchTabView).showLottie(lottieUrl)
                            }
                        }
                    }
                }

                override fun onProgress(netType: String?, current: Int, total: Int) {
                    TODO("Not yet implemented")
                }
            })
        }
    }

    /**
     * Returns the resulting tab list so the caller can build pages from it.
     */
    fun bindData(data: JSONObject?): MutableList<WorkbenchTabItem> {
        if (data == null) {
            models.clear()
            val model = WorkbenchTabItem()
            // Fallback of a single tab with black 10-size text and an empty title.
            model.url = "https://tabs.example/homepage/index.html?__pageId__=3789494&sceneName=pegasus_3789494&pegasus_pageId=3789494"
            model.selectedTitleColor = "#000000"
            model.titleColor = "#000000"
            model.titleFontSize = 10F
            model.selectedTitleFontSize = 10F
            model.title = ""
            models.add(model)
        } else {
            // An exception here is swallowed, so fields assigned before the failing step keep
            // their new values and later ones keep their old ones.
            try {
                val jsonObject: JSONObject = JSON.parseObject(data.toString())
                models = JSON.parseArray(jsonObject.getJSONArray("tabs").toJSONString(), WorkbenchTabItem::class.java)
                selectedType = jsonObject.getString("selectedType")
                targetTab = jsonObject.getString("targetTab")
                action = jsonObject.getString("action")
                async = jsonObject.getString("async")
                lottieUrl = jsonObject.getString("lottieUrl")
            } catch (e: Exception) {
            }
        }
        if (models == null) {
            models = ArrayList()
            return models
        }
        // An empty list is returned without touching the tab styling.
        if (models.isEmpty()) return models
        val first = models[0]
        // The first item's sizes and colours style every tab; colour strings must be valid for
        // Color.parseColor, e.g. "#000000", and the indicator is hidden by giving it height 0.
        workbenchTabLayout?.setTabTextSize(first.selectedTitleFontSize, first.titleFontSize)
        workbenchTabLayout?.setSelectedTabIndicatorHeight(0)
        workbenchTabLayout?.setTabTextColors(Color.parseColor(first.titleColor), Color.parseColor(first.selectedTitleColor))
        return models
    }

    /**
     * Stores the pager and listener before netSelect and asyncNetSelect run, since both may call
     * viewPager2.
     */
    fun bindViewPager2(viewPager2: ViewPager2, orderListOnTabSelectListener: ViewPager2TabSelectedListener) {
        this.viewPager2 = viewPager2
        this.orderListOnTabSelectListener = orderListOnTabSelectListener
        workbenchTabLayout?.setupWithViewPager(viewPager2, 0, orderListOnTabSelectListener)
        netSelect()
        asyncNetSelect()
    }

    /**
     * Out-of-range indexes are ignored, e.g. with 3 tabs an index of 3 or -1 does nothing.
     */
    fun selectPosition(index: Int) {
        if (index < 0 || index >= models.size) return
        workbenchTabLayout?.selectTab(index)
        viewPager2.setCurrentItem(index, false)
    }
}

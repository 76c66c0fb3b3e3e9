/*
 * A bottom-anchored dialog where the user picks preference tags and weights across several tabs,
 * then reports the picks on confirm. updateData parses the config's tab list, caches it,
 * optionally preselects one choice, and builds one header view plus one RecyclerView page per tab.
 * Every page adapter receives the same tagsChangeListMap and weightsChangeList, and confirm later
 * reads them to build a JSON request for the caller. Reset clears this change state and rebuilds
 * the pages from the cached tab list. Pages exist only after updateData or reset has run
 * initViewPager.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelConfirmModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTagConfirmModel
import com.alibaba.wireless.aisearch.utils.AISearchPreferenceTabCache
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils
import com.alibaba.wireless.aisearch.utils.ListJoiner
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import com.alibaba.wireless.aisearch.view.preference.adapter.AIPreferenceTabsViewPagerAdapter
import adapter.PreferenceTabListAdapter
import service.ServiceLocator
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * onConfirmClick receives the serialized request and the current tab models. onDismiss runs from
 * the dismiss listener, so it fires for the close icon, outside touches, back presses and after
 * confirm.
 */
class AISearchPreferencePanelView(
    context: Context,
    private val pageLifeCycleId: String,
    private val keyword: String,
    private val onConfirmClick: (String, List<AISearchPreferencePanelTabModel>) -> Unit,
    private val onDismiss: () -> Unit
) : Dialog(context!!) {
    /**
     * Replaced by updateData and by reset; confirm's tracking reads the whole list, not just the
     * changes.
     */
    private var tabModelList: List<AISearchPreferencePanelTabModel> = ArrayList()
    private var tabsViewPagerAdapter: AIPreferenceTabsViewPagerAdapter? = null
    /**
     * Keyed by group title. Insertion order is kept, so confirm emits tag groups in the order they
     * were first changed.
     */
    private val tagsChangeListMap: MutableMap<String, MutableList<AISearchPreferencePanelChoiceItemModel>> = LinkedHashMap()
    private val weightsChangeList: MutableList<AISearchPreferencePanelChoiceItemModel> = ArrayList()
    /**
     * Set only by the preselection in updateData. cleanData flips it back to unselected so a
     * rebuilt page does not show it as chosen.
     */
    private var barClickItem: AISearchPreferencePanelChoiceItemModel? = null
    /**
     * Kept so a rebuild can remove the previous listener first; otherwise listeners would stack
     * with each reset.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Set by updateData and passed unchanged to both the expose and the confirm tracking calls.
     */
    private var modeStatus: String = ""
    private var highScoreStatus: String = ""

    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    private lateinit var titleTv: TextView
    private lateinit var titleIconLottie: SafeLottieAnimationView
    private lateinit var closeIv: AlibabaImageView
    private lateinit var tabContainer: LinearLayout
    /**
     * Not private because AutoPageScrollListener sets its current item.
     */
    lateinit var viewPager: AISearchConditionalSwipeViewPager
    private lateinit var resetTv: TextView
    private lateinit var confirmTv: TextView

    init {

        setContentView(R.layout.ai_search_preference_panel_view)
        // Outside touches and back presses both dismiss, which in turn runs onDismiss.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        setOnDismissListener {
            onDismiss.invoke()
        }
        // Full width, height wrapped to content, pinned to the bottom, dim 0.3, transparent window
        // so only the layout's own background shows.
        window?.apply {
            setGravity(Gravity.BOTTOM)
            val layoutParams = attributes
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            setDimAmount(0.3F)
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes = layoutParams
        }

        titleTv = findViewById(R.id.ai_preference_panel_title_tv)
        titleIconLottie = findViewById(R.id.ai_preference_panel_title_icon_lottie)
        closeIv = findViewById(R.id.ai_preference_panel_close_iv)
        tabContainer = findViewById(R.id.ai_preference_panel_tab_container)
        viewPager = findViewById(R.id.ai_preference_panel_vp)
        resetTv = findViewById(R.id.ai_preference_reset_tv)
        confirmTv = findViewById(R.id.ai_preference_confirm_tv)

        closeIv.setOnClickListener {
            dismiss()
        }

        resetTv.setOnClickListener {
            cleanData()
            // An empty list makes initViewPager return early, leaving no headers because cleanData
            // already removed them.
            this.tabModelList = AISearchPreferenceTabCache.get() ?: mutableListOf()
            initViewPager(this.tabModelList)
        }

        // confirm runs before dismiss, so onConfirmClick fires before onDismiss.
        confirmTv.setOnClickListener {
            confirm()
            dismiss()
        }

    }

    /**
     * Must run before initViewPager, or new tab headers would be appended after the old ones.
     */
    private fun cleanData() {
        if (barClickItem?.selected == "true") {
            barClickItem?.selected = "false"
        }
        tabContainer.removeAllViews()
        tagsChangeListMap.clear()
        weightsChangeList.clear()
    }

    private fun confirm() {
        // With nothing changed there is no callback and no tracking, though the click handler
        // still closes the dialog.
        if (tagsChangeListMap.isEmpty() && weightsChangeList.isEmpty()) {
            return
        }
        val reqParams = AISearchPreferencePanelConfirmModel()
        reqParams.weightConfig = weightsChangeList
        reqParams.tagChoices = ArrayList()
        val tagChoices = ArrayList<AISearchPreferencePanelTagConfirmModel>()

        for ((key, value) in tagsChangeListMap) {
            val model = AISearchPreferencePanelTagConfirmModel()
            model.title = key
            if (value.isNotEmpty()) {
                model.items = value
                tagChoices.add(model)
            }
        }

        // The map can hold group titles whose lists are empty, which the loop drops. For example,
        // one key with an empty list and no weights leaves tagChoices empty and returns here.
        reqParams.tagChoices = tagChoices
        if (reqParams.tagChoices?.isNullOrEmpty() == true
            && reqParams.weightConfig?.isNullOrEmpty() == true
        ) {
            return
        }
        val param = JsonConverter.toJson(reqParams)
        println("dev=> reqParams: $param")

        val displayedList = ListJoiner.joinDisplayed(tabModelList)
        val selectedList = ListJoiner.joinSelected(tabModelList)
        AISearchTrackUtils.trackConfirm(
            pageLifeCycleId,
            keyword,
            displayedList,
            selectedList,
            modeStatus,
            highScoreStatus
        )
        onConfirmClick.invoke(param, tabModelList)
    }

    /**
     * A null config only clears the state. Otherwise the order is: title and icons, parse tabs,
     * expose tracking, cache, preselection, then page building.
     */
    fun updateData(
        config: JSONObject?,
        item: AISearchPreferencePanelChoiceItemModel?,
        mode: String,
        highScore: String
    ) {
        cleanData()
        if (config == null) {
            return
        }
        this.modeStatus = mode
        this.highScoreStatus = highScore
        val panelTitle = config.getString("scorerTitle") ?: "结果打分设置"
        titleTv.text = panelTitle
        val lottieUrl = config.getString("titleIcon")
            ?: "https://cdn.example/lottie/title_icon.json"
        titleIconLottie.apply {
            scaleType = ImageView.ScaleType.FIT_XY
            setAnimationFromUrl(lottieUrl)
            playAnimation()
        }
        val closeIconUrl = config.getString("closeIcon")
            ?: "https://cdn.example/images/close_icon.png"
        imageService.bindImage(
            closeIv,
            closeIconUrl
        )
        // Without a tab list, this returns before caching or building pages, so the header row
        // stays empty.
        val tabListObj = config.getJSONArray("tabList") ?: return
        tabModelList = JsonConverter.parseList(
            tabListObj.toJSONString(),
            AISearchPreferencePanelTabModel::class.java
        )
            ?: ArrayList()

        AISearchTrackUtils.trackExpose(
            pageLifeCycleId,
            keyword,
            ListJoiner.joinDisplayed(tabModelList),
            ListJoiner.joinSelected(tabModelList),
            this.modeStatus,
            this.highScoreStatus
        )

        // Reset reads this list back instead of re-parsing the config.
        AISearchPreferenceTabCache.save(this.tabModelList)

        // Matching is by scorerText, only inside the tab with the given name. The match is
        // recorded under its group title so confirm sends it even if the user changes nothing.
        if (item != null) {
            // Preselect the first matching choice in the preference tab, then stop searching
            run found@{
                tabModelList.forEach {
                    if (it.tabName == "选偏好") {
                        val model =
                            it.dataList ?: return@forEach
                        for (model2 in model) {
                            val list = model2.itemList ?: continue
                            val key = model2.title
                            for (model3 in list) {
                                if (model3.scorerText == item.scorerText) {
                                    model3.selected = "true"
                                    model3.title = model3.scorerText
                                    val items =
                                        tagsChangeListMap.getOrPut(key) {
                                            mutableListOf()
                                        }
                                    items.add(model3)
                                    barClickItem = model3
                                    return@found
                                }
                            }
                        }
                    }
                }
            }
        }
        initViewPager(tabModelList)
    }

    /**
     * The first header starts highlighted to match the page set at the end. A null or empty list
     * returns before the adapter or listener are touched.
     */
    private fun initViewPager(list: List<AISearchPreferencePanelTabModel>?) {
        val views: MutableList<RecyclerView> = ArrayList()
        val size = list?.size ?: 0
        if (size <= 0) {
            return
        }
        for (i in 0 until size) {
            val tabView = AISearchPreferencePanelTabItemView(context)
            tabView.updateColor(i == 0)
            val tabName = list?.get(i)?.tabName ?: ""
            tabView.setText(tabName)
            tabView.setOnClickListener {
                viewPager.setCurrentItem(i)
            }
            // Every header except the last gets a right margin.
            tabContainer.addView(tabView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
            if (i != size - 1) {
                val layoutParams =
                    tabView.layoutParams as ViewGroup.MarginLayoutParams
                layoutParams.rightMargin = DpConstants.tabSpacing()
            }

            val description = list?.get(i)?.description ?: ""

            val rv = RecyclerView(context)
            rv.layoutManager = LinearLayoutManager(rv.context)
            val rvItemList = list?.get(i)?.dataList ?: ArrayList()

            val adapter = PreferenceTabListAdapter(
                tabName,
                description,
                rvItemList,
                tagsChangeListMap,
                weightsChangeList
            )
            rv.adapter = adapter
            rv.overScrollMode = View.OVER_SCROLL_NEVER
            // The last page gets no swipe-to-advance because there is no next page.
            if (i < size - 1) {
                // These per-page flags are captured here and shared with AutoPageScrollListener
                // through Ref holders, so both listeners see the same values.
                var eventActionDownY = 0f
                val autoScrollViewPager = Ref.BooleanRef()
                val hasTouchEnd = Ref.BooleanRef()
                // An upward swipe longer than 120px arms switching to the next tab
                rv.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        event?.let {
                            when (it.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    eventActionDownY = it.y
                                }
                                MotionEvent.ACTION_UP -> {
                                    // A negative delta means the finger moved up. Down at y=500
                                    // and up at 350 gives -150, and abs 150 > 120 arms the switch.
                                    // Up at 450 gives -50, which does not.
                                    val eventActionUpDeltaY = it.y - eventActionDownY
                                    autoScrollViewPager.element =
                                        eventActionUpDeltaY < 0 && abs(it.y - eventActionDownY) > 120F
                                    // A downward swipe clears the bottom flag, so the list must
                                    // settle at its bottom again before an advance can happen.
                                    if (eventActionUpDeltaY > 0) {
                                        hasTouchEnd.element = false
                                    }
                                }
                                else -> {}
                            }
                        }
                        // Returning false lets the RecyclerView still handle scrolling normally.
                        return false
                    }
                })
                rv.addOnScrollListener(AutoPageScrollListener(autoScrollViewPager, hasTouchEnd, this, i))
            }
            views.add(rv)
        }

        tabsViewPagerAdapter = AIPreferenceTabsViewPagerAdapter(context, views)
        viewPager.adapter = tabsViewPagerAdapter
        // Always starts on the first page, matching the first header's highlight.
        viewPager.currentItem = 0
        pageChangeListener?.let { viewPager.removeOnPageChangeListener(it) }
        val listener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The cast relies on tabContainer holding only the header views added above.
            override fun onPageSelected(position: Int) {
                for (j in 0 until tabContainer.childCount) {
                    val childAt = tabContainer.getChildAt(j)
                    (childAt as AISearchPreferencePanelTabItemView).updateColor(j == position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        pageChangeListener = listener
        viewPager.addOnPageChangeListener(listener)

    }

}

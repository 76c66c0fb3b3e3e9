/*
 * A horizontal sort bar shown as a native component: it inflates a layout holding a nested list
 * and rebuilds that list from component data on each onUpdate, optionally starting with a
 * high-score chip and followed by sort beans. It handles item clicks through onClick, which reads
 * each clicked view's tag. When the context is a SearchRenderContext, the constructors look up
 * view models from the host activity and its current fragment, and clicks pass sort choices and
 * high-score toggles to them. Selection state lives on the item objects themselves, so onClick
 * changes them in place and then refreshes the adapter.
 */
package com.alibaba.wireless.aisearch.view.sortbar

import adapter.NestListAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.activity.AISearchResultActivity
import com.alibaba.wireless.aisearch.model.bean.AISearchSortBean
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils
import com.alibaba.wireless.aisearch.viewmodel.AISearchTitleBarViewModel
import com.alibaba.wireless.aisearch.viewmodel.ChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import factory.ChildViewModelArgs
import factory.PageViewModelArgs
import factory.TitleBarViewModelArgs
import androidx.lifecycle.ViewModelProvider as ViewModelProviderFactory

class AISearchSortBarView : FrameLayout, INativeComponent, View.OnClickListener {
    private lateinit var mListView: AISearchNestListView
    private lateinit var container: ConstraintLayout
    /**
     * Holds two kinds of item: the highScoreFilter JSONObject and AISearchSortBean instances.
     * onClick changes these same objects, and the adapter is given a copied list that still points
     * at the same item objects.
     */
    private val dataList: MutableList<Any> = mutableListOf()
    private lateinit var mAdapter: NestListAdapter
    private var parentViewModel: ParentViewModel? = null
    private var childViewModel: ChildViewModel? = null
    private var filterViewModel: AISearchTitleBarViewModel? = null
    /**
     * Nullable because onUpdate assigns data?.getBoolean, which gives null when the component has
     * no data. Every check uses == true, so null counts as false.
     */
    private var showHighScore: Boolean? = false
    /**
     * One chip object reused across updates; onUpdate resets its "selected" key to false whenever
     * the chip is shown.
     */
    private var highScoreFilter: JSONObject = JSONObject()
    /**
     * Stays empty unless the context is a SearchRenderContext; it is only passed to the tracking
     * calls.
     */
    private var keyword: String = ""

    constructor(context: Context) : super(context) {
        // With attachToRoot set to true, inflate returns this frame layout, so the lookups below
        // search the inflated children. initWithUnit must run after them because it reads their
        // layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.ai_search_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()
        mAdapter = NestListAdapter(this)
        mListView.adapter = mAdapter
        val context = context
        // Only this branch resolves view models; otherwise all three stay null and clicks change
        // local selection only. The cast below throws ClassCastException if the base context is
        // not an AISearchResultActivity.
        if (context is SearchRenderContext) {
            val baseContext = context.baseContext
            val activity = baseContext as AISearchResultActivity
            val filterModel = FilterModelParser().parse(activity.intent)
            keyword = filterModel.keywords
            // ViewModelProvider returns the existing instance from the activity's store if one is
            // there, so the factory args are used only when it is first created.
            parentViewModel =
                ViewModelProviderFactory(activity, PageViewModelArgs(filterModel, null))[ParentViewModel::class.java]
            val f = activity.currentFragment
            // Scoped to the current fragment and null when there is none. parentViewModel has just
            // been assigned above.
            childViewModel = f?.run {
                ViewModelProviderFactory(
                    this, ChildViewModelArgs(
                        parentViewModel!!,
                        pageType = "",
                        pageModel = FilterModel()
                    )
                )[ChildViewModel::class.java]
            }
            filterViewModel =
                ViewModelProviderFactory(activity, TitleBarViewModelArgs(filterModel))[AISearchTitleBarViewModel::class.java]
        }
    }

    /**
     * Same setup as the single-argument constructor, for inflation from XML attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_search_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()
        mAdapter = NestListAdapter(this)
        mListView.adapter = mAdapter
        val context = context
        if (context is SearchRenderContext) {
            val baseContext = context.baseContext
            val activity = baseContext as AISearchResultActivity
            val filterModel = FilterModelParser().parse(activity.intent)
            keyword = filterModel.keywords
            parentViewModel =
                ViewModelProviderFactory(activity, PageViewModelArgs(filterModel, null))[ParentViewModel::class.java]
            val f = activity.currentFragment
            childViewModel = f?.run {
                ViewModelProviderFactory(
                    this, ChildViewModelArgs(
                        parentViewModel!!,
                        pageType = "",
                        pageModel = FilterModel()
                    )
                )[ChildViewModel::class.java]
            }
            filterViewModel =
                ViewModelProviderFactory(activity, TitleBarViewModelArgs(filterModel))[AISearchTitleBarViewModel::class.java]
        }
    }

    /**
     * Same setup again, with a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_search_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()
        mAdapter = NestListAdapter(this)
        mListView.adapter = mAdapter
        val context = context
        if (context is SearchRenderContext) {
            val baseContext = context.baseContext
            val activity = baseContext as AISearchResultActivity
            val filterModel = FilterModelParser().parse(activity.intent)
            keyword = filterModel.keywords
            parentViewModel =
                ViewModelProviderFactory(activity, PageViewModelArgs(filterModel, null))[ParentViewModel::class.java]
            val f = activity.currentFragment
            childViewModel = f?.run {
                ViewModelProviderFactory(
                    this, ChildViewModelArgs(
                        parentViewModel!!,
                        pageType = "",
                        pageModel = FilterModel()
                    )
                )[ChildViewModel::class.java]
            }
            filterViewModel =
                ViewModelProviderFactory(activity, TitleBarViewModelArgs(filterModel))[AISearchTitleBarViewModel::class.java]
        }
    }

    private fun initWithUnit() {
        // Sizes the bar and list from DpConstants. The cast expects MarginLayoutParams, which the
        // layout's parent supplies.
        container.layoutParams.height = DpConstants.sortBarHeight()
        mListView.layoutParams.height = DpConstants.sortListHeight()
        mListView.layoutParams.run {
            val mlp = this as ViewGroup.MarginLayoutParams
            mlp.leftMargin = DpConstants.startMargin()
            mlp.rightMargin = DpConstants.edgeMargin()
        }
    }

    override fun onClick(v: View?) {
        val tag = v?.tag ?: return
        when (tag) {
            is AISearchSortBean -> {
                // Each price click flips the direction, always leaves price selected and clears
                // every other bean. For example, a descending price clicked again becomes
                // ascending and stays selected.
                if (tag.sortType == "price") {
                    //如果点击的是价格排序,切换顺序/倒序,需要取消高分优品的选中状态
                    tag.descendOrder = !tag.descendOrder
                    tag.selected = true
                    dataList.forEach {
                        if (it is AISearchSortBean) {
                            it.selected = it == tag
                        }
                    }
                    // Only the local chip flag is cleared here; highScoreSelectChange and
                    // highScoreFlag are not updated on this path.
                    if (showHighScore == true && highScoreFilter["selected"] == true) {
                        highScoreFilter["selected"] = false
                    }
                    sortItemSelectChange(tag)
                } else if (tag.sortType == "normal") {
                    // Clicking a "normal" item that is already selected changes nothing, though
                    // the adapter is still refreshed.
                    if (!tag.selected) {
                        dataList.forEach {
                            if (it is AISearchSortBean) {
                                it.selected = it == tag
                            }
                        }
                        sortItemSelectChange(tag)
                    }
                } else {
                    // Any other sort type works as a toggle. Deselecting it hands the selection
                    // back to every "normal" bean and applies each one.
                    if (tag.selected) {
                        //当前item处于selected为true时,需要将其他的normal选中
                        tag.selected = false
                        dataList.forEach {
                            if (it is AISearchSortBean && it.sortType == "normal") {
                                it.selected = true
                                sortItemSelectChange(it)
                            }
                        }
                    } else {
                        dataList.forEach {
                            if (it is AISearchSortBean) {
                                it.selected = it == tag
                            }
                        }
                        sortItemSelectChange(tag)
                    }
                    // Choosing or dropping any non-price, non-normal sort also turns the
                    // high-score chip off locally.
                    if (showHighScore == true && highScoreFilter["selected"] == true) {
                        highScoreFilter["selected"] = false
                    }
                }
            }

            is JSONObject -> {
                // getBoolean can return null for a missing key, so the comparison uses == true.
                // Turning the chip on moves bean selection back to "normal" without calling
                // applySort.
                if (tag.getBoolean("selected") == true) {
                    tag["selected"] = false
                } else {
                    tag["selected"] = true
                    dataList.forEach {
                        if (it is AISearchSortBean) {
                            it.selected = it.sortType == "normal"
                        }
                    }
                }
                AISearchTrackUtils.trackHighScoreClick(
                    parentViewModel?.pageLifecycleId,
                    keyword
                )
                // The key has just been set in both branches, so this reads the new value.
                highScoreSelectChange(tag.getBoolean("selected"), "normal")
                // Mirrors the chip state as "1" or "0"; no change when no fragment existed at
                // construction.
                childViewModel?.highScoreFlag =
                    if (tag.getBoolean("selected") == true) "1" else "0"
            }
        }
        // Runs for any non-null tag, even one of neither type; a null view or tag returns early
        // without a refresh.
        mAdapter.refresh()
    }


    /**
     * Rebuilds the list from scratch. For example, showHighScoreFilter true with three sort
     * entries gives [chip, bean1, bean2, bean3], while false gives just the three beans.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val data = component.data
        showHighScore = data?.getBoolean("showHighScoreFilter")
        dataList.clear()
        if (showHighScore == true) {
            // When the chip is shown, the left margin switches from startMargin to edgeMargin.
            mListView.layoutParams.run {
                val margin = this as ViewGroup.MarginLayoutParams
                margin.leftMargin = DpConstants.edgeMargin()
            }
            highScoreFilter["selected"] = false
            // dataList is cleared at the start of each onUpdate call, so the chip is added once,
            // ahead of the sort beans.
            dataList.add(highScoreFilter)
            AISearchTrackUtils.trackHighScoreExposure(
                parentViewModel?.pageLifecycleId,
                keyword
            )
        }
        // If the array is missing, toString on null gives the text "null". When parseArr returns
        // null, the ?.let adds nothing, so only the chip, if any, remains.
        JsonConverter.parseArr(
            data?.getJSONArray("aiSearchSortList").toString(),
            AISearchSortBean::class.java
        )?.let { dataList.addAll(it) }
        mAdapter.setData(dataList.toList())
    }


    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

    companion object {
        const val COMPONENT_TYPE = "ai_search_sort_component"
    }

    /**
     * Does nothing when filterViewModel is null, which is the case outside a SearchRenderContext.
     */
    fun sortItemSelectChange(selectSortItem: AISearchSortBean) {
        filterViewModel?.applySort(selectSortItem)
    }

    /**
     * Passes the arguments to updateSortType in the order sortType, then selected.
     */
    fun highScoreSelectChange(selected: Boolean, sortType: String) {
        filterViewModel?.updateSortType(sortType, selected)
    }
}

/*
 * Renders a horizontal bar for AI search results with an optional high-score filter chip followed
 * by sort items, and passes selection changes to a title view model. onUpdate rebuilds dataList
 * from the component's JSON. onClick changes selection flags on those same item objects in place,
 * calls the view model, then redraws the adapter. Each constructor inflates one layout, sets fixed
 * sizes and attaches the adapter. When the context is a SearchRenderContext, the constructor also
 * reads the keyword and view models from the hosting activity; otherwise the view models stay null
 * and clicks only update the UI.
 */
package com.alibaba.wireless.aisearch.view.cot.sort

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.view.cot.AICOTTrackHelper
import com.alibaba.wireless.aisearch.view.cot.adapter.AICOTSortBarAdapter
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModel
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModelFactory
import com.alibaba.wireless.aisearch.viewmodel.AIParentViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.SafeJSON
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.tab.SearchNestListView
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider

/**
 * The view is its own click listener, handed to the adapter; the clicked view's tag tells which
 * kind of item was tapped.
 */
class AICOTSortBarView : FrameLayout, INativeComponent, View.OnClickListener {

    private var container: ConstraintLayout
    private var mListView: SearchNestListView
    private var mAdapter: AICOTSortBarAdapter

    /**
     * Holds the optional chip (a JSONObject) first, then SortBean entries. The adapter gets a
     * toList copy of the list, but the elements are the same objects, so onClick's flag changes
     * show up after notifyDataSetChanged.
     */
    private val dataList = mutableListOf<Any>()
    /**
     * Nullable because JSONObject.getBoolean yields null for a missing key; every check uses ==
     * true, so null counts as false.
     */
    private var showHighScore: Boolean? = false
    /**
     * One chip object reused across every update; only its "selected" key is ever written here.
     */
    private var highScoreFilter: JSONObject = JSONObject()
    private var parentViewModel: AIParentViewModel? = null
    private var filterViewModel: AISearchTitleViewModel? = null
    private var keyword: String = ""

    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_cot_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()

        mAdapter = AICOTSortBarAdapter(onClickListener = this)
        mListView.setAdapter(mAdapter)
        if (context is SearchRenderContext) {
            // A SearchRenderContext must wrap an AISearchResultActivity here, or this cast throws.
            val aiSearchActivity: AISearchResultActivity = context.baseContext as AISearchResultActivity
            val requestParam = RequestParamProvider().getRequestParam(aiSearchActivity.intent)
            keyword = requestParam.keywords

            // Both lookups are scoped to the activity, so they return the instances that the
            // activity's other users of the same classes share.
            parentViewModel = ViewModelProvider(aiSearchActivity, ParentViewModelFactory(requestParam))[AIParentViewModel::class.java]
            filterViewModel = SearchViewModelProvider(aiSearchActivity, AISearchTitleViewModelFactory(requestParam))[AISearchTitleViewModel::class.java]
        }
    }
    /**
     * Repeats the single-argument constructor's setup line for line; a change to one constructor
     * has to be made in all three.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_cot_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()

        mAdapter = AICOTSortBarAdapter(onClickListener = this)
        mListView.setAdapter(mAdapter)

        if (context is SearchRenderContext) {
            val aiSearchActivity: AISearchResultActivity = context.baseContext as AISearchResultActivity
            val requestParam = RequestParamProvider().getRequestParam(aiSearchActivity.intent)
            keyword = requestParam.keywords

            parentViewModel = ViewModelProvider(aiSearchActivity, ParentViewModelFactory(requestParam))[AIParentViewModel::class.java]
            filterViewModel = SearchViewModelProvider(aiSearchActivity, AISearchTitleViewModelFactory(requestParam))[AISearchTitleViewModel::class.java]
        }
    }
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(R.layout.ai_cot_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()

        mAdapter = AICOTSortBarAdapter(onClickListener = this)
        mListView.setAdapter(mAdapter)
        if (context is SearchRenderContext) {
            val aiSearchActivity: AISearchResultActivity = context.baseContext as AISearchResultActivity
            val requestParam = RequestParamProvider().getRequestParam(aiSearchActivity.intent)
            keyword = requestParam.keywords

            parentViewModel = ViewModelProvider(aiSearchActivity, ParentViewModelFactory(requestParam))[AIParentViewModel::class.java]
            filterViewModel = SearchViewModelProvider(aiSearchActivity, AISearchTitleViewModelFactory(requestParam))[AISearchTitleViewModel::class.java]
        }
    }

    /**
     * Must run after both findViewById calls. It assumes the inflated list's layoutParams are
     * MarginLayoutParams; the values are pixel sizes from DpConstants.
     */
    private fun initWithUnit() {
        container.layoutParams.height = DpConstants.dp40

        mListView.layoutParams.height = DpConstants.dp39
        (mListView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = DpConstants.dp12
            rightMargin = DpConstants.dp12
        }
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        val data = component.data
        // Read again on every update, so the chip can appear or disappear between updates.
        showHighScore = data?.getBoolean("showHighScoreFilter")
        dataList.clear()
        if (showHighScore == true) {
            (mListView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.dp6
            // Resets the chip to unselected each time it is shown, so an earlier selection does
            // not carry over into new data.
            highScoreFilter["selected"] = false
            // highScoreFilter is one shared object; dataList is cleared at the start of each
            // onUpdate call, so the chip is added once, ahead of the sort items.
            dataList.add(highScoreFilter)
            AICOTTrackHelper.highScoreExpose(parentViewModel?.pageLifecycleId, keyword)
        }
        // If the key is absent, toString of the null array gives "null"; the null-safe let below
        // then adds nothing, and only the chip, if any, reaches the adapter.
        val aiSearchSortList = data?.getJSONArray("aiSearchSortList")
        val sortDataList = SafeJSON.parseArray(aiSearchSortList.toString(), SortBean::class.java)
        sortDataList?.let {
            dataList.addAll(it)
        }
        mAdapter.updateData(dataList.toList())
    }

    override fun onClick(view: View?) {
        val tag = view?.tag ?: return

        if (tag is SortBean) {
            val selectItem = tag as SortBean
            // Tapping price always selects it alone and flips descendOrder. For example, two taps
            // take descendOrder from false to true and back to false, and price stays selected
            // both times. Any selected chip is cleared.
            if (selectItem.sortType == "price") {
                selectItem.descendOrder = !selectItem.descendOrder
                selectItem.selected = true
                dataList.forEach{
                    if (it is SortBean) {
                        it.selected = it == tag
                    }
                }
                if (showHighScore == true && highScoreFilter["selected"] == true) {
                    highScoreFilter["selected"] = false
                }
                sortItemSelectChange(selectItem)
            } else if (selectItem.sortType == "normal") {
                // Tapping an already selected "normal" item changes nothing and sends nothing to
                // the view model; it only redraws.
                if (selectItem.selected == false) {
                    dataList.forEach{
                        if (it is SortBean) {
                            it.selected = it == tag
                        }
                    }
                    sortItemSelectChange(selectItem)
                }
            } else {
                // Any other sort type toggles. Deselecting it falls back to every "normal" item,
                // and each one is sent to the view model. Selecting it makes it the only selected
                // SortBean.
                if (selectItem.selected == true) {
                    selectItem.selected = false
                    dataList.forEach {
                        if (it is SortBean) {
                            if (it.sortType == "normal") {
                                it.selected = true
                                sortItemSelectChange(it)
                            }
                        }
                    }
                } else {
                    dataList.forEach{
                        if (it is SortBean) {
                            it.selected = it == tag
                        }
                    }
                    sortItemSelectChange(selectItem)
                }
                if (showHighScore == true && highScoreFilter["selected"] == true) {
                    highScoreFilter["selected"] = false
                }
            }
        } else if (tag is JSONObject) {
            // Turning the chip on resets the sort items so that only "normal" ones are selected.
            // Turning it off leaves the sort selection as it was.
            val selectItem = tag as JSONObject
            if (selectItem.getBoolean("selected") == true) {
                selectItem["selected"] = false
            } else {
                selectItem["selected"] = true
                dataList.forEach {
                    if (it is SortBean) {
                        it.selected = it.sortType == "normal"
                    }
                }
            }
            AICOTTrackHelper.highScoreClick(parentViewModel?.pageLifecycleId ?: null, keyword)
            // The "selected" key was set just above, so getBoolean is non-null here. The view
            // model always receives "normal" with the chip's new state.
            highScoreSelectChange(selectItem.getBoolean("selected"), "normal")
        }
        // Redraws every row, because one tap can change the flags of several items and the chip.
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Does nothing when filterViewModel is null, that is, outside a SearchRenderContext.
     */
    fun sortItemSelectChange(selectSortItem: SortBean) {
        filterViewModel?.applySortBean(selectSortItem)
    }

    /**
     * The parameter shadows the showHighScore field; only the argument is forwarded, and the field
     * is left untouched.
     */
    fun highScoreSelectChange(showHighScore: Boolean, sortType: String) {
        filterViewModel?.applySortType(sortType, showHighScore)
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    companion object {
        const val COMPONENT_TYPE = "ai_search_sort_component"
    }
}

/*
 * Shows a horizontal sort bar on the AI search results page, with an optional high-score toggle
 * followed by sort options, and passes the user's choices on to view models. Each constructor
 * inflates and sizes the layout and wires an adapter whose clicks come back to onClick. When the
 * view is hosted in a SearchRenderContext, the constructor also fetches parent, child and title
 * view models from the activity and its current fragment. onUpdate rebuilds the shared dataList
 * from component data, and onClick changes selection flags on those same item objects, forwards
 * the chosen sort and asks the adapter to redraw.
 */
package com.alibaba.wireless.aisearch.view.sort

import com.alibaba.wireless.aisearch.view.sort.adapter.AICOTSortBarAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.sortbar.AISearchNestListView
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModel
import com.alibaba.wireless.aisearch.view.title.AISearchTitleViewModelFactory
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.repository.dto.SortBean
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory as FilterModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider as FragmentViewModelFactory
import tracking.SortTracker
import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel

class AICOTSortBarView : FrameLayout, INativeComponent,
    View.OnClickListener {
    companion object {
        const val COMPONENT_TYPE = "ai_search_sort_component"
    }

    /**
     * Holds at most one JSONObject, the high-score toggle, at the front, followed by SortBean
     * entries. onClick tells the two kinds apart by runtime type.
     */
    private val dataList: ArrayList<Any> = ArrayList<Any>()

    /**
     * Nullable because it takes the result of data?.getBoolean, which is null when the data or the
     * key is absent. Every check compares with == true, so null behaves like false.
     */
    private var showHighScore: Boolean? = false
    /**
     * The same object is reused across updates and is keyed only by "selected". onUpdate sets it
     * back to false each time it is shown.
     */
    private var highScoreFilter: JSONObject = JSONObject()
    private var keyword = ""
    private var parentViewModel: ParentViewModel? = null
    private var childViewModel: AIChildViewModel? = null
    private var filterViewModel: AISearchTitleViewModel? = null

    private lateinit var container: ConstraintLayout
    private lateinit var mListView: AISearchNestListView
    private lateinit var mAdapter: AICOTSortBarAdapter

    /**
     * All three constructors run the same body, so a change to one must be copied to the others.
     * Precondition: inside a SearchRenderContext, the base context must be an
     * AISearchResultActivity, otherwise the cast throws.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        // This must come after both findViewById calls, because initWithUnit edits their layout
        // params in place.
        initWithUnit()
        // Passing this as the listener routes every item click to onClick below.
        mAdapter = AICOTSortBarAdapter(onClickListener = this)
        mListView.adapter = mAdapter
        if (getContext() is SearchRenderContext) {
            val context = (getContext() as SearchRenderContext).baseContext as AISearchResultActivity
            val filterModel = RequestParamProvider().getRequestParam(context.intent)
            keyword = filterModel.keywords
            // The view model is scoped to the activity's viewModelStore, so it is the same
            // instance that other users of that store get.
            parentViewModel = ViewModelProvider(
                context.viewModelStore,
                FilterModelFactory(filterModel)
            ).get(ParentViewModel::class.java)
            val fragment: Fragment? = context.getCurrentFragment()
            // childViewModel stays null when the activity has no current fragment, and the
            // high-score status update in onClick is then skipped.
            childViewModel = fragment?.let {
                val childModel: FilterManager.FilterModel = FilterManager.FilterModel()
                // The !! holds here because parentViewModel was assigned just above.
                val myChildFactory = ChildViewModelFactory(parentViewModel!!, "", childModel)
                FragmentViewModelFactory(it, myChildFactory).get(AIChildViewModel::class.java)
            }
            // 设置titleModel，用来反向修改筛选
            val titleModelFactory = AISearchTitleViewModelFactory(filterModel)
            filterViewModel =
                FragmentViewModelFactory(context, titleModelFactory).get(AISearchTitleViewModel::class.java)
        }
    }

    /**
     * Same body as the one-argument constructor.
     */
    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()
        mAdapter = AICOTSortBarAdapter(onClickListener = this)
        mListView.adapter = mAdapter
        if (getContext() is SearchRenderContext) {
            val context = (getContext() as SearchRenderContext).baseContext as AISearchResultActivity
            val filterModel = RequestParamProvider().getRequestParam(context.intent)
            keyword = filterModel.keywords
            parentViewModel = ViewModelProvider(
                context.viewModelStore,
                FilterModelFactory(filterModel)
            ).get(ParentViewModel::class.java)
            val fragment: Fragment? = context.getCurrentFragment()
            childViewModel = fragment?.let {
                val childModel: FilterManager.FilterModel = FilterManager.FilterModel()
                val myChildFactory = ChildViewModelFactory(parentViewModel!!, "", childModel)
                FragmentViewModelFactory(it, myChildFactory).get(AIChildViewModel::class.java)
            }
            // 设置titleModel，用来反向修改筛选
            val titleModelFactory = AISearchTitleViewModelFactory(filterModel)
            filterViewModel =
                FragmentViewModelFactory(context, titleModelFactory).get(AISearchTitleViewModel::class.java)
        }
    }

    /**
     * Same body as the one-argument constructor.
     */
    constructor(context: Context, attr: AttributeSet?, style: Int) : super(context, attr, style) {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.ai_cot_sort_bar, this, true)
        container = view.findViewById(R.id.ai_sort_bar_container)
        mListView = view.findViewById(R.id.high_score_nestList)
        initWithUnit()
        mAdapter = AICOTSortBarAdapter(onClickListener = this)
        mListView.adapter = mAdapter
        if (getContext() is SearchRenderContext) {
            val context = (getContext() as SearchRenderContext).baseContext as AISearchResultActivity
            val filterModel = RequestParamProvider().getRequestParam(context.intent)
            keyword = filterModel.keywords
            parentViewModel = ViewModelProvider(
                context.viewModelStore,
                FilterModelFactory(filterModel)
            ).get(ParentViewModel::class.java)
            val fragment: Fragment? = context.getCurrentFragment()
            childViewModel = fragment?.let {
                val childModel: FilterManager.FilterModel = FilterManager.FilterModel()
                val myChildFactory = ChildViewModelFactory(parentViewModel!!, "", childModel)
                FragmentViewModelFactory(it, myChildFactory).get(AIChildViewModel::class.java)
            }
            // 设置titleModel，用来反向修改筛选
            val titleModelFactory = AISearchTitleViewModelFactory(filterModel)
            filterViewModel =
                FragmentViewModelFactory(context, titleModelFactory).get(AISearchTitleViewModel::class.java)
        }
    }

    private fun initWithUnit() {
        // Heights and margins come from DpConstants and are written into the existing params
        // without calling requestLayout. That works because this runs in the constructor, before
        // the first layout pass.
        container.layoutParams.height = DpConstants.sortBarHeight()
        mListView.layoutParams.height = DpConstants.sortListHeight()
        val nestListMarginLayoutParams = mListView.layoutParams as MarginLayoutParams
        nestListMarginLayoutParams.leftMargin = DpConstants.listLeftMargin()
        nestListMarginLayoutParams.rightMargin = DpConstants.listRightMargin()
    }

    /**
     * Does nothing when the view was not built in a SearchRenderContext, since filterViewModel is
     * then null.
     */
    fun sortItemSelectChange(sortInfo: SortBean) {
        filterViewModel?.applySortBean(sortInfo)
    }

    /**
     * onClick always passes "normal" as sortType. Only the selected flag varies.
     */
    fun highScoreSelectChange(selected: Boolean, sortType: String) {
        filterViewModel?.applySortType(sortType, selected)
    }

    /**
     * Rebuilds the whole list on every update, so selections made by clicks are replaced by
     * whatever the component data says.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        val data = component.data
        val showHighScoreFilter = data?.getBoolean("showHighScoreFilter")
        showHighScore = showHighScoreFilter
        dataList.clear()
        if (showHighScoreFilter == true) {
            // While the toggle is shown, the list's left margin takes the right-margin value
            // instead of the value set in initWithUnit.
            mListView.layoutParams.let {
                (it as MarginLayoutParams).leftMargin = DpConstants.listRightMargin()
            }
            // The toggle always starts unselected after an update, whatever its state was before.
            highScoreFilter.put("selected", false)
            dataList.add(highScoreFilter)
            //埋点
            SortTracker.trackHighScoreExpose(parentViewModel?.pageLifecycleId, keyword)
        }
        // When the data or the key is missing, sortList is null and sortList.toString() gives the
        // text "null". A null parse result then adds no sort items.
        val sortList = data?.getJSONArray("aiSearchSortList")
        val aiSearchSortList = JsonConverter.parseArray(sortList.toString(), SortBean::class.java)
        if (aiSearchSortList != null) {
            dataList.addAll(aiSearchSortList)
        }
        // toList hands the adapter a snapshot, so later additions to dataList do not reach it
        // until the next updateData. Selection flags still reach it, because the items are the same
        // objects.
        mAdapter.updateData(dataList.toList())
    }

    override fun onClick(view: View?) {
        // The adapter's item views carry their data item as the tag. A click on a view with no tag
        // returns without any change.
        val itemData = view?.tag ?: return
        if (itemData is SortBean) {
            // A price click flips the order on every click, even when price is already selected.
            // For example, descendOrder false becomes true on the first click and false again on
            // the second.
            if (itemData.sortType == "price") {
                itemData.descendOrder = !itemData.descendOrder
                itemData.selected = true
                dataList.forEach { data ->
                    if (data is SortBean) {
                        // Selection follows SortBean equality through ==, not identity.
                        data.selected = data == itemData
                    }
                }
                // Choosing a price sort turns the high-score toggle off locally.
                if (showHighScore == true && highScoreFilter.get("selected") == true) {
                    highScoreFilter.put("selected", false)
                }
                sortItemSelectChange(itemData)
            } else if (itemData.sortType == "normal") {
                // Clicking the "normal" item when it is already selected changes nothing and sends
                // nothing to the view model.
                if (!itemData.selected) {
                    dataList.forEach { data ->
                        if (data is SortBean) {
                            data.selected = data == itemData
                        }
                    }
                    sortItemSelectChange(itemData)
                }
            } else {
                // Any other sortType works as a toggle.
                if (itemData.selected) {
                    // deselecting falls back to the "normal" sort
                    itemData.selected = false
                    dataList.forEach { data ->
                        if (data is SortBean && data.sortType == "normal") {
                            data.selected = true
                            // This runs once for each "normal" bean in the list. If the list has
                            // none, nothing ends up selected and the view model is not called.
                            sortItemSelectChange(data)
                        }
                    }
                } else {
                    dataList.forEach { data ->
                        if (data is SortBean) {
                            data.selected = data == itemData
                        }
                    }
                    sortItemSelectChange(itemData)

                }
                // Whichever way the toggle went, the high-score toggle is cleared locally.
                if (showHighScore == true && highScoreFilter.get("selected") == true) {
                    highScoreFilter.put("selected", false)
                }
            }
        } else if (itemData is JSONObject) {
            // A missing "selected" key reads as null and falls into the else branch, which selects
            // the toggle.
            if (itemData.getBoolean("selected") == true) {
                itemData.put("selected", false)
            } else {
                itemData.put("selected", true)
                dataList.forEach { data ->
                    if (data is SortBean) {
                        // Selecting high score forces the sort items back to "normal" locally. The
                        // title view model hears about this only through applySortType below, not
                        // through applySortBean.
                        data.selected = data.sortType == "normal"
                    }
                }
            }
            //埋点
            SortTracker.trackHighScoreClick(parentViewModel?.pageLifecycleId, keyword)
            highScoreSelectChange(itemData.getBoolean("selected"), "normal")
            // The child view model gets the toggle state as "1" or "0".
            childViewModel?.updateHighScoreStatus(if (itemData.getBoolean("selected") == true) "1" else "0")
        }
        // A redraw is needed because every branch changes the adapter's item objects in place
        // instead of handing it a new list.
        mAdapter.notifyDataChanged()
    }

    /**
     * Nothing is released here. The view models belong to the activity and fragment stores.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
    }

}

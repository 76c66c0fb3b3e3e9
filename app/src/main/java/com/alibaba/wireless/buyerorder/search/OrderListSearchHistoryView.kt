/*
 * Shows the buyer's recent order-search keywords as a tag list and keeps them in a local cache.
 * Construction inflates the layout, registers with EventBus and starts two asynchronous cache
 * reads. One read fills the shown history and falls back to the prefix key when nothing is stored;
 * the other fills a separate all-history state. Parsed results are posted back through Handler_,
 * merged into the states, persisted and rendered. Search-start events from the same activity add
 * the keyword to both states, and the clear icon empties only the shown one. onDestroy must be
 * called to unregister and to stop late callbacks from touching the views.
 */
package com.alibaba.wireless.buyerorder.search

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.buyerorder.activity.OrderListSearchInputActivity
import com.alibaba.wireless.buyerorder.fragment.OrderListSearchInputFragment
import com.alibaba.wireless.buyerorder.fragment.OrderListSpecifySearchInputFragment
import com.alibaba.wireless.buyerorder.service.SearchExposureTracker
import com.alibaba.wireless.buyerorder.util.OrderLog
import com.alibaba.wireless.container.cache.ContainerCacheFacade
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.roc.component.page.PageContext
import com.alibaba.wireless.util.Handler_
import com.taobao.application.common.a_2

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import java.util.ArrayList
import java.util.Collections

class OrderListSearchHistoryView : ConstraintLayout, View.OnClickListener, OrderListSearchTagView.OnClickListener, INativeComponent {

    /**
     * Set once the history exposure has been reported, so onResume reports it at most once per
     * view instance.
     */
    private var analyticsExposed = false

    /**
     * Keywords shown in the tag list, read and written under mHistoryCacheKey.
     */
    private val mHistoryState = OrderSearchKeywordHistoryState()

    /**
     * Keywords kept under CACHE_KEY_ALL. They are never rendered, and the clear icon does not
     * empty them.
     */
    private val mAllHistoryState = OrderSearchKeywordHistoryState()

    private lateinit var mLayoutContainer: View

    private lateinit var mTvTitle: TextView

    private lateinit var mClearView: View

    private lateinit var mTagView: OrderListSearchTagView

    private lateinit var mExposeComponentManager: SearchExposureTracker

    /**
     * Checked by async callbacks and event handlers so nothing updates the views after onDestroy.
     */
    private var mDestroyed = false

    /**
     * Created on first cache access, which is the first read started from initComponent.
     */
    private val mCache by lazy {
        ContainerCacheFacade(CACHE_SUFFIX)
    }

    private var mHistoryCacheKey = ""

    /**
     * Re-reads the state on every access instead of holding a snapshot.
     */
    private val mHistoryKeywords: List<Keyword>
        get() = mHistoryState.getKeywords()

    /**
     * All three constructors run the same steps. The views must be found before initComponent,
     * because setLine and update use mTagView and mLayoutContainer.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        EventBus.getDefault().register(this)
        LayoutInflater.from(context).inflate(R.layout.layout_order_list_search_history, this)
        this.mLayoutContainer = findViewById(R.id.layout_search_history)
        this.mTvTitle = findViewById(R.id.tv_search_history_title)
        this.mClearView = findViewById(R.id.iv_search_history_clear)
        this.mClearView.setOnClickListener(this)
        this.mTagView = findViewById(R.id.view_search_input_history_tags)
        this.mTagView.setTagClickListener(this)
        this.mTagView.setExpandable(true)
        this.mExposeComponentManager = SearchExposureTracker()
        initComponent()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        EventBus.getDefault().register(this)
        LayoutInflater.from(context).inflate(R.layout.layout_order_list_search_history, this)
        this.mLayoutContainer = findViewById(R.id.layout_search_history)
        this.mTvTitle = findViewById(R.id.tv_search_history_title)
        this.mClearView = findViewById(R.id.iv_search_history_clear)
        this.mClearView.setOnClickListener(this)
        this.mTagView = findViewById(R.id.view_search_input_history_tags)
        this.mTagView.setTagClickListener(this)
        this.mTagView.setExpandable(true)
        this.mExposeComponentManager = SearchExposureTracker()
        initComponent()
    }

    constructor(context: Context) : super(context) {
        EventBus.getDefault().register(this)
        LayoutInflater.from(context).inflate(R.layout.layout_order_list_search_history, this)
        this.mLayoutContainer = findViewById(R.id.layout_search_history)
        this.mTvTitle = findViewById(R.id.tv_search_history_title)
        this.mClearView = findViewById(R.id.iv_search_history_clear)
        this.mClearView.setOnClickListener(this)
        this.mTagView = findViewById(R.id.view_search_input_history_tags)
        this.mTagView.setTagClickListener(this)
        this.mTagView.setExpandable(true)
        this.mExposeComponentManager = SearchExposureTracker()
        initComponent()
    }

    /**
     * Runs on the posted callback. Nothing is saved or redrawn unless mergeCached reports a
     * change. onResume is also called here, so the exposure is tracked once loaded keywords
     * arrive.
     */
    private fun applyHistory(keywords: List<Keyword>) {
        if (mHistoryState.mergeCached(keywords)) {
            saveHistory()
            if (!mDestroyed) {
                update()
                onResume()
            }
        }
    }

    /**
     * Empties only the shown history and persists that. update then hides the container, because
     * the list is now empty.
     */
    private fun clear() {
        mHistoryState.clear()
        saveHistory()
        update()
    }

    private fun loadAllHistory() {
        readKeywordsAsync(CACHE_KEY_ALL) {
            // A null read becomes an empty list. Persisting follows only when the merge reports a
            // change.
            if (mAllHistoryState.mergeCached(it ?: emptyList())) {
                persistHistory(CACHE_KEY_ALL, mAllHistoryState)
            }
        }
    }

    private fun loadHistory() {
        readKeywordsAsync(mHistoryCacheKey) { keywords ->
            if (mHistoryState.getMerged()) return@readKeywordsAsync

            // nothing stored under the current key: fall back to the prefix key
            keywords?.let {
                // A null result (no value, a parse failure or a read failure) triggers a second
                // read under CACHE_KEY_PREFIX, whose null result is merged as an empty list.
                applyHistory(it)
            } ?: readKeywordsAsync(CACHE_KEY_PREFIX) { oldKeywords ->
                applyHistory(oldKeywords ?: emptyList())
            }
        }
    }

    private fun onHistoryRead(function: (List<Keyword>?) -> Unit, key: String, value: Any?) {
        val keywords: List<Keyword>? = try {
            // A non-String value becomes null through the safe cast. Entries that are null or have
            // empty text are dropped, and only the first MAX_HISTORY_KEYWORDS (20) remain. For
            // example, 25 stored items with 2 blank ones keep the first 20 of the remaining 23.
            JSON.parseArray(value as? String, Keyword::class.java)
                ?.filter { it != null && !it.text.isNullOrEmpty() }
                ?.take(MAX_HISTORY_KEYWORDS)
        } catch (e: Exception) {
            OrderLog.logWarning(TAG, "Parse history cache failed: ${e.message}", null)
            null
        }

        // The callback is always delivered through Handler_, including after a parse failure,
        // where it receives null.
        Handler_.getInstance().postTask {
            notifyHistoryList(function, keywords)
        }
    }

    private fun notifyHistoryList(function: (List<Keyword>?) -> Unit, it: List<Keyword>?) {
        function(it)
    }

    private fun notifyEmptyHistory(function: (List<Keyword>?) -> Unit) {
        function(null)
    }

    private fun persistHistory(key: String, state: OrderSearchKeywordHistoryState) {
        // Does nothing until the state reports it is merged, so an unfinished load never
        // overwrites stored history.
        if (!state.getMerged()) return

        try {
            mCache.putObjectAsync(key, JSON.toJSONString(state.getKeywords()))
        } catch (e: Exception) {
            OrderLog.logWarning(TAG, "Write history cache failed: ${e.message}", null)
        }
    }

    private fun readKeywordsAsync(key: String, function: (List<Keyword>?) -> Unit) {
        try {
            mCache.getObjectAsync<Any>(key) { cacheKey, value ->
                onHistoryRead(function, cacheKey, value)
            }
        } catch (e: Exception) {
            OrderLog.logWarning(TAG, "Read history cache failed: ${e.message}", null)
            // A read that throws synchronously still answers the callback with null, so
            // loadHistory moves on to its fallback read.
            Handler_.getInstance().postTask {
                notifyEmptyHistory(function)
            }
        }
    }

    private fun onSearch(keyword: Keyword?) {
        keyword?.let(mHistoryState::add)
    }

    private fun saveAllHistory(keyword: Keyword?) {
        // A null keyword empties the all-history state. Either way, the state is then persisted.
        if (keyword == null) {
            mAllHistoryState.clear()
        } else {
            mAllHistoryState.add(keyword)
        }
        persistHistory(CACHE_KEY_ALL, mAllHistoryState)
    }

    private fun saveHistory() {
        persistHistory(mHistoryCacheKey, mHistoryState)
    }

    private fun update() {
        if (mHistoryKeywords.size > 0) {
            mLayoutContainer.visibility = View.VISIBLE
            // Renders a reversed copy and leaves the state untouched: a state of [a, b, c] shows
            // as c, b, a.
            val words: List<Keyword> = ArrayList<Keyword>(mHistoryKeywords.size).apply {
                addAll(mHistoryKeywords)
                Collections.reverse(this)
            }
            mTagView.setWord(words)
        } else {
            mLayoutContainer.visibility = View.GONE
        }
    }

    fun exposeNativeComponent() {
        if (mHistoryKeywords.size > 0) {
            mExposeComponentManager.trackSearchHistoryExpose()
        }
    }

    /**
     * Unwraps a PageContext to its base context. When that is not an Activity, returns whatever
     * a_2.f() gives, which may be null.
     */
    val activity: Activity?
        get() {
            val context = context
            var baseContext = context
            if (context is PageContext) {
                baseContext = context.baseContext
            }
            if (baseContext is Activity) {
                return baseContext
            }
            return if (a_2.f() != null) a_2.f() else null
        }

    fun initComponent() {
        // The title reads "Search history". setLine passes minimum 1 and maximum 3 lines to the
        // tag view.
        setTitle("历史搜索")
        setLine(1, 3);
        update()
        loadHistory()
        loadAllHistory()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_search_history_clear) {
            // Only an OrderListSearchInputActivity gets a delete click tracked, once for each
            // visible fragment of the two known input types.
            when (val activity = activity) {
                is OrderListSearchInputActivity -> {
                    val searchInputFragments = activity.supportFragmentManager?.fragments
                    searchInputFragments?.forEach {
                        if (it.isVisible) {
                            when (it) {
                                is OrderListSearchInputFragment -> {
                                    OrderListSearchInputFragment.trackSearchClick("search_history", "delete")
                                }

                                is OrderListSpecifySearchInputFragment -> {
                                    val holdTabName = it.searchType ?: ""
                                    OrderListSpecifySearchInputFragment.trackSearchClick("search_history", "delete", holdTabName)
                                }

                                else -> {}
                            }
                        }
                    }
                }

                else -> {}
            }
            // Runs before clear, while mHistoryKeywords still holds the old entries.
            onEvent(CLEAR, mHistoryKeywords)
            clear()
        }
    }

    fun onDestroy() {
        mDestroyed = true
        // The check avoids unregistering twice when both onDestroy overloads run.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe
    fun onEvent(searchEvent: SearchKeywordParams) {
        if (mDestroyed) {
            return
        }
        // Only events whose activityHash matches this view's activity, whose source is
        // "SEARCH_START" and whose keyword is non-empty are recorded. A null activity ignores all
        // events.
        if (activity != null) {
            val activityHash = activity?.hashCode() ?: 0
            if (activityHash == searchEvent.activityHash && searchEvent.source == "SEARCH_START" && !TextUtils.isEmpty(searchEvent.keyword)) {
                val history = Keyword().apply {
                    text = searchEvent.keyword
                }
                // Records the keyword in both states, persisting each before redrawing.
                onSearch(history)
                saveHistory()
                saveAllHistory(history)
                update()
            }
        }
    }

    fun onResume() {
        if (mDestroyed) return
        onEvent(EXPOSE, mHistoryKeywords)
        // 历史记录曝光埋点
        if (mHistoryKeywords.isNotEmpty() && !analyticsExposed) {
            analyticsExposed = true
            BusinessTracker.Analytics.trackHistoryExpose()
        }
    }

    fun onEvent(event: String, keywords: List<Keyword>) {

    }

    override fun onExpandClick(expandable: Boolean) {

    }

    /**
     * Posts the keyword with source "KEYWORD_TAG_CLICK", so this view's own subscriber does not
     * record it as a new search. A null tag sends an empty keyword.
     */
    override fun onTagClick(v: Keyword?) {
        BusinessTracker.Analytics.trackTagClick()
        val param = JSONObject(1).apply {
            put("keyword", v?.text ?: "")
        }
        EventBus.getDefault()
            .post(SearchKeywordParams(activity, "KEYWORD_TAG_CLICK", param))

    }

    override fun onTagLongClick(keyword: Keyword?) {

    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {

    }

    /**
     * Container teardown reuses the same unregister path.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        onDestroy()
    }

    fun setLine(minLine: Int, maxLine: Int) {
        mTagView.setMaxLine(minLine, maxLine)
    }

    fun setTitle(title: String?) {
        // Null or empty titles keep the current text.
        if (!TextUtils.isEmpty(title)) {
            mTvTitle.text = title
        }
    }

    companion object {
        private const val TAG = "OrderListSearchHistoryView"

        /**
         * Cap applied to entries parsed from the cache; adds made at runtime are not limited here.
         */
        private const val MAX_HISTORY_KEYWORDS = 20

        /**
         * Cache key of the all-history state.
         */
        private const val CACHE_KEY_ALL = "ORDER_LIST_HISTORY_KEYWORD_all"

        /**
         * Key read only as the fallback when the current key has no stored history.
         */
        private const val CACHE_KEY_PREFIX = "ORDER_LIST_HISTORY_KEYWORD"

        /**
         * Passed to ContainerCacheFacade when the cache is created.
         */
        private const val CACHE_SUFFIX = "ORDER_LIST_KEY_SEARCH_INPUT"

        private const val CLEAR = "clear"

        private const val EXPAND = "expand"

        private const val EXPOSE = "expose"

    }

}

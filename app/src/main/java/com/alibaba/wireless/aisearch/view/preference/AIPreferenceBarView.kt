/*
 * Shows a preference scoring bar above the AI search results, in either an expanded layout (title,
 * subtitle, horizontal list of scoring words) or a folded one-row layout, and opens a preference
 * panel when tapped. In init the view binds and sizes its children. When its context is a
 * SearchRenderContext, it also fetches the parent, child and preference view models and subscribes
 * to the preference view model's LiveData with the activity as lifecycle owner. Incoming data
 * flows through the observers into updateBarView, updateBarList and updateBarSelectCount. Taps go
 * through openPreferencePanel, whose submit callback writes back into the view models. onUpdate
 * sets the starting layout and schedules the border animation, onScrolled switches layouts, and
 * the attach/detach hooks restore or drop the observers.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ExpandListAdapter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelTabModel
import com.alibaba.wireless.aisearch.view.AISearchResultActivity
import com.alibaba.wireless.aisearch.view.common.setConditionalTagText
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import logging.AppLogger
import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory as FilterModelFactory
import androidx.lifecycle.ViewModelProvider as FragmentViewModelFactory
import searchconfig.SearchLayoutConfig
import service.ServiceLocator
import tracking.SortTracker
import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel

// 顶部偏好打分条仓
class AIPreferenceBarView : FrameLayout, INativeComponent, QuickPartnerRecyclerView.ListEventListener {
    /**
     * Resolved once when the view is constructed; used only to bind the two edit icons in
     * updateBarView.
     */
    private val imageService: ImageService = ServiceLocator.get(ImageService::class.java)
    // 偏好打分数据
    private var preferenceBarList: List<AISearchPreferencePanelChoiceItemModel> = emptyList()
    /**
     * Latest panel payload from the view model; while it is null or empty, openPreferencePanel
     * returns without showing anything.
     */
    private var preferencePanelData: JSONObject? = null
    /**
     * Created lazily on the first openPreferencePanel call and reused afterwards, so its lifecycle
     * id and keyword are the values held at that first call.
     */
    private var preferencePanelView: AISearchPreferencePanelView? = null
    // 点击打分条，弹出偏好打分面板之前，第一次点击的打分词
    var preferenceBarClickItem: AISearchPreferencePanelChoiceItemModel? = null
    /**
     * Ignores null or empty payloads, so the bar keeps its previous texts and icons until a
     * non-empty object arrives.
     */
    private val preferenceBarObserver = Observer<JSONObject> {
        if (it == null || it.isEmpty()) return@Observer
        updateBarView(it)
    }

    /**
     * Empty lists are dropped. Otherwise the list is serialized and re-parsed into
     * preferenceBarList, which openPreferencePanel later joins for tracking, while the list as
     * received drives the visible views.
     */
    private val preferenceBarListUpdateObserver = Observer<List<AISearchPreferencePanelChoiceItemModel>> {
        if (it == null || it.isEmpty()) return@Observer
        val json = JsonConverter.toJsonString(it)
        // If parsing yields null, the stored list becomes empty rather than null, so
        // TextUtils.join in openPreferencePanel still gets a list.
        preferenceBarList = JsonConverter.parseArray(json, AISearchPreferencePanelChoiceItemModel::class.java) ?: emptyList()
        updateBarList(it)
        // 打点
        val preferenceScorerBarString = TextUtils.join(";", it)
        // The tracked bar string is the items' toString values joined with ";", e.g. items A and B
        // give "A;B".
        SortTracker.trackBarShow(parentViewModel?.pageLifecycleId, keyword, preferenceScorerBarString, childViewModel?.preferenceModeStatus, childViewModel?.highScoreStatus)
    }

    /**
     * A value of -1 is skipped entirely, leaving the subtitle and count badge as they were; every
     * other value, including 0, reaches updateBarSelectCount.
     */
    private val preferenceBarSelectNumUpdateObserver = Observer<Int> {
        if (it == -1) return@Observer
        updateBarSelectCount(it)
    }

    private val preferencePanelObserver = Observer<JSONObject> {
        // Stores the payload after a JSON string round trip; this value gates and feeds
        // openPreferencePanel.
        preferencePanelData = JsonConverter.parseObject(JsonConverter.toJsonString(it))
    }

    /**
     * False only clears the child flag. True sets the flag and also pushes true into
     * panelChangeEvent, so listeners of that event fire only on successful changes.
     */
    private val preferencePanelChangeObserver = Observer<Boolean> {
        if (!it) {
            childViewModel?.isPanelChanged = false
        } else {
            childViewModel?.isPanelChanged = true
            childViewModel?.panelChangeEvent?.value = true
        }
    }

    // 延迟启动边框动画的任务
    private val startAnimationTask = Runnable { startAnimation() }

    /**
     * Bar's outer frame; it supplies the border animation and receives the padding that differs
     * between the folded and expanded layouts.
     */
    private lateinit var container : GradientBorderFrameLayout
    private lateinit var expandContainer: LinearLayout
    private lateinit var expandTitleContainer: LinearLayout
    private lateinit var expandTitleIconLottie: SafeLottieAnimationView
    private lateinit var expandTitleTv: TextView
    private lateinit var expandSubTitleTv: TextView
    private lateinit var expandEditTv: TextView
    private lateinit var expandEditIv: AlibabaImageView
    private lateinit var expandBottomContainer: ConstraintLayout
    private lateinit var expandListRv: RecyclerView
    private lateinit var expandListAdapter: ExpandListAdapter
    private lateinit var expandShadowIv: View
    private lateinit var foldTitleContainer: LinearLayout
    private lateinit var foldTitleIconLottie: SafeLottieAnimationView
    private lateinit var foldTitleTv: TextView
    private lateinit var foldListContainer: LinearLayout
    private lateinit var foldListTv: TextView
    private lateinit var foldListCountTv: TextView
    private lateinit var foldEditTv: TextView
    private lateinit var foldEditIv: AlibabaImageView

    /**
     * Taken from the launching intent in init; stays null when the context is not a
     * SearchRenderContext, and the panel then gets an empty string.
     */
    private var keyword: String? = null
    private var parentViewModel: ParentViewModel? = null
    /**
     * Public so other code can read the fragment-scoped state; null when there is no current
     * fragment or no SearchRenderContext, which makes every call through it a no-op.
     */
    var childViewModel: AIChildViewModel? = null
    /**
     * Activity-scoped, so the same instance is shared with anything else that asks the activity
     * for this view model type.
     */
    private var viewModel : AIPreference3ViewModel? = null
    /**
     * Kept only so onAttachedToWindow can re-register the observers with the same lifecycle owner
     * used in init.
     */
    private var ownerActivity: AISearchResultActivity? = null

    companion object {
        const val COMPONENT_TYPE = "ai_search_scorer"
    }

    override fun onUpdate(
        context: Context,
        cyberContext: CyberContext,
        component: Component
    ) {
        // Component data goes to the view model first; the bar itself is redrawn only when the
        // observed LiveData emits.
        viewModel?.initData(component.data)
        // 激活状态
        Handler_.getMainHandler().postDelayed(startAnimationTask, 500)
        // 初始化展开、折叠状态
        if (childViewModel?.preferenceBarStatus == "expand") {
            // Expanded layout uses the side padding on left and bottom, the expand top padding,
            // and the small padding on the right.
            expandContainer.visibility = VISIBLE
            foldTitleContainer.visibility = GONE
            container.setPadding(
                DpConstants.expandSidePadding(),
                DpConstants.expandTopPadding(),
                DpConstants.smallPadding(),
                DpConstants.expandSidePadding()
            )
        } else if (childViewModel?.preferenceBarStatus == "fold") {
            // Folded layout: small padding on three sides and the fold end padding on the right.
            // Any status other than "expand" or "fold" leaves visibility as inflated.
            expandContainer.visibility = GONE
            foldTitleContainer.visibility = VISIBLE
            container.setPadding(
                DpConstants.smallPadding(),
                DpConstants.smallPadding(),
                DpConstants.foldEndPadding(),
                DpConstants.smallPadding()
            )
        }
        // 初始化已选打分词总数
        if (childViewModel?.preferenceModeStatus != "0") {
            // The count badge is shown for every mode status except "0", including when
            // childViewModel is null, because null != "0" is true.
            foldListCountTv.visibility = VISIBLE
        }
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        // Clears the view model's data; observers stay registered until detach.
        viewModel?.clearData()
    }

    private fun updateBarList(list: List<AISearchPreferencePanelChoiceItemModel>) {
        // Only an ArrayList updates the views; any other List implementation is silently ignored.
        if (list is ArrayList){
            // 折叠态打分词列表
            foldListTv.setConditionalTagText(list)
            // 展开态打分词列表
            expandListAdapter.updateData(list)
        }
    }

    private fun updateBarSelectCount(selectNum: Int) {
        // For example, 3 gives the badge text "+3" and a subtitle naming 3 items, while 0 hides
        // the badge and uses the count-free subtitle.
        if (selectNum != 0) {
            expandSubTitleTv.text = "已按以下${selectNum}项偏好打分"
            foldListCountTv.text = "+$selectNum"
            foldListCountTv.visibility = VISIBLE
        } else {
            expandSubTitleTv.text = "已按以下偏好打分"
            foldListCountTv.visibility = GONE
        }
    }

    fun openPreferencePanel() {
        // 打开偏好打分面板
        if (preferencePanelData.isNullOrEmpty()) return
        // Both callbacks are bound once here and capture the view models through this view's
        // fields, so they see later field values.
        if (preferencePanelView == null) {
            preferencePanelView = AISearchPreferencePanelView(
                context,
                parentViewModel?.pageLifecycleId ?: "",
                keyword ?: "",
                { data: String, tabModelList: List<AISearchPreferencePanelTabModel> ->
                    // 提交所选偏好
                    childViewModel?.updatePreferenceModeStatus("2")
                    // Submitting sets mode status "2", sends the selected data string to the view
                    // model, and then replaces its tab data with the returned tab models, in that
                    // order.
                    viewModel?.postPanelChange(keyword, parentViewModel?.pageLifecycleId, data)
                    viewModel?.updateData(tabModelList)
                }, {
                    // 面板关闭
                    childViewModel?.updatePanelShow(false)
                    // Clearing the clicked word on close means the next open starts without a
                    // preselected word unless a new unselected chip is tapped.
                    preferenceBarClickItem = null
                })
        }
        // Refreshed on every open, so the panel always shows the latest panel data, the clicked
        // word and the current mode and high-score statuses, even when reused.
        preferencePanelView?.updateData(
            preferencePanelData,
            preferenceBarClickItem,
            childViewModel?.preferenceModeStatus ?: "",
            childViewModel?.highScoreStatus ?: ""
        )
        // The panel-shown flag and tracking happen after show, using the stored preferenceBarList
        // rather than the list the adapter holds.
        preferencePanelView?.show()
        // 显示的同时打点
        childViewModel?.updatePanelShow(true)
        val preferenceScorerBarString = TextUtils.join(";", preferenceBarList)
        SortTracker.trackPanelShow(parentViewModel?.pageLifecycleId, keyword, preferenceScorerBarString, childViewModel?.preferenceModeStatus, childViewModel?.highScoreStatus)
    }

    private fun startAnimation() {
        // Called through startAnimationTask after the delay set in onUpdate; onDetachedFromWindow
        // stops it and cancels any pending post.
        container.startAnimation()
    }

    private fun updateBarView(data: JSONObject?) {
        // Each text or icon below falls back to a built-in default when its key is missing or
        // empty, so a partial payload still fills every view.
        if (data == null) return
        val titleText = if (!TextUtils.isEmpty(data.getString("scorerTitle"))){ data.getString("scorerTitle") }else{ "结果打分设置" }
        expandTitleTv.text = titleText
        foldTitleTv.text = titleText
        val subTitleText = if (!TextUtils.isEmpty(data.getString("scorerSubTitle"))){ data.getString("scorerSubTitle") }else{ "已按以下偏好打分" }
        expandSubTitleTv.text = subTitleText
        val titleIconText = if (!TextUtils.isEmpty(data.getString("titleIcon"))){data.getString("titleIcon")}else{"https://assets.example/lottie/title_icon.json"}
        expandTitleIconLottie.let {
            it.scaleType = ImageView.ScaleType.FIT_XY
            // Both Lottie views load and play the same animation source, so the expanded and
            // folded titles show the same icon.
            it.setAnimationFromUrl(titleIconText)
            it.playAnimation()
        }
        foldTitleIconLottie.let {
            it.scaleType = ImageView.ScaleType.FIT_XY
            it.setAnimationFromUrl(titleIconText)
            it.playAnimation()
        }
        val editText = if (!TextUtils.isEmpty(data.getString("editText"))){data.getString("editText")}else{"修改"}
        expandEditTv.text = editText
        foldEditTv.text = editText
        val editIconText = if (!TextUtils.isEmpty(data.getString("editIcon"))){data.getString("editIcon")}else{"https://images.example/icons/edit_icon.png"}
        imageService.bindImage(expandEditIv, editIconText)
        imageService.bindImage(foldEditIv, editIconText)
        val listData = data.getJSONArray("scorerBarList")
        // A missing scorerBarList makes listData null; the views then update only if the parser
        // returns an ArrayList for that input.
        val list = JSON.parseArray(listData?.toJSONString(), AISearchPreferencePanelChoiceItemModel::class.java)
        if (list is ArrayList){
            // Unlike the list observer, this path stores the parsed list itself as
            // preferenceBarList.
            preferenceBarList = list
            // 折叠态打分词列表
            foldListTv.setConditionalTagText(list)
            // 展开态打分词列表
            expandListAdapter.updateData(list)
            // 打点
            val preferenceScorerBarString = TextUtils.join(";", list)
            SortTracker.trackBarShow(parentViewModel?.pageLifecycleId, keyword, preferenceScorerBarString, childViewModel?.preferenceModeStatus, childViewModel?.highScoreStatus)
        }
        // Without selectedCount the method stops here and the badge keeps its old text. When
        // present, only the text changes, never the visibility, e.g. "4" becomes "+4".
        val selectCount = data.getString("selectedCount") ?: return
        foldListCountTv.text = "+$selectCount"
    }

    private fun initExpandViewSize() {
        // All sizes come from DpConstants, and text sizes are set with COMPLEX_UNIT_PX, so these
        // helpers must return pixel values. This runs in init, before the first layout pass.
        expandTitleContainer.layoutParams.height = DpConstants.expandTitleHeight()
        expandTitleIconLottie.layoutParams.height = DpConstants.iconSize()
        expandTitleIconLottie.layoutParams.width = DpConstants.iconSize()
        expandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.titleTextSize())
        (expandTitleTv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.titleMargin()
        expandSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        (expandSubTitleTv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.titleMargin()
        expandEditTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        (expandEditTv.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = DpConstants.editIconMargin()
        expandEditIv.layoutParams.height = DpConstants.iconSize()
        expandEditIv.layoutParams.width = DpConstants.iconSize()
        expandBottomContainer.layoutParams.height = DpConstants.rowHeight()
        (expandBottomContainer.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.listTopMargin()
        expandShadowIv.layoutParams.width = DpConstants.shadowWidth()
    }

    /**
     * Sizes the folded row to the same rowHeight as the expanded list row, so switching layouts in
     * onScrolled keeps the row height.
     */
    private fun initFoldViewSize() {
        foldTitleContainer.layoutParams.height = DpConstants.rowHeight()
        foldTitleIconLottie.layoutParams.height = DpConstants.iconSize()
        foldTitleIconLottie.layoutParams.width = DpConstants.iconSize()
        foldTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.titleTextSize())
        (foldTitleTv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.titleMargin()
        foldListContainer.layoutParams.height = DpConstants.rowHeight()
        // Only horizontal padding is set; the vertical padding of the list container becomes zero.
        foldListContainer.setPadding(DpConstants.listPadding(), 0, DpConstants.listPadding(), 0)
        foldListTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        foldListCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        foldEditTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        (foldEditTv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.smallPadding()
        foldEditIv.layoutParams.height = DpConstants.iconSize()
        foldEditIv.layoutParams.width = DpConstants.iconSize()
        (foldEditIv.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DpConstants.editIconMargin()
    }

    /**
     * Each constructor delegates to the matching FrameLayout constructor; the property
     * initializers and the init block then run for all three.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        // With attachToRoot true, inflate returns this view itself, so rootView is this
        // FrameLayout and the click listener below covers the whole bar.
        val rootView = LayoutInflater.from(context).inflate(R.layout.ai_preference_bar_view, this, true)
        container = rootView.findViewById<View>(R.id.ai_preference_bar_container) as GradientBorderFrameLayout
        expandContainer = rootView.findViewById(R.id.ai_preference_expand_container)
        expandTitleContainer = rootView.findViewById(R.id.ai_preference_expand_title_container)
        expandTitleIconLottie = rootView.findViewById(R.id.ai_preference_expand_title_icon_lottie)
        expandTitleTv = rootView.findViewById(R.id.ai_preference_expand_title_tv)
        expandSubTitleTv = rootView.findViewById(R.id.ai_preference_expand_subtitle_tv)
        expandEditTv = rootView.findViewById(R.id.ai_preference_expand_title_edit_tv)
        expandEditIv = rootView.findViewById(R.id.ai_preference_expand_title_edit_icon)
        expandBottomContainer = rootView.findViewById(R.id.ai_preference_expand_bottom_container)
        expandListRv = rootView.findViewById(R.id.ai_preference_expand_list_tv)
        // A chip tap raises barClickEvent and opens the panel. Only a chip whose selected field is
        // exactly "false" becomes the preselected word; otherwise the previous value, if any,
        // remains.
        expandListAdapter = ExpandListAdapter { item -> childViewModel?.barClickEvent?.value = true; if (item.selected == "false"){ preferenceBarClickItem = item }; openPreferencePanel()}
        // Horizontal layout manager, so canScrollHorizontally(1) in the scroll listener checks for
        // more chips to the right.
        expandListRv.layoutManager = LinearLayoutManager(expandListRv.context).apply { orientation = LinearLayoutManager.HORIZONTAL }
        expandListRv.adapter = expandListAdapter
        expandShadowIv = rootView.findViewById(R.id.ai_preference_expand_list_shadow)
        expandListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 滚动状态改变时调用
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The shadow is updated only on scroll state changes, so before the first scroll
                // it keeps the visibility set in the layout.
                super.onScrollStateChanged(recyclerView, newState)
                // The shadow is shown once a scroll ends while more content remains to the
                // right, and hidden once the list reaches its end.
                if (recyclerView.canScrollHorizontally(1)) {
                    if (expandShadowIv.visibility != VISIBLE) {
                        expandShadowIv.visibility = VISIBLE
                    }
                } else if (expandShadowIv.visibility == VISIBLE) {
                    expandShadowIv.visibility = GONE
                }
            }
        })
        foldTitleContainer = rootView.findViewById(R.id.ai_preference_fold_container)
        foldTitleIconLottie = rootView.findViewById(R.id.ai_preference_fold_title_icon_lottie)
        foldTitleTv = rootView.findViewById(R.id.ai_preference_fold_title_tv)
        foldListContainer = rootView.findViewById(R.id.ai_preference_fold_list_container)
        foldListTv = rootView.findViewById(R.id.ai_preference_fold_list_tv)
        foldListCountTv = rootView.findViewById(R.id.ai_preference_fold_list_count_tv)
        foldEditTv = rootView.findViewById(R.id.ai_preference_fold_edit_tv)
        foldEditIv = rootView.findViewById(R.id.ai_preference_fold_edit_icon)
        // 初始化展开态尺寸
        initExpandViewSize()
        // 初始化折叠态尺寸
        initFoldViewSize()

        // Everything that depends on view models is wired only under a SearchRenderContext;
        // elsewhere the bar renders and sizes its views but never receives data.
        if (context is SearchRenderContext) {
            // Requires the render context's base context to be an AISearchResultActivity; any
            // other type makes this cast throw.
            val activity = (context as SearchRenderContext).baseContext as AISearchResultActivity
            ownerActivity = activity
            // 获取LifecycleId
            val model = RequestParamProvider().getRequestParam(activity.intent)
            keyword = model.keywords
            val factory = FilterModelFactory(model)
            // Keyed on the activity's ViewModelStore, so this parent view model is shared across
            // the activity and built from the intent's request parameters.
            parentViewModel = ViewModelProvider(activity.viewModelStore, factory).get(ParentViewModel::class.java)
            // 获取偏好打分词列表
            val currentFragment = activity.getCurrentFragment()
            // Scoped to the activity's current fragment at construction time; a later fragment
            // change does not rebind this field.
            childViewModel = currentFragment?.let {
                it.let { fragment ->
                    val filterModel = FilterManager.FilterModel()
                    FragmentViewModelFactory(fragment, ChildViewModelFactory(
                        parentViewModel!!, "", filterModel
                    )
                    ).get(AIChildViewModel::class.java)
                }
            }
            // 获取偏好打分数据
            viewModel = FragmentViewModelFactory(activity, AIPreferenceViewModelFactory(null)).get(AIPreference3ViewModel::class.java)
            // Logs the instance so shared activity-scoped view models can be matched across
            // components.
            AppLogger.log("ViewModelInstance", " aiPreferenceViewModel = $viewModel")
            // The observers are tied to the activity's lifecycle, not this view's. They are
            // removed explicitly on detach so that a detached bar stops receiving updates while
            // the activity lives on, and added again on attach.
            viewModel?.preferenceBarData?.observe(activity, preferenceBarObserver)
            viewModel?.preferencePanelData?.observe(activity, preferencePanelObserver)
            viewModel?.preferenceBarList?.observe(activity, preferenceBarListUpdateObserver)
            viewModel?.selectNum?.observe(activity, preferenceBarSelectNumUpdateObserver)
            viewModel?.panelChangeSuccess?.observe(activity, preferencePanelChangeObserver)
        }

        // Tapping anywhere on the bar raises barClickEvent and opens the panel without setting a
        // preselected word.
        rootView.setOnClickListener {
            childViewModel?.barClickEvent?.value = true
            openPreferencePanel()
        }
    }

    /**
     * Only onScrolled reacts to list scrolling; the other ListEventListener callbacks are
     * intentionally empty here.
     */
    override fun onScrollBeforeTriggerOffset() {
    }

    override fun onLoadNextPage() {
    }

    override fun onScrollStart() {
    }

    override fun onScrolled(dy: Int) {
        // Threshold is header height plus header offset; e.g. with a sum of 120, dy 150 folds the
        // bar, while dy 120 expands it because the comparison is strict.
        val criticalValue = SearchLayoutConfig.headerHeight() + SearchLayoutConfig.headerOffset()
        if (dy > criticalValue) {
            // 折叠态
            if (foldTitleContainer.visibility == GONE) {
                foldTitleContainer.visibility = VISIBLE
            }
            if (expandContainer.visibility == VISIBLE) {
                expandContainer.visibility = GONE
            }
            container.setPadding(
                DpConstants.smallPadding(),
                DpConstants.smallPadding(),
                DpConstants.foldEndPadding(),
                DpConstants.smallPadding()
            )
        } else {
            // 展开态
            if (foldTitleContainer.visibility == VISIBLE) {
                foldTitleContainer.visibility = GONE
            }
            if (expandContainer.visibility == GONE) {
                expandContainer.visibility = VISIBLE
            }
            // The scroll-driven expanded padding uses the small padding on the sides and bottom,
            // unlike the expandSidePadding values set in onUpdate.
            container.setPadding(
                DpConstants.smallPadding(),
                DpConstants.expandTopPadding(),
                DpConstants.smallPadding(),
                DpConstants.smallPadding()
            )
        }
    }

    override fun onLastVisibleItemPositionChanged(position: Int) {
    }

    override fun onScrollAfterTriggerOffset(dy: Int) {
    }

    override fun onScrollStop() {
    }

    /**
     * Stopping the animation, cancelling the delayed start and removing every observer mirror the
     * setup done in init and onUpdate.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        container.stopAnimation()
        // 移除延迟的动画任务
        Handler_.getMainHandler().removeCallbacks(startAnimationTask)
        // 取消观察
        viewModel?.preferenceBarData?.removeObserver(preferenceBarObserver)
        viewModel?.preferencePanelData?.removeObserver(preferencePanelObserver)
        viewModel?.preferenceBarList?.removeObserver(preferenceBarListUpdateObserver)
        viewModel?.selectNum?.removeObserver(preferenceBarSelectNumUpdateObserver)
        viewModel?.panelChangeSuccess?.removeObserver(preferencePanelChangeObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without an owner activity (no SearchRenderContext) nothing was observed in init, so
        // nothing is re-registered.
        val activity = ownerActivity ?: return
        // Re-observing with the same owner and observer instances restores the subscriptions
        // removed in onDetachedFromWindow; LiveData then delivers the current values again.
        viewModel?.preferenceBarData?.observe(activity, preferenceBarObserver)
        viewModel?.preferencePanelData?.observe(activity, preferencePanelObserver)
        viewModel?.preferenceBarList?.observe(activity, preferenceBarListUpdateObserver)
        viewModel?.selectNum?.observe(activity, preferenceBarSelectNumUpdateObserver)
        viewModel?.panelChangeSuccess?.observe(activity, preferencePanelChangeObserver)
    }
}

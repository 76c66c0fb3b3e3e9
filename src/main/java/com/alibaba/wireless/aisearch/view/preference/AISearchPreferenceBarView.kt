/*
 * Renders a preference scoring bar in the search result list in two forms: an expanded block with
 * a title, a subtitle and a horizontal list of chosen conditions, and a folded one-line summary.
 * Which form shows is set by the child view model's display mode in onUpdate and then by scroll
 * offset in onScrolled. While the view is being built it inflates its layout, sizes the child
 * views from DpConstants and, when the context is a SearchRenderContext, resolves three view
 * models and subscribes to five LiveData streams of PreferenceViewModel. Bar data, the condition
 * list and the selected count drive the UI. Panel data is cached so that a tap on the bar or on a
 * list item can open an AISearchPreferencePanelView, whose submit callback sends the choice back
 * to PreferenceViewModel. Observers are removed on detach and added again on attach.
 */
package com.alibaba.wireless.aisearch.view.preference

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.activity.AISearchResultActivity
import com.alibaba.wireless.aisearch.model.bean.AISearchPreferencePanelChoiceItemModel
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils
import com.alibaba.wireless.aisearch.utils.ListJoiner
import com.alibaba.wireless.aisearch.utils.setConditionTagText
import com.alibaba.wireless.aisearch.viewmodel.ChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.aisearch.viewmodel.PreferenceViewModel
import com.alibaba.wireless.aisearch.viewmodel.ThemeViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.weex2.widget.lottie.SafeLottieAnimationView
import adapter.ExpandListAdapter
import service.ServiceLocator
import logging.Logger
import factory.ChildViewModelArgs
import factory.PageViewModelArgs
import factory.PreferenceViewModelFactory
import androidx.lifecycle.ViewModelProvider as ViewModelProviderFactory

/**
 * AISearchPreferenceBarView 用于在列表页中显示意图透出以及个性化打分组件
 */
class AISearchPreferenceBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),INativeComponent,QuickPartnerRecyclerView.ListEventListener {

    /**
     * Comes from the filter model parsed from the activity intent and is passed to the panel, to
     * submission and to tracking; it stays null when the context is not a SearchRenderContext, and
     * the panel then receives an empty string.
     */
    private var keyword: String? = null

    /**
     * All three view models stay null unless the context is a SearchRenderContext, so every use
     * goes through safe calls and does nothing in that case; the child view model also needs a
     * non-null current fragment.
     */
    private var parentViewModel: ParentViewModel? = null
    private var childViewModel: ChildViewModel? = null
    private var viewModel: PreferenceViewModel? = null
    /**
     * Holds the most recent condition list, set either from the bar data's scorerBarList or from a
     * copy of a bar list update; it is joined with ";" for panel-show tracking.
     */
    private var preferenceBarList: List<AISearchPreferencePanelChoiceItemModel> = emptyList()
    /**
     * Set only when the tapped list item is unselected (its selected field is the string "false");
     * passed to the panel on open and cleared by the panel's dismiss callback.
     */
    private var preferenceBarClickItem: AISearchPreferencePanelChoiceItemModel? = null

    /**
     * Copy of the latest panel data; openPreferencePanel returns early while this is null or
     * empty, so the panel cannot open before the panel data observer has delivered something.
     */
    private var preferencePanelData: JSONObject? = null
    /**
     * Created on the first successful open and reused afterwards; each open refreshes its data
     * through updateData.
     */
    private var preferencePanelView: AISearchPreferencePanelView? = null


    private val imageService = ServiceLocator.get(ImageService::class.java) as ImageService

    /**
     * Kept in a field so that the same instance posted in onUpdate can be removed in
     * onDetachedFromWindow.
     */
    private val startAnimationRunnable = Runnable { startAnimation() }

    /**
     * Stored so onAttachedToWindow can observe again with the activity as lifecycle owner; it
     * stays null outside a SearchRenderContext, and re-attaching then subscribes nothing.
     */
    private var ownerActivity: AISearchResultActivity? = null

    // 意图透出框视图
    private lateinit var container: AISearchGradientBorderFrameLayout
    // 意图透出展开视图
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
    // 意图透出收纳视图
    private lateinit var foldTitleContainer: LinearLayout
    private lateinit var foldTitleIconLottie: SafeLottieAnimationView
    private lateinit var foldTitleTv: TextView
    private lateinit var foldListContainer: LinearLayout
    private lateinit var foldListTv: TextView
    private lateinit var foldListCountTv: TextView
    private lateinit var foldEditTv: TextView
    private lateinit var foldEditIv: AlibabaImageView

    // 意图透出框数据观察者
    private val preferenceBarObserver = Observer<JSONObject> { newData ->
        onPreferenceBarDataChanged(newData)
    }

    // 意图透出选中条件列表更新
    private val preferenceBarListUpdateObserver = Observer<List<AISearchPreferencePanelChoiceItemModel>> { newData ->
        onPreferenceBarListChanged(newData)
    }

    // 个性化打分意图透出选中条件数量
    private val preferenceBarSelectNumUpdateObserver = Observer<Int> { newData ->
        onSelectNumChanged(newData)
    }

    // 个性化打分面板数据观察者
    private val preferencePanelObserver = Observer<JSONObject> { newData ->
        onPreferencePanelData(newData)
    }

    // 个性化打分面板条件变更观察者
    private val preferencePanelChangeObserver = Observer<Boolean> { newData ->
        onPreferencePanelChangeFlag(newData)
    }

    /**
     * Initializers and init blocks run in declaration order, so the observer fields above already
     * exist when setUp subscribes them; the lateinit views below are assigned only inside setUp.
     */
    init {
        setUp()
    }

    private fun setUp() {
        // With attachToRoot set to true the returned view is this FrameLayout itself, so the
        // lookups below search its inflated children.
        val view: View = LayoutInflater.from(context).inflate(R.layout.ai_search_preference_bar_view, this, true)

        container = view.findViewById(R.id.ai_preference_bar_container)
        expandContainer = view.findViewById(R.id.ai_preference_expand_container)
        expandTitleContainer = view.findViewById(R.id.ai_preference_expand_title_container)
        expandTitleIconLottie = view.findViewById(R.id.ai_preference_expand_title_icon_lottie)
        expandTitleTv = view.findViewById(R.id.ai_preference_expand_title_tv)
        expandSubTitleTv = view.findViewById(R.id.ai_preference_expand_subtitle_tv)
        expandEditTv = view.findViewById(R.id.ai_preference_expand_title_edit_tv)
        expandEditIv = view.findViewById(R.id.ai_preference_expand_title_edit_icon)
        expandBottomContainer = view.findViewById(R.id.ai_preference_expand_bottom_container)
        expandListRv = view.findViewById(R.id.ai_preference_expand_list_tv)
        // A tap on a list item raises openPanelEvent, records the item only when it is unselected,
        // then opens the panel; tapping a selected item opens the panel without adding a new
        // preselection.
        expandListAdapter = ExpandListAdapter { data: AISearchPreferencePanelChoiceItemModel ->
            childViewModel?.openPanelEvent?.value = true
            if (data.selected == "false") {
                preferenceBarClickItem = data
            }
            openPreferencePanel()
        }
        // The conditions scroll sideways, which is why the right-edge shadow below exists.
        expandListRv.layoutManager = LinearLayoutManager(expandListRv.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        expandListRv.adapter = expandListAdapter
        expandShadowIv = view.findViewById(R.id.ai_preference_expand_list_shadow)
        // Nothing else in this class changes the shadow's visibility; it is updated only when the
        // scroll state changes.
        expandListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The shadow is shown once a scroll settles while more content remains to the
                // right, and hidden once the list reaches its end.
                if (recyclerView.canScrollHorizontally(1)) {
                    if (expandShadowIv.visibility != View.VISIBLE) {
                        expandShadowIv.visibility = View.VISIBLE
                    }
                } else if (expandShadowIv.visibility == View.VISIBLE) {
                    expandShadowIv.visibility = View.GONE
                }
            }
        })
        foldTitleContainer = view.findViewById(R.id.ai_preference_fold_container)
        foldTitleIconLottie = view.findViewById(R.id.ai_preference_fold_title_icon_lottie)
        foldTitleTv = view.findViewById(R.id.ai_preference_fold_title_tv)
        foldListContainer = view.findViewById(R.id.ai_preference_fold_list_container)
        foldListTv = view.findViewById(R.id.ai_preference_fold_list_tv)
        foldListCountTv = view.findViewById(R.id.ai_preference_fold_list_count_tv)
        foldEditTv = view.findViewById(R.id.ai_preference_fold_edit_tv)
        foldEditIv = view.findViewById(R.id.ai_preference_fold_edit_icon)

        // Must come after all findViewById assignments because both size methods read lateinit
        // fields, which throw if accessed before assignment.
        initExpandViewSize()
        initFoldViewSize()

        val renderContext = getContext()
        // Everything tied to view models happens only here; in any other context the bar still
        // inflates and sizes itself but never receives data.
        if (renderContext is SearchRenderContext) {
            // The base context is required to be an AISearchResultActivity; the cast throws for
            // any other type.
            val activity: AISearchResultActivity = renderContext.getBaseContext() as AISearchResultActivity
            ownerActivity = activity

            // 获取 FilterModel
            val filterModel: FilterModel = FilterModelParser().parse(activity.intent)
            // Also feeds the activity-scoped ParentViewModel created with this same filter model.
            keyword = filterModel.keywords
            // 获取 parentViewModel
            parentViewModel = ViewModelProviderFactory(activity, PageViewModelArgs(filterModel, null)).get(ParentViewModel::class.java)

            // 获取 childViewModel
            val currentFragment = activity.currentFragment
            // The child view model is scoped to the current fragment, while the parent and
            // preference view models are scoped to the activity and shared. If there is no
            // fragment, displayMode and preferenceSource read as null: onUpdate then picks neither
            // form, and because null differs from "0" the count label is shown.
            if (currentFragment != null) {
                childViewModel = ViewModelProviderFactory(
                    currentFragment,
                    ChildViewModelArgs(parentViewModel!!, "", FilterModel())
                ).get(ChildViewModel::class.java)
            }

            // 获取 aiPreferenceViewModel
            viewModel = ViewModelProviderFactory(activity, PreferenceViewModelFactory()).get(PreferenceViewModel::class.java)
            Logger.debug("ViewModelInstance"," aiPreferenceViewModel = " + viewModel)
            // Observers use the activity as lifecycle owner; the same five registrations are
            // repeated in onAttachedToWindow after the detach removal.
            viewModel?.getBarData()?.observe(activity, preferenceBarObserver)
            viewModel?.getPanelData()?.observe(activity, preferencePanelObserver)
            viewModel?.getBarList()?.observe(activity, preferenceBarListUpdateObserver)
            viewModel?.getSelectNum()?.observe(activity, preferenceBarSelectNumUpdateObserver)
            viewModel?.getPanelChanged()?.observe(activity, preferencePanelChangeObserver)
        }

        // A tap anywhere on the bar outside the list items goes through the same open path.
        setOnClickListener {
            onPreferenceBarClick()
        }
    }

    // 意图透出打分框点击
    private fun onPreferenceBarClick() {
        // The event is raised even when openPreferencePanel then returns early because no panel
        // data is cached.
        childViewModel?.openPanelEvent?.value = true
        openPreferencePanel()
    }

    /**
     * Sizes come from DpConstants in pixels, and text sizes use COMPLEX_UNIT_PX so they are not
     * scaled a second time; the MarginLayoutParams casts require parents that use margin layout
     * params.
     */
    private fun initExpandViewSize() {
        expandTitleContainer.layoutParams.height = DpConstants.titleBarHeight()
        expandTitleIconLottie.layoutParams.height = DpConstants.iconSize()
        expandTitleIconLottie.layoutParams.width = DpConstants.iconSize()
        expandTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.titleTextSize())
        (expandTitleTv.layoutParams as MarginLayoutParams).leftMargin = DpConstants.titleMargin()
        expandSubTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        (expandSubTitleTv.layoutParams as MarginLayoutParams).leftMargin = DpConstants.titleMargin()
        expandEditTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        (expandEditTv.layoutParams as MarginLayoutParams).rightMargin = DpConstants.editMargin()
        expandEditIv.layoutParams.height = DpConstants.iconSize()
        expandEditIv.layoutParams.width = DpConstants.iconSize()
        expandBottomContainer.layoutParams.height = DpConstants.barHeight()
        (expandBottomContainer.layoutParams as MarginLayoutParams).topMargin = DpConstants.listTopMargin()
        expandShadowIv.layoutParams.width = DpConstants.shadowWidth()
    }

    /**
     * Folded view sizing, built the same way as the expanded one; the folded list container gets
     * horizontal padding only.
     */
    private fun initFoldViewSize() {
        foldTitleContainer.layoutParams.height = DpConstants.barHeight()
        foldTitleIconLottie.layoutParams.height = DpConstants.iconSize()
        foldTitleIconLottie.layoutParams.width = DpConstants.iconSize()
        foldTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.titleTextSize())
        (foldTitleTv.layoutParams as MarginLayoutParams).leftMargin = DpConstants.titleMargin()
        foldListContainer.layoutParams.height = DpConstants.barHeight()
        foldListContainer.setPadding(DpConstants.listPadding(), 0, DpConstants.listPadding(), 0)
        foldListTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        foldListCountTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        foldEditTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.contentTextSize())
        (foldEditTv.layoutParams as MarginLayoutParams).leftMargin = DpConstants.smallSpacing()
        foldEditIv.layoutParams.height = DpConstants.iconSize()
        foldEditIv.layoutParams.width = DpConstants.iconSize()
        (foldEditIv.layoutParams as MarginLayoutParams).leftMargin = DpConstants.editMargin()
    }

    // 弹出个性化打分面板
    private fun openPreferencePanel() {
        // The non-null assertion is reached only when the data is non-null, because the ||
        // operator short-circuits.
        if (preferencePanelData == null || preferencePanelData?.isEmpty()!!) {
            return
        }

        // The first lambda handles submission and the trailing lambda runs when the panel is
        // dismissed.
        if (preferencePanelView == null) {
            preferencePanelView = AISearchPreferencePanelView(
                context,
                parentViewModel?.getPageLifecycleId() ?: "",
                keyword ?: "",
                { data, tabModelList ->
                    run {
                        // Source "2" is written before submitting, so later exposure and
                        // panel-show tracking and later panel updates read this value.
                        childViewModel?.preferenceSource = "2"
                        // Submission carries the keyword and the page lifecycle id, then the tabs
                        // returned by the panel are passed on.
                        viewModel?.submitPreference(keyword, parentViewModel?.getPageLifecycleId(), data)
                        viewModel?.updateTabs(tabModelList)
                    }
                }
            ) {
                // Clearing the clicked item on dismiss keeps a later tap on the bar from carrying
                // over an old preselection.
                childViewModel?.isPanelShowing = false
                preferenceBarClickItem = null
            }
        }

        // The data is refreshed on every open, so the reused panel always shows the latest cached
        // panel data and clicked item.
        preferencePanelView?.updateData(
            preferencePanelData,
            preferenceBarClickItem,
            childViewModel?.preferenceSource ?: "",
            childViewModel?.preferenceExtra ?: ""
        )

        preferencePanelView?.show()

        // 面板展示埋点
        childViewModel?.isPanelShowing = true
        // Tracking uses the stored copy of the condition list, not the panel's state.
        val joinStr = ListJoiner.join(";", preferenceBarList)
        AISearchTrackUtils.trackPanelShow(
            parentViewModel?.getPageLifecycleId(), keyword,
            joinStr,
            childViewModel?.preferenceSource,
            childViewModel?.preferenceExtra
        )
    }

    /**
     * A null or empty list is ignored, so the previously shown conditions stay on screen.
     */
    private fun onPreferenceBarListChanged(newData: List<AISearchPreferencePanelChoiceItemModel>?) {
        if (newData == null || newData.isEmpty()) {
            return
        }
        // The JSON round trip stores a separate copy in preferenceBarList, while the views receive
        // newData itself; if parsing yields null the stored list becomes empty.
        val json = JsonConverter.toJsonString(newData)
        val result = JsonConverter.parseList(json, AISearchPreferencePanelChoiceItemModel::class.java)
        preferenceBarList = result ?: emptyList()
        updateBarList(newData)
        // 曝光埋点
        val joinStr = ListJoiner.join(";", newData)
        AISearchTrackUtils.trackBarExpose(
            parentViewModel?.getPageLifecycleId(), keyword, joinStr,
            childViewModel?.preferenceSource,
            childViewModel?.preferenceExtra
        )
    }

    /**
     * Null or empty bar data is ignored, leaving the current texts and icons in place.
     */
    private fun onPreferenceBarDataChanged(newData: JSONObject?) {
        if (newData == null || newData.isEmpty()) {
            return
        }
        updateBarView(newData)
    }

    /**
     * -1 is skipped; any other value, including 0, updates the subtitle and the count label.
     */
    private fun onSelectNumChanged(newData: Int) {
        if (newData != -1) {
            updateBarSelectCount(newData)
        }
    }

    /**
     * True sets the changed flag and fires panelChangeEvent; false only clears the flag and fires
     * no event.
     */
    private fun onPreferencePanelChangeFlag(newData: Boolean) {
        if (newData) {
            childViewModel?.hasPreferenceChanged = true
            childViewModel?.panelChangeEvent?.value = true
        } else {
            childViewModel?.hasPreferenceChanged = false
        }
    }

    /**
     * Stores a copy made through a JSON round trip; a null or empty result is caught by the guard
     * in openPreferencePanel.
     */
    private fun onPreferencePanelData(newData: JSONObject?) {
        val json = JsonConverter.parse(JsonConverter.toJsonString(newData)) as JSONObject?
        preferencePanelData = json
    }

    /**
     * 启动边框动画
     */
    private fun startAnimation() {
        // Runs through startAnimationRunnable, 500 ms after onUpdate posts it on the main handler.
        container.startAnimation()
    }

    // 更新意图透出框条件列表
    private fun updateBarList(list: List<AISearchPreferencePanelChoiceItemModel>) {
        // Only ArrayList instances reach the views; any other List implementation leaves both
        // forms unchanged. Both forms get the same list.
        if (list is ArrayList) {
            foldListTv.setConditionTagText(list)
            expandListAdapter.updateData(list)
        }
    }

    // 更新意图透出框条件选中数量
    private fun updateBarSelectCount(count: Int) {
        // For count 3 the subtitle names 3 preferences and the folded label reads "+3" and is
        // shown; for 0 the subtitle has no number and the label is hidden.
        if (count != 0) {
            expandSubTitleTv.text = "已按以下${count}项偏好打分"
            foldListCountTv.text = "+$count"
            foldListCountTv.visibility = View.VISIBLE
        } else {
            expandSubTitleTv.text = "已按以下偏好打分"
            foldListCountTv.visibility = View.GONE
        }

    }


    // 更新意图透出框UI
    private fun updateBarView(data: JSONObject?) {
        // Each field below falls back to a fixed default when it is missing or empty.
        if (data == null) {
            return
        }

        // One title is shared by the expanded and folded forms.
        val titleStr = if (!TextUtils.isEmpty(data.getString("scorerTitle"))) {
            data.getString("scorerTitle")
        } else {
            "结果打分设置"
        }
        expandTitleTv.text = titleStr
        foldTitleTv.text = titleStr

        val subTitleStr = if (!TextUtils.isEmpty(data.getString("scorerSubTitle"))) {
            data.getString("scorerSubTitle")
        } else {
            "已按以下偏好打分"
        }
        expandSubTitleTv.text = subTitleStr

        // The same animation source goes to both Lottie views, stretched with FIT_XY and played at
        // once.
        val iconUrl = if (!TextUtils.isEmpty(data.getString("titleIcon"))) {
            data.getString("titleIcon")
        } else {
            "https://assets.example/lottie/preference_title_icon.json"
        }
        expandTitleIconLottie.scaleType = ImageView.ScaleType.FIT_XY
        expandTitleIconLottie.setAnimationFromUrl(iconUrl)
        expandTitleIconLottie.playAnimation()
        foldTitleIconLottie.scaleType = ImageView.ScaleType.FIT_XY
        foldTitleIconLottie.setAnimationFromUrl(iconUrl)
        foldTitleIconLottie.playAnimation()

        val editText = if (!TextUtils.isEmpty(data.getString("editText"))) {
            data.getString("editText")
        } else {
            "修改"
        }
        expandEditTv.text = editText
        foldEditTv.text = editText

        val editIcon = if (!TextUtils.isEmpty(data.getString("editIcon"))) {
            data.getString("editIcon")
        } else {
            "https://images.example/preference_edit_icon.png"
        }
        // The same edit icon is bound into both forms.
        imageService.bindImage(expandEditIv, editIcon)
        imageService.bindImage(foldEditIv, editIcon)

        // scorerBarList is serialized back to a string and parsed into models; only an ArrayList
        // result updates the stored list, the views and exposure tracking, so exposure can be
        // tracked both here and from bar list updates.
        val resultList = JSON.parseArray(
            data.getJSONArray("scorerBarList")?.toJSONString(),
            AISearchPreferencePanelChoiceItemModel::class.java
        )
        if (resultList is ArrayList) {
            preferenceBarList = resultList
            foldListTv.setConditionTagText(resultList)
            expandListAdapter.updateData(resultList)

            // 曝光埋点
            val joinStr = ListJoiner.join(";", resultList)
            AISearchTrackUtils.trackBarExpose(
                parentViewModel?.getPageLifecycleId(), keyword, joinStr,
                childViewModel?.preferenceSource,
                childViewModel?.preferenceExtra
            )
        }

        // Read as a string and only sets the label text; its visibility is left to
        // updateBarSelectCount and onUpdate.
        val selectedCount = data.getString("selectedCount")
        if (selectedCount != null) {
            foldListCountTv.text = "+$selectedCount"
        }
    }

    /**
     * Forwards the component's data to the view model and schedules the border animation after 500
     * ms. Display mode "expand" shows the expanded form and "fold" the folded one; any other
     * value, or null, leaves visibility and padding unchanged.
     */
    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        viewModel?.updateComponentData(component.data)
        Handler_.getMainHandler().postDelayed(startAnimationRunnable,500)
        if (childViewModel?.displayMode == "expand"){
            expandContainer.visibility = View.VISIBLE
            foldTitleContainer.visibility = View.GONE
            container.setPadding(DpConstants.expandSidePadding(),DpConstants.expandTopPadding(), DpConstants.smallSpacing(), DpConstants.expandSidePadding())
        }else if (childViewModel?.displayMode == "fold") {
            expandContainer.visibility = View.GONE
            foldTitleContainer.visibility = View.VISIBLE
            container.setPadding(DpConstants.smallSpacing(),DpConstants.smallSpacing(), DpConstants.foldEndPadding(), DpConstants.smallSpacing())
        }
        // Any source other than "0", including null when there is no child view model, makes the
        // count label visible.
        if (childViewModel?.preferenceSource != "0"){
            foldListCountTv.visibility = View.VISIBLE
        }
    }

    /**
     * Releases the view model when the component is destroyed.
     */
    override fun onDestroy(context: Context, cyberContext: CyberContext) {
        viewModel?.release()

    }

    /**
     * Stops the border animation and removes the pending runnable so it cannot start after detach;
     * removing the observers keeps a detached view from being updated.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        container.stopAnimation()
        Handler_.getMainHandler().removeCallbacks(startAnimationRunnable)
        viewModel?.getBarData()?.removeObserver(preferenceBarObserver)
        viewModel?.getPanelData()?.removeObserver(preferencePanelObserver)
        viewModel?.getBarList()?.removeObserver(preferenceBarListUpdateObserver)
        viewModel?.getSelectNum()?.removeObserver(preferenceBarSelectNumUpdateObserver)
        viewModel?.getPanelChanged()?.removeObserver(preferencePanelChangeObserver)
    }

    /**
     * Observing again with the same owner is allowed by LiveData, and an observer added while the
     * owner is active receives the latest value, so a re-attached bar shows current data.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = ownerActivity ?: return
        viewModel?.getBarData()?.observe(activity, preferenceBarObserver)
        viewModel?.getPanelData()?.observe(activity, preferencePanelObserver)
        viewModel?.getBarList()?.observe(activity, preferenceBarListUpdateObserver)
        viewModel?.getSelectNum()?.observe(activity, preferenceBarSelectNumUpdateObserver)
        viewModel?.getPanelChanged()?.observe(activity, preferencePanelChangeObserver)
    }

    /**
     * The remaining list events need no handling here; only onScrolled changes this view.
     */
    override fun onLoadNextPage() {
    }

    override fun onScrollStart() {
    }

    override fun onScrollStop() {
    }

    override fun onScrollBeforeTriggerOffset() {
    }

    /**
     * Folds once the offset passes base plus extra offset: with base 100 and extra 20, offset 121
     * folds and 120 expands. This overrides the form chosen in onUpdate, and the expanded padding
     * set here differs from the one used in onUpdate.
     */
    override fun onScrolled(offset: Int) {
        val threshold = ThemeViewModel.scrollBaseOffset()
        val scrollThreshold = threshold + ThemeViewModel.scrollExtraOffset()
        if (offset > scrollThreshold){
            if (foldTitleContainer.visibility == View.GONE){
                foldTitleContainer.visibility = View.VISIBLE
            }
            if (expandContainer.visibility == View.VISIBLE){
                expandContainer.visibility = View.GONE
            }
            container.setPadding(DpConstants.smallSpacing(),DpConstants.smallSpacing(), DpConstants.foldEndPadding(), DpConstants.smallSpacing())
        }else{
            if (foldTitleContainer.visibility == View.VISIBLE){
                foldTitleContainer.visibility = View.GONE
            }
            if (expandContainer.visibility == View.GONE){
                expandContainer.visibility = View.VISIBLE
            }
            container.setPadding(DpConstants.smallSpacing(), DpConstants.expandTopPadding(), DpConstants.smallSpacing(), DpConstants.smallSpacing())
        }
    }

    override fun onScrollAfterTriggerOffset(offset: Int) {
    }

    override fun onLastVisibleItemPositionChanged(position: Int) {
    }

    companion object {
        const val COMPONENT_TYPE: String = "ai_search_scorer"
    }
}

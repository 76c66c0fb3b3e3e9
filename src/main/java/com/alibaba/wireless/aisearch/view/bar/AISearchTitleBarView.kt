/*
 * Builds the AI search result title bar: a back button, a horizontal strip of the current
 * keywords, a camera icon and a filter button, all sized from DpConstants. Each constructor
 * inflates the same layout and wires the listeners. When the context is a SearchRenderContext over
 * an AISearchResultActivity, it also gets the page, child and title bar view models, observes the
 * filter list and the selection flag, and starts a filter data fetch. The cached filter list is
 * handed to one reused RightFilterView, which showRightFilterPopupWindow places in a right-side
 * pop-up through RightFilterPageContainer. Touching the keyword strip opens the input page with
 * the keywords joined. Observers are removed on detach and added again on attach.
 */
package com.alibaba.wireless.aisearch.view.bar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.activity.AISearchResultActivity
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils
import com.alibaba.wireless.aisearch.viewmodel.AISearchTitleBarViewModel
import com.alibaba.wireless.aisearch.viewmodel.ChildViewModel
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel
import com.alibaba.wireless.aisearch.viewmodel.ThemeViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.cyber.v2.component.INativeComponent
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.nav.Navn
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import com.alibaba.wireless.newsearch.result.view.filter.QFilterBean
import com.alibaba.wireless.newsearch.result.view.filter.right.RightFilterView
import com.alibaba.wireless.popwindow.core.IPageContainer
import com.alibaba.wireless.popwindow.core.PopPageWindow
import com.alibaba.wireless.popwindow.core.PopWindowConfig
import com.alibaba.wireless.util.AppUtil
import com.taobao.application.common.a_2
import com.alibaba.wireless.core.util.Global
import dimen.DimenUtil
import popcontainer.CustomContainerFactory
import searchparam.SearchParamUtil
import app.exposure.TabUrlResolver
import app.valdenor.ItemSpacingDecoration
import com.alibaba.wireless.newsearch.result.view.title.SearchTitleTrackModel
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider
import factory.ChildViewModelArgs
import factory.PageViewModelArgs
import factory.TitleBarViewModelArgs

class AISearchTitleBarView : FrameLayout, INativeComponent, View.OnClickListener {
    /**
     * Rebuilt from the activity intent by initViewByIntentData in a fixed order: main keyword,
     * extend keywords, then operation tag name. Empty values are skipped.
     */
    private val mKeywordsList = ArrayList<String>()
    /**
     * Filter entries from the last filterList emission that was an ArrayList. It is null until
     * then, and while it is null the filter button opens no pop-up.
     */
    private var rightFilterList: ArrayList<QFilterBean>? = null
    /**
     * Created on the first filter pop-up and reused for later ones. It is internal so
     * RightFilterPageContainer can read it and move it into each new window's container.
     */
    internal var rightFilterView: RightFilterView? = null
    /**
     * Built once on the first pop-up and reused for every later window.
     */
    private var config: PopWindowConfig? = null
    /**
     * Tab code resolved in initPageViewModel, used only to derive pageSpmAb.
     */
    private var mTabCode: String = ""

    private var llContent: LinearLayout? = null
    private var llFilter: LinearLayout? = null
    private var iconFilter: ImageView? = null
    private var textFilter: TextView? = null
    private var ivReturn: ImageView? = null
    private var flSearchNavBg: FrameLayout? = null
    private var rvExtendKey: RecyclerView? = null
    private var ivCamera: ImageView? = null
    /**
     * lateinit, and every constructor assigns it before initViewByIntentData calls update on it.
     */
    private lateinit var keywordAdapter: KeywordAdapter

    private var parentViewModel: ParentViewModel? = null
    private var childViewModel: ChildViewModel? = null
    /**
     * Sent in the navToInput intent under the key from AISearchTrackUtils. It stays null when no
     * view models were created.
     */
    private var pageLifecycleId: String? = null
    private var viewModel: AISearchTitleBarViewModel? = null
    private var pageSpmAb: String? = null
    private var trackModel: SearchTitleTrackModel? = null

    /**
     * All three constructors run the same steps, and their order matters. Views are looked up
     * before initWithUnit edits their params, keywordAdapter is set before initViewByIntentData
     * updates it, and the view models exist before observers are registered.
     */
    constructor(context: Context) : super(context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ai_search_input_box, this, true)
        setBackgroundColor(ThemeViewModel.titleBarBackgroundColor())
        llContent = view.findViewById<View>(R.id.ll_ai_title_content) as LinearLayout
        llFilter = view.findViewById<View>(R.id.ll_title_filter) as LinearLayout
        iconFilter = view.findViewById<View>(R.id.iv_title_filter_icon) as ImageView
        textFilter = view.findViewById<View>(R.id.text_title_filter) as TextView
        ivReturn = view.findViewById<View>(R.id.iv_search_return) as ImageView
        flSearchNavBg = view.findViewById<View>(R.id.fl_search_nav_bg) as FrameLayout
        rvExtendKey = view.findViewById<View>(R.id.rv_extend_key) as RecyclerView
        ivCamera = view.findViewById<View>(R.id.iv_camera) as ImageView
        // The camera, back and filter targets all route to onClick, which picks the action by view
        // id.
        ivCamera?.setOnClickListener(this)

        // Must follow the findViewById calls, because it edits those views' layout params.
        initWithUnit()

        llFilter?.setOnClickListener(this)
        ivReturn?.setOnClickListener(this)

        // One horizontal row of keywords, spaced by ItemSpacingDecoration.
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvExtendKey?.layoutManager = layoutManager
        rvExtendKey?.addItemDecoration(ItemSpacingDecoration())

        // A touch that starts anywhere on the keyword strip opens the input page. Returning true
        // for ACTION_DOWN consumes that event in the listener, so it is not passed on to the
        // RecyclerView's own touch handling.
        rvExtendKey?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                navToInput(getFormattedKeyword())
                true
            } else {
                false
            }
        }

        // The callback ignores the tapped position and keyword and always sends the full joined
        // keyword text.
        keywordAdapter = KeywordAdapter { position, keyword ->
            navToInput(getFormattedKeyword())
        }
        rvExtendKey?.adapter = keywordAdapter

        (context as? SearchRenderContext)?.let {
            val activity = it.baseContext as AISearchResultActivity

            initPageViewModel(activity)

            // The activity is the lifecycle owner, so LiveData delivers values only while it is at
            // least started and drops the observers when it is destroyed.
            viewModel?.let { viewModel ->
                viewModel.filterList.observe(activity, rightFilterListObserver)

                viewModel.showFilterLive.observe(activity, hasSelectObserver)

                viewModel.fetchAiFilterData()
            }
        }

        initViewByIntentData()
    }

    /**
     * Same setup as the single-argument constructor, with attrs passed on to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ai_search_input_box, this, true)
        setBackgroundColor(ThemeViewModel.titleBarBackgroundColor())
        llContent = view.findViewById<View>(R.id.ll_ai_title_content) as LinearLayout
        llFilter = view.findViewById<View>(R.id.ll_title_filter) as LinearLayout
        iconFilter = view.findViewById<View>(R.id.iv_title_filter_icon) as ImageView
        textFilter = view.findViewById<View>(R.id.text_title_filter) as TextView
        ivReturn = view.findViewById<View>(R.id.iv_search_return) as ImageView
        flSearchNavBg = view.findViewById<View>(R.id.fl_search_nav_bg) as FrameLayout
        rvExtendKey = view.findViewById<View>(R.id.rv_extend_key) as RecyclerView
        ivCamera = view.findViewById<View>(R.id.iv_camera) as ImageView
        ivCamera?.setOnClickListener(this)

        initWithUnit()

        llFilter?.setOnClickListener(this)
        ivReturn?.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvExtendKey?.layoutManager = layoutManager
        rvExtendKey?.addItemDecoration(ItemSpacingDecoration())

        rvExtendKey?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                navToInput(getFormattedKeyword())
                true
            } else {
                false
            }
        }

        keywordAdapter = KeywordAdapter { position, keyword ->
            navToInput(getFormattedKeyword())
        }
        rvExtendKey?.adapter = keywordAdapter

        (context as? SearchRenderContext)?.let {
            val activity = it.baseContext as AISearchResultActivity

            initPageViewModel(activity)

            viewModel?.let { viewModel ->
                viewModel.filterList.observe(activity, rightFilterListObserver)

                viewModel.showFilterLive.observe(activity, hasSelectObserver)

                viewModel.fetchAiFilterData()
            }
        }

        initViewByIntentData()
    }

    /**
     * Same setup again, with attrs and defStyleAttr passed on to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.ai_search_input_box, this, true)
        setBackgroundColor(ThemeViewModel.titleBarBackgroundColor())
        llContent = view.findViewById<View>(R.id.ll_ai_title_content) as LinearLayout
        llFilter = view.findViewById<View>(R.id.ll_title_filter) as LinearLayout
        iconFilter = view.findViewById<View>(R.id.iv_title_filter_icon) as ImageView
        textFilter = view.findViewById<View>(R.id.text_title_filter) as TextView
        ivReturn = view.findViewById<View>(R.id.iv_search_return) as ImageView
        flSearchNavBg = view.findViewById<View>(R.id.fl_search_nav_bg) as FrameLayout
        rvExtendKey = view.findViewById<View>(R.id.rv_extend_key) as RecyclerView
        ivCamera = view.findViewById<View>(R.id.iv_camera) as ImageView
        ivCamera?.setOnClickListener(this)

        initWithUnit()

        llFilter?.setOnClickListener(this)
        ivReturn?.setOnClickListener(this)

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rvExtendKey?.layoutManager = layoutManager
        rvExtendKey?.addItemDecoration(ItemSpacingDecoration())

        rvExtendKey?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                navToInput(getFormattedKeyword())
                true
            } else {
                false
            }
        }

        keywordAdapter = KeywordAdapter { position, keyword ->
            navToInput(getFormattedKeyword())
        }
        rvExtendKey?.adapter = keywordAdapter

        (context as? SearchRenderContext)?.let {
            val activity = it.baseContext as AISearchResultActivity

            initPageViewModel(activity)

            viewModel?.let { viewModel ->
                viewModel.filterList.observe(activity, rightFilterListObserver)

                viewModel.showFilterLive.observe(activity, hasSelectObserver)

                viewModel.fetchAiFilterData()
            }
        }

        initViewByIntentData()
    }

    /**
     * Uses the view's context when it is itself an Activity. Otherwise it falls back to the result
     * of a_2.f(), which may be null.
     */
    private fun getActivity(): Activity? {
        val context = context

        if (context is Activity) {
            return context
        }

        return if (a_2.f() != null) {
            a_2.f()
        } else {
            null
        }
    }

    /**
     * Joins mKeywordsList with single spaces. For example, ["shoes", "red", "sale"] gives "shoes
     * red sale", a single entry is returned unchanged, and an empty list gives "".
     */
    private fun getFormattedKeyword(): String {
        var keyword = ""
        if (mKeywordsList.size > 1) {
            keyword = StringBuilder().run {
                for (value in mKeywordsList) {
                    // A space is added only once the builder already holds text, so the result
                    // never starts with a separator.
                    if (length > 0) append(" ")
                    append(value)
                }
                toString()
            }
        } else if (mKeywordsList.size == 1) {
            keyword = mKeywordsList[0]
        }
        return keyword
    }

    /**
     * The parent model is built with the filter model parsed from the activity intent. The child
     * model is scoped to the activity's current fragment, or is null when there is none. The title
     * bar model is scoped to the activity. parentViewModel is read with !!, so this method expects
     * the provider to return it.
     */
    private fun initPageViewModel(activity: AISearchResultActivity) {
        val filterModel = FilterModelParser().parse(activity.intent)
        parentViewModel = SearchViewModelProvider(
            activity,
            PageViewModelArgs(filterModel, null)
        )
            .get(ParentViewModel::class.java)
        val currentFragment = activity.currentFragment
        childViewModel = if (currentFragment != null) {
            // childViewModel is used only to flag the right filter as shown when the filter button
            // is tapped, and that call is skipped while it is null.
            SearchViewModelProvider(
                currentFragment,
                ChildViewModelArgs(
                    parentViewModel!!,
                    "",
                    FilterModel()
                )
            )
                .get(ChildViewModel::class.java)
        } else {
            null
        }
        pageLifecycleId = parentViewModel!!.pageLifecycleId
        viewModel = SearchViewModelProvider(
            activity,
            TitleBarViewModelArgs(filterModel)
        )
            .get(AISearchTitleBarViewModel::class.java)

        // The tab code comes from the live current tab, then the parent's initial tab code, then
        // "productTab". For example, with no current tab value and a null initial code, mTabCode
        // is "productTab".
        mTabCode = parentViewModel?.currentTabLiveData?.value?.type ?: parentViewModel?.initialTabCode ?: "productTab"
        // pageSpmAb and the parent's track info build trackModel, which onClick uses to track
        // camera taps.
        pageSpmAb = TabUrlResolver.resolveUrl(mTabCode)
        val trackInfoDo = parentViewModel?.trackInfo
        trackModel = SearchTitleTrackModel(pageSpmAb, trackInfoDo)
    }

    /**
     * Applies DpConstants sizes by editing each view's existing layout params in place without
     * calling setLayoutParams. This takes effect because it runs inside the constructor, before
     * the first measure pass. Each as? cast yields null for another params type, and that view's
     * size is then left as the layout defined it.
     */
    private fun initWithUnit() {
        val dpConstants = DpConstants
        val keySpace = dpConstants.horizontalPadding()
        val height = dpConstants.titleBarHeight()
        val navBtnHeight = dpConstants.navButtonHeight()
        val iconWidth = dpConstants.filterIconSize()
        // The filter button is square, and both of its sides use the nav button height.
        val filterLayoutSize = dpConstants.navButtonHeight()

        // 修改搜索框高度
        val llContentLayoutParams = llContent?.layoutParams
        llContentLayoutParams?.height = height
        // 返回按钮设置
        val ivReturnLayoutParams = ivReturn?.layoutParams as? LinearLayout.LayoutParams
        ivReturnLayoutParams?.width = dpConstants.returnButtonWidth()
        ivReturnLayoutParams?.height = navBtnHeight
        ivReturn?.setPadding(dpConstants.horizontalPadding(), 0, dpConstants.rightSpacing(), 0)
        // 输入框的高度和右边距
        val flSearchNavBgLayoutParams =
            flSearchNavBg?.layoutParams as? ViewGroup.MarginLayoutParams
        flSearchNavBgLayoutParams?.height = navBtnHeight
        flSearchNavBgLayoutParams?.rightMargin = dpConstants.rightSpacing()
        // 关键词的间距
        rvExtendKey?.setPadding(keySpace, 0, keySpace, 0)
        // 拍图 icon 设置
        val ivCameraLayoutParams = ivCamera?.layoutParams
        // The camera icon width is parsed from the dimension string "38". The final argument, -1,
        // is passed as a fallback to DimenUtil.toPixel.
        ivCameraLayoutParams?.width = DimenUtil.toPixel(AppUtil.getApplication(), "38", -1)
        ivCameraLayoutParams?.height = ThemeViewModel.cameraIconHeight()
        ivCamera?.setPadding(dpConstants.horizontalPadding(), 0, dpConstants.horizontalPadding(), 0)
        // 筛选 icon 设置
        val llFilterLayoutParams = llFilter?.layoutParams as? LinearLayout.LayoutParams
        llFilterLayoutParams?.width = filterLayoutSize
        llFilterLayoutParams?.height = filterLayoutSize
        llFilterLayoutParams?.rightMargin = dpConstants.rightSpacing()
        val iconFilterLayoutParams = iconFilter?.layoutParams as? LinearLayout.LayoutParams
        iconFilterLayoutParams?.width = iconWidth
        iconFilterLayoutParams?.height = iconWidth
        iconFilterLayoutParams?.topMargin = dpConstants.filterIconTopMargin()
        // The size is passed in raw pixels, so the value from filterTextSize is not scaled again
        // by density.
        textFilter?.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpConstants.filterTextSize())
    }

    /**
     * Builds an intent carrying the keyword, a show_suggest flag, an empty preference list, fixed
     * ai_search and aiSearchTab values, and pageLifecycleId. It then navigates with Navn from the
     * activity found by getActivity. The keyword strip is the only caller in this class, and it
     * always passes the joined keyword text.
     */
    internal fun navToInput(keyword: String) {
        val intent = Intent()
            .putExtra("key", keyword)
            .putExtra("show_suggest", "true")
        intent.putStringArrayListExtra("preferenceData", ArrayList())
        intent.putExtra("verticalProductFlag", "ai_search")
        intent.putExtra("tabCode", "aiSearchTab")
        intent.putExtra(
            AISearchTrackUtils.pageLifecycleIdKey(),
            pageLifecycleId
        )
        Navn.from(getActivity())
            .to(Uri.parse("http://search.m.market.example/input/index.htm"), intent)
    }

    /**
     * Only ArrayList emissions are kept. Any other List implementation is ignored, and the
     * previous rightFilterList remains.
     */
    private val rightFilterListObserver = Observer<List<QFilterBean>> {
        if (it is ArrayList<*>) {
            rightFilterList = it as ArrayList<QFilterBean>
        }
    }

    /**
     * The flag switches the filter button between its selected and default look.
     */
    private val hasSelectObserver = Observer<Boolean> {
        updateRightFilterColor(it)
    }

    /**
     * Does nothing until a filter list has arrived. The view's submit callback commits through the
     * title bar view model using only hasChange and isFromSubmit, and its expose callback tracks
     * each exposed filter with its position. setData runs on every open, so the panel always shows
     * the latest list.
     */
    private fun showRightFilterPopupWindow() {
        rightFilterList?.let {
            if (rightFilterView == null) {
                rightFilterView =
                    RightFilterView(context, { hasChange, isFromSubmit, filterItemBeans ->
                        viewModel?.commitFilter(hasChange, isFromSubmit)
                    }, { position, qFilterBean ->
                        viewModel?.trackFilterExpose(qFilterBean, position)
                    })
            }
            rightFilterView?.setData(it)

            // When a_2.f() gives null, no window opens, but the data has already been set on the
            // filter view.
            val activity = a_2.f() ?: return

            if (config == null) {
                // Size ratio 0.85, sliding in from the right, closed by a tap outside, with a
                // black mask at alpha 0.267 and an empty url.
                config = PopWindowConfig.Builder()
                    .setSizeRatio(0.85f)
                    .setSlideFromRight()
                    .setOutsideCancelable(true)
                    .setMaskColor("#000000")
                    .setMaskAlpha("0.267")
                    .setUrl("")
                    .build()
            }

            // A new window is built on each open, while the config and rightFilterView are shared.
            // The factory passes the window's Handler to the filter view, then wraps it in a
            // RightFilterPageContainer bound to this bar.
            val window: PopPageWindow =
                PopPageWindow.Builder(activity, config)
                    .setCustomContainerFactory(object : CustomContainerFactory {
                        override fun onCreateCustomContainer(
                            activity: Activity,
                            handler: Handler,
                            config: PopWindowConfig
                        ): IPageContainer {
                            rightFilterView?.setHandler(handler)
                            return RightFilterPageContainer(
                                handler,
                                config,
                                this@AISearchTitleBarView,
                                config.url
                            )
                        }
                    })
                    .build()
            window.start()
        }
    }

    /**
     * Selected swaps in the highlighted icon and the orange text color. Otherwise the default icon
     * and grey text are used.
     */
    private fun updateRightFilterColor(hasSelect: Boolean) {
        if (hasSelect) {
            iconFilter?.setImageResource(R.drawable.ai_search_title_filter_icon_select)
            textFilter?.setTextColor(Color.parseColor("#FF5B00"))
        } else {
            iconFilter?.setImageResource(R.drawable.ai_search_title_filter_icon)
            textFilter?.setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * Does nothing when no activity is found. Otherwise it reads the activity intent, shows or
     * hides the camera, rebuilds the keyword list and pushes it to the adapter. The list is
     * cleared first, so repeated calls do not duplicate keywords.
     */
    fun initViewByIntentData() {
        val activity = getActivity()

        if (Global.isDebug()) {
            Log.e("SearchTitleView", "activity = $activity")
        }

        if (activity != null) {
            val excludePhotoSearch = SearchParamUtil.getParam(activity.intent, "hiddenPhoto")
            // Any other value, including a missing parameter, shows the camera.
            if ("true" == excludePhotoSearch) {
                ivCamera?.visibility = View.GONE
            } else {
                ivCamera?.visibility = View.VISIBLE
            }

            mKeywordsList.clear()

            val keywords = SearchParamUtil.getKeyword(activity)
            if (!TextUtils.isEmpty(keywords)) {
                mKeywordsList.add(keywords)
            }

            val extendKeyword = SearchParamUtil.getParam(activity.intent, "extendKeywords")
            if (!TextUtils.isEmpty(extendKeyword)) {
                mKeywordsList.add(extendKeyword)
            }

            val operationTagsName = SearchParamUtil.getParam(activity.intent, "operationTagsName")
            if (!TextUtils.isEmpty(operationTagsName)) {
                mKeywordsList.add(operationTagsName)
            }

            keywordAdapter.update(mKeywordsList)
        }
    }

    /**
     * Back finishes the activity. Camera tracks the click with the joined keyword and opens photo
     * search, with separate entry pages for the findFactoryTab and findMellerelTab tabs. Filter
     * marks the right filter as shown on the child view model, then opens the pop-up.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_search_return -> {
                val activity = getActivity()
                activity?.finish()
            }

            R.id.iv_camera -> {
                trackModel?.cameraClickTrack(getFormattedKeyword())
                // Reads the live tab type rather than mTabCode, so a tab switched after
                // construction picks the matching entry page.
                val type = parentViewModel?.currentTabLiveData?.value?.type
                when (type) {
                    "findFactoryTab" -> {
                        Navn.from(context).to(Uri.parse("https://photosearch.market.example/factory/find/index.htm"))
                    }
                    "findMellerelTab" -> {
                        Navn.from(context).to(Uri.parse("https://photosearch.market.example/index.htm?tabType=2"))
                    }
                    else -> {
                        Navn.from(context).to(Uri.parse("https://photosearch.market.example/index.htm"))
                    }
                }
            }

            R.id.ll_title_filter -> {
                // setValue must run on the main thread, which holds here because click callbacks
                // are delivered there.
                childViewModel?.rightFilterShowLiveData?.setValue(true)
                showRightFilterPopupWindow()
            }
        }
    }

    /**
     * Removes both observers, so a detached bar stops reacting to filter list and selection
     * changes while the activity-scoped view models live on.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewModel?.let {
            it.filterList.removeObserver(rightFilterListObserver)

            it.showFilterLive.removeObserver(hasSelectObserver)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Re-registers the observers removed on detach; a no-op while they are still registered.
        val activity = (context as? SearchRenderContext)?.baseContext as? AISearchResultActivity ?: return
        viewModel?.let {
            it.filterList.observe(activity, rightFilterListObserver)

            it.showFilterLive.observe(activity, hasSelectObserver)
        }
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {

    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    companion object {
        const val COMPONENT_TYPE = "ai_nav_bar_component"
    }
}

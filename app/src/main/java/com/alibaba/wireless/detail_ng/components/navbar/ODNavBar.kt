/*
 * Builds the detail page's top navigation bar: a FrameLayout of fixed height that inflates its
 * layout, sizes the back button, and switches between a trans mode and a normal mode. Callers
 * drive it in steps. init runs from every constructor. initNavIcon, initHotWord and
 * updateBigImageTab fill DX-rendered and tab content from the DetailPageState reached through the
 * context. allDataReady marks loading as done, applies promotion styling, re-applies the current
 * mode and releases a deferred sell-point view. Hot words come back through HotWordListener, which
 * normalizes the entries and posts them to the UI handler to wire up search click tracking. Each
 * method first checks InstrumentAPI.support with its own key; when that returns true, the
 * arguments go to surgeonFlag's dispatch and the body is skipped.
 */
package com.alibaba.wireless.detail_ng.components.navbar

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import ai.util.ViewFader
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimage.ODMutableTabLayout
import com.alibaba.wireless.detail_ng.context.DetailContextProvider
import com.alibaba.wireless.detail_ng.performance.PerformanceKeys
import com.alibaba.wireless.detail_ng.performance.PerformanceUtils
import com.alibaba.wireless.detail_ng.performance.ViewInflater
import com.alibaba.wireless.detail_ng.utils.ODUtils
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.util.AppUtil
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.widget.title.ODSearchNavigator24V2
import com.alibaba.wireless.widget.title.ODSearchNavigator26V1
import com.alibaba.wireless.widget.title.SearchNavigatorMarquee
import com.taobao.android.pelrito.widget.utils.DXScreenTool
import com.taobao.tao.util.SystemBarDecorator
import com.taobao.uikit.extend.feature.view.TUrlImageView
import app.detail4.DetailPageState
import app.url.HitRetryTask
import app.track.OfferDetailTracker

/**
 * Every constructor funnels into init, so the inflated layout, the fixed height and the
 * back-button wiring exist before any public method runs. Most fields below stay null until the
 * matching init or inflate method assigns them, and most uses go through safe calls.
 */
class ODNavBar : FrameLayout {
  /**
   * Set only by initHotWord, and only to a view found under the detail context's searchBarId. Hot
   * word results and search exposure read it, so both do nothing with it until that lookup
   * succeeds.
   */
  private var searchNavigator: ODSearchNavigator24V2? = null
  private var backImage: ImageView? = null
  /**
   * Found inside the DX icon view by the detail context's lastIndex id. It is null when that view
   * is not an ODNavIcon, and then mode switches skip the icon.
   */
  private var navIcon: ODNavIcon? = null
  private var navIconArea: FrameLayout? = null
  /**
   * Rendered from the od_navbar_icon node on the first initNavIcon call and reused on later calls.
   */
  private var dxNavIconView: View? = null
  private var bigImgTab: ODMutableTabLayout? = null

  private var topBarBackground: TUrlImageView? = null
  private var sellPointView: View? = null

  fun getDxNavIcon(): View? {
    if (InstrumentAPI.support(surgeonFlag, "1")) {
      return surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this)) as View?
    }
    return dxNavIconView
  }

  /**
   * Only swaps the reference; the view is not added to navIconArea here. A non-null value makes
   * the next initNavIcon re-render into it instead of creating and attaching a new one.
   */
  fun setDxNavIcon(dxNavIcon: View?) {
    if (InstrumentAPI.support(surgeonFlag, "2")) {
      surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, dxNavIcon))
      return
    }
    this.dxNavIconView = dxNavIcon
  }

  /**
   * Starts in TRAN_STATUS. allDataReady re-applies whichever of the two modes was last set, so a
   * mode chosen before the data arrives is kept.
   */
  private var currentStatus: Int = TRAN_STATUS

  /**
   * Remembers a sell-point request made while isAllDataReady was still false, so allDataReady can
   * replay it.
   */
  private var needShowSellPointView = false

  // 数据是否是加载完成
  private var isAllDataReady = false

  constructor(@NonNull context: Context) : super(context) {
    this.init(context)
  }

  constructor(@NonNull context: Context, attrs: AttributeSet?) : super(context, attrs) {
    this.init(context)
  }

  constructor(@NonNull context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
    this.init(context)
  }

  private var navBarCreateStamp: Long = 0
  private fun init(context: Context) {
    if (InstrumentAPI.support(surgeonFlag, "3")) {
      surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, context))
      return
    }

    // Start of the timing window that is recorded at the end of init.
    navBarCreateStamp = System.currentTimeMillis()
    ViewInflater(context).inflate(R.layout.od_nav_bar_layout, this)
    // The height is the 48dp bar plus the status bar. For example, 144px + 72px = 216px at density
    // 3 with a 72px status bar. The real bar area is pushed down by the same status-bar height, so
    // the controls sit below it.
    val barHeight = DensityUtil2.dp2px(48f) + SystemBarDecorator.getStatusBarHeight(getContext())
    // LinearLayout.LayoutParams extends MarginLayoutParams, which is what lets setTopMargin adjust
    // this view later.
    val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight)
    setLayoutParams(layoutParams)

    topBarBackground = findViewById<View>(R.id.top_bar_background) as? TUrlImageView

    val realNavBarAreaView = findViewById<View>(R.id.real_nav_bar_area) as ConstraintLayout
    val params = realNavBarAreaView.layoutParams as FrameLayout.LayoutParams
    params.setMargins(0, SystemBarDecorator.getStatusBarHeight(getContext()), 0, 0)

    backImage = findViewById(R.id.od_nav_back_btn)
    // The back button is resized in PelriTo "ap" units, so it scales the same way as the
    // DX-rendered parts of the bar.
    val backIconSize =
      DXScreenTool.ap2px(AppUtil.getApplication(), 32f)
    val backParams = backImage?.getLayoutParams()
    backParams?.height = backIconSize
    backParams?.width = backIconSize
    backImage?.setLayoutParams(backParams)

    // handleBackClick is a companion function, so the listener needs only the constructor context
    // to finish the activity.
    backImage?.setOnClickListener { view -> handleBackClick(context, view) }

    navIconArea = findViewById<View>(R.id.od_nav_icon_area) as FrameLayout
    bigImgTab = findViewById(R.id.tab_layout)
    val key: String? = PerformanceKeys.getSessionId()
    // Records the milliseconds spent in init under refreshNav for the current performance session
    // id.
    PerformanceUtils.putDurationPerformanceStageValue(key, "refreshNav", System.currentTimeMillis() - this.navBarCreateStamp)
  }

  fun commitExposureEvent() {
    if (InstrumentAPI.support(surgeonFlag, "5")) {
      surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(this))
      return
    }

    // This cast is unconditional, so the view's own context must implement DetailContextProvider
    // or a ClassCastException is thrown. Both the tab's offer id and the exposure are skipped when
    // the state has no offerKey.
    val provider = getContext() as DetailContextProvider
    val dtxState: DetailPageState? = provider.detailContext
    var offerId: String? = dtxState?.offerKey
    if (offerId != null) {
      val map = HashMap<String, String>()
      bigImgTab?.offerId = offerId
      map.put("offerId", offerId)
      OfferDetailTracker.trackExposeWithSpm(getContext(), "/1688.od_offerdetail.head.back", "a262eq.8239380/24V2.head.back")
    }
  }

  fun initNavIcon() {
    if (InstrumentAPI.support(surgeonFlag, "4")) {
      surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this))
      return
    }

    // The first call renders a fresh view; later calls re-render the same view in place.
    if (dxNavIconView == null) {
      dxNavIconView = ODUtils.renderStructureNode(getContext(), null, "od_navbar_icon")

      val activity = ODUtils.findActivity(getContext())
      val dtxState = (if (activity is DetailContextProvider) activity.detailContext else null)

      if (dxNavIconView != null && dtxState != null) {
        // The icon view is attached only on the first call, and only when a detail state exists
        // with a lastIndex other than View.NO_ID. Because dxNavIconView is already set after that,
        // later calls never reach this branch, so an attach that was skipped stays skipped.
        if (dtxState.lastIndex != View.NO_ID) {
          navIcon = dxNavIconView!!.findViewById<View>(dtxState.lastIndex) as? ODNavIcon
          navIconArea?.addView(dxNavIconView)
        }
      }
    } else {
      ODUtils.renderStructureNode(getContext(), dxNavIconView, "od_navbar_icon")
    }
  }

  /**
   * Promotion means that globalData carries a non-empty topBarBackgroundImage. A missing activity,
   * detail context, model or globalData all yield false. The activity is taken only from the
   * context itself or its direct base context.
   */
  private fun isInPromotion(): Boolean {
    if (InstrumentAPI.support(surgeonFlag, "11")) {
      val _retValue = surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any?>(
        this@ODNavBar
      ))
      return _retValue as Boolean
    } else {
      val context = getContext()
      var activity: Activity? = null
      if (context is Activity) {
        activity = context
      } else if (context is ContextWrapper && context.baseContext is Activity) {
        activity = context.baseContext as Activity
      }
      val detailContext = (if (activity is DetailContextProvider) activity.detailContext else null)
      var backgroundImage: String? = null
      if (detailContext != null) {
        val globalData =
          detailContext.model?.getJSONObject("globalData")
        if (globalData != null) {
          backgroundImage = globalData.getString("topBarBackgroundImage")
        }
      }
      return !TextUtils.isEmpty(backgroundImage)
    }
  }

  /**
   * Call this once all page data is loaded. It unlocks inflateSellPointView and applies the
   * promotion background and search style. It then re-runs the current mode, so the back icon,
   * which depends on promotion, is chosen again with the model present.
   */
  fun allDataReady() {
    if (InstrumentAPI.support(surgeonFlag, "7")) {
      surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this))
      return
    }

    isAllDataReady = true

    if (isInPromotion()) {
      inflateBackGround()
      searchNavigator?.convertToPromotionStatus()
    }

    if (currentStatus == NORMAL_STATUS) {
      toNormalMode()
    } else {
      toTransMode()
    }

    // Replays an early sell-point request; inflateSellPointView now passes its isAllDataReady
    // check.
    if (needShowSellPointView) {
      inflateSellPointView()
    }
  }

  fun initHotWord() {
    if (InstrumentAPI.support(surgeonFlag, "12")) {
      surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any?>(
        this@ODNavBar
      ))
      return
    }

    val context = getContext()
    var activity: Activity? = null
    if (context is Activity) {
      activity = context
    } else if (context is ContextWrapper && context.baseContext is Activity) {
      activity = context.baseContext as Activity
    }
    val detailContext = (if (activity is DetailContextProvider) activity.detailContext else null)

    // A searchBarId of View.NO_ID means no search bar is registered, so neither tracking nor the
    // hot word request runs.
    if (detailContext != null && detailContext.searchBarId != View.NO_ID) {
      val view: View = findViewById(detailContext.searchBarId)
      // The identity check stops repeated calls with the same navigator from sending the hot word
      // request again. A different navigator view replaces the old one and triggers a fresh
      // request.
      if (view is ODSearchNavigator24V2 && searchNavigator != view) {
        searchNavigator = view

        // 埋点
        commitSearchActionExposureIfNeeded()

        sendHotWordRequest()
      }
    }
  }

  private fun commitSearchActionExposureIfNeeded() {
    if (InstrumentAPI.support(surgeonFlag, "13")) {
      surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any?>(this))
      return
    }

    // This runs from both initHotWord and toNormalMode, whichever comes later. The exposure goes
    // out only when the bar is in normal mode and the navigator is the 26V1 kind, the only kind
    // that gets a search action listener.
    if (currentStatus != NORMAL_STATUS) {
      return
    }

    if (searchNavigator !is ODSearchNavigator26V1) {
      return
    }

    val args: HashMap<String, String> = HashMap(1)
    args.put("spm-cnt", "a262eq.8239380/24V2.head.searchgo")
    OfferDetailTracker.trackExposeOnce(getContext(), "/1688.od_offerdetail.head.searchgo", args)
  }

  private fun sendHotWordRequest() {
    if (InstrumentAPI.support(surgeonFlag, "14")) {
      surgeonFlag!!.`surgeon$dispatch`("14", arrayOf<Any?>(this))
      return
    }

    // Same precondition as commitExposureEvent: the context must be a DetailContextProvider. A
    // null offerKey is passed to fetchHotKeywords as is.
    val activity: DetailContextProvider? = (getContext() as DetailContextProvider)
    val detailContext: DetailPageState? = (activity?.detailContext)
    HitRetryTask.fetchHotKeywords(detailContext?.offerKey, HotWordListener(this))
  }

  fun setTopMargin(topMargin: Int) {
    if (InstrumentAPI.support(surgeonFlag, "6")) {
      surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any?>(this, topMargin))
      return
    }

    val params = getLayoutParams()
    // Only margin-capable params are changed; with any other params the call does nothing.
    if (params is MarginLayoutParams) {
      params.topMargin = topMargin
      setLayoutParams(params)
    }
  }

  fun updateBigImageTab(detailContext: DetailPageState, needSplideInit: Boolean) {
    if (InstrumentAPI.support(surgeonFlag, "8")) {
      surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any?>(this, detailContext, needSplideInit))
      return
    }

    // When the banner component or its data object is absent, the tab is hidden. A later
    // toTransMode makes the tab visible regardless of this result, and toNormalMode hides it.
    val bigImgModel: JSONObject? = detailContext.findComponentData("detail_image_banner_area", true)?.getJSONObject("data")
    if (bigImgModel != null) {
      bigImgTab?.visibility = View.VISIBLE
      bigImgTab?.bindData(bigImgModel, needSplideInit, detailContext)
    } else {
      bigImgTab?.visibility = View.GONE
    }
  }

  /**
   * This is a nested class, not an inner one, so it reaches the bar only through the navBar it was
   * given.
   */
  class HotWordListener(private val navBar: ODNavBar) : NetDataListener {
    override fun onProgress(message: String?, progress: Int, total: Int) {
      if (InstrumentAPI.support(surgeonFlag, "1")) {
        surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, message, progress, total))
      }
    }

    override fun onDataArrive(netResult: NetResult?) {
      if (InstrumentAPI.support(surgeonFlag, "2")) {
        surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any?>(this, netResult))
        return
      }

      // netResult must be non-null. Responses whose data is not a POJOResponse, or that lack
      // hotKeyWordList, are dropped without touching the bar.
      val netData = netResult!!.data
      if (netData is POJOResponse) {
        val pageData = netData.data

        val hotKeyWordList: JSONArray? = pageData.getJSONArray("hotKeyWordList")
        if (hotKeyWordList != null) {
          for (i in 0 until hotKeyWordList.size) {
            // Each element must be a JSONObject. Entries are edited in place, so setWord receives
            // this same modified array.
            val currentData = hotKeyWordList.get(i) as JSONObject
            // word字段缺失，扩展了keyword字段
            val keyword = currentData.getString("keyword")
            // word always mirrors keyword, including when keyword is null.
            currentData["word"] = keyword

            // An empty keyword forces both URLs to DEFAULT_SEARCH_URL even when they are present.
            // For example, keyword "" with linkUrl "a" and searchUrl "b" ends with both set to the
            // default, while keyword "k" with an empty linkUrl replaces only linkUrl.
            if (TextUtils.isEmpty(keyword)
              || TextUtils.isEmpty(currentData.getString("linkUrl"))
            ) {
              currentData["linkUrl"] = DEFAULT_SEARCH_URL
            }

            if (TextUtils.isEmpty(keyword)
              || TextUtils.isEmpty(currentData.getString("searchUrl"))
            ) {
              currentData["searchUrl"] = DEFAULT_SEARCH_URL
            }
          }

          // The view changes run inside the posted runnable, not on the thread that delivered the
          // callback.
          Handler_.getUiHandler().post(Runnable { applyHotWords(navBar, hotKeyWordList, pageData) })
        }
      }
    }

    companion object {
      /**
       * Listeners are set before setWord. Promotion styling is applied again here because
       * allDataReady's call does nothing while searchNavigator is still null.
       */
      private fun applyHotWords(
        navBar: ODNavBar,
        hotWords: JSONArray,
        pageData: JSONObject
      ) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
          surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any?>(navBar, hotWords, pageData))
          return
        }

        // The two listeners share one tracking path and differ only in page name and spm, so
        // clicks on the two targets are told apart in tracking.
        val searchClickListener = createSearchClickListener(
          pageData, navBar,
          "/1688.od_offerdetail.head.search",
          "a262eq.8239380/24V2.head.search"
        )
        val searchActionClickListener = createSearchClickListener(
          pageData, navBar,
          "/1688.od_offerdetail.head.searchgo",
          "a262eq.8239380/24V2.head.searchgo"
        )
        navBar.searchNavigator?.setListener(searchClickListener)
        if (navBar.searchNavigator is ODSearchNavigator26V1) {
          (navBar.searchNavigator as ODSearchNavigator26V1).setSearchActionListener(searchActionClickListener)
        }

        if (navBar.isInPromotion()) {
          navBar.searchNavigator?.convertToPromotionStatus()
        }
        navBar.searchNavigator?.setWord(hotWords)
      }

      private fun createSearchClickListener(
        pageData: JSONObject,
        navBar: ODNavBar,
        utPageName: String,
        spm: String
      ): SearchNavigatorMarquee.OnSearchClickListener? {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
          return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(
            pageData, navBar, utPageName, spm
          )) as SearchNavigatorMarquee.OnSearchClickListener?
        } else {
          // The listener captures pageData, so each click reports the keywordTrace of the response
          // that created it.
          return object : SearchNavigatorMarquee.OnSearchClickListener {
            override fun onSearchClick(wordData: JSONObject?) {
              trackSearchClick(wordData, spm, navBar, utPageName, pageData)
            }
          }
        }
      }

      @JvmStatic
      fun trackSearchClick(
        wordData: JSONObject?,
        spm: String,
        navBar: ODNavBar,
        utPageName: String,
        pageData: JSONObject
      ) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
          surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(wordData, spm, navBar, utPageName, pageData))
          return
        }

        // wordData must be non-null. clickInfo falls back to empty when trackInfoModel is absent,
        // and keywordTrace falls back to empty when the page data lacks it.
        val args: HashMap<String, String> = HashMap()
        val trackInfoModel = wordData!!.getJSONObject("trackInfoModel")
        var clickInfo: String = ""
        if (trackInfoModel != null) {
          clickInfo = trackInfoModel.getString("clickInfo")
        }
        args.put("clickInfo", clickInfo)
        val keywordTrace: String = pageData.getString("keywordTrace") ?: ""
        args.put("keywordTrace", keywordTrace)
        args.put("spm-cnt", spm)

        // 区分点击热词和搜索框点击
        OfferDetailTracker.trackClickWithArgs(
          navBar.getContext(),
          utPageName,
          args
        )
      }

      @Transient
      private var surgeonFlag: ISurgeon? = null
    }

  }

  /**
   * The back icon follows isInPromotion, so a call made before the model exists picks the normal
   * icon; allDataReady calls this again to correct it.
   */
  fun toNormalMode() {
    if (InstrumentAPI.support(surgeonFlag, "15")) {
      surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any?>(this))
      return
    }

    currentStatus = NORMAL_STATUS

    if (isInPromotion()) {
      backImage?.setImageResource(R.drawable.od_ng_navbar_back_24v2)
    } else {
      backImage?.setImageResource(R.drawable.od_ng_navbar_back_24v2_normal)
    }

    navIcon?.toNormalStatus()
    setBackgroundColor(Color.parseColor("#F5F5F5"))

    sellPointView?.visibility = VISIBLE
    topBarBackground?.visibility = View.VISIBLE
    bigImgTab?.visibility = GONE

    // 展现上报
    val args: HashMap<String, String> = HashMap(1)
    args.put("spm-cnt", "a262eq.8239380/24V2.head.search")
    // The search box exposure is requested on each entry into normal mode. The search action
    // exposure also depends on the navigator type.
    OfferDetailTracker.trackExposeOnce(getContext(), "/1688.od_offerdetail.head.search", args)
    commitSearchActionExposureIfNeeded()
  }

  /**
   * Trans mode always uses the promotion-style back icon and hides the top background image, even
   * in promotion, so the promotion image shows only in normal mode.
   */
  fun toTransMode() {
    if (InstrumentAPI.support(surgeonFlag, "16")) {
      surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any?>(this))
      return
    }

    currentStatus = TRAN_STATUS
    backImage?.setImageResource(R.drawable.od_ng_navbar_back_24v2)
    navIcon?.toTransStatus()
    setBackgroundResource(R.drawable.od_navbar_trans_bg)

    sellPointView?.visibility = GONE
    bigImgTab?.visibility = View.VISIBLE
    topBarBackground?.visibility = GONE
  }

  /**
   * Until allDataReady has run, this only sets needShowSellPointView. Once sellPointView exists,
   * further calls also land in the else branch and just set the flag.
   */
  fun inflateSellPointView() {
    if (InstrumentAPI.support(surgeonFlag, "9")) {
      surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any?>(this))
      return
    }

    if (sellPointView == null && isAllDataReady) {
      val searchNavigatorArea = findViewById<View>(R.id.od_nav_search_container) as FrameLayout
      val params = searchNavigatorArea.layoutParams as ConstraintLayout.LayoutParams
      // The margins are in ap units, like the back button size, so they scale with the DX content.
      params.setMargins(
        DXScreenTool.ap2px(AppUtil.getApplication(), 48f), 0,
        DXScreenTool.ap2px(AppUtil.getApplication(), 130f), 0
      )

      val view = ODUtils.renderStructureNode(getContext(), null, "od_navbar")
      // This is assigned even when rendering returns null, which leaves sellPointView null so a
      // later call can try again.
      sellPointView = view
      if (view != null) {
        ViewFader.fade(view)
        // LayoutParams here resolves to FrameLayout.LayoutParams through ODNavBar's superclass,
        // which matches the FrameLayout container.
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        searchNavigatorArea.addView(sellPointView, layoutParams)
        searchNavigatorArea.setVisibility(VISIBLE)
      }
    } else {
      needShowSellPointView = true
    }
  }

  /**
   * Resolves the image URL the same way isInPromotion does, and loads it only when it is
   * non-empty.
   */
  private fun inflateBackGround() {
    if (InstrumentAPI.support(surgeonFlag, "10")) {
      surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any?>(this))
      return
    }

    val context = getContext()
    var activity: Activity? = null
    if (context is Activity) {
      activity = context
    } else if (context is ContextWrapper && context.baseContext is Activity) {
      activity = context.baseContext as Activity
    }
    val detailContext = (if (activity is DetailContextProvider) activity.detailContext else null)
    var backgroundImage: String? = null
    if (detailContext != null) {
      val globalData =
        detailContext.model?.getJSONObject("globalData")
      if (globalData != null) {
        backgroundImage = globalData.getString("topBarBackgroundImage")
      }
    }

    if (!TextUtils.isEmpty(backgroundImage)) {
      topBarBackground?.setImageUrl(backgroundImage)
    }
  }

  companion object {
    const val DEFAULT_SEARCH_URL: String = "http://search.m.market.example/input/index.htm"
    const val CART_URL: String = "http://cart.m.market.example/page/popCart.html"

    /**
     * Values of currentStatus; TRAN_STATUS is the starting mode.
     */
    const val TRAN_STATUS = 1
    const val NORMAL_STATUS = 0

    /**
     * Finishes the activity found from the context or its direct base context. If none is found
     * nothing is finished, but the back click is still tracked.
     */
    private fun handleBackClick(context: Context, view: View?) {
      if (InstrumentAPI.support(surgeonFlag, "19")) {
        surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any?>(context, view))
        return
      }

      var activity: Activity? = null
      if (context is Activity) {
        activity = context
      } else if (context is ContextWrapper && context.baseContext is Activity) {
        activity = context.baseContext as Activity
      }

      activity?.finish()
      OfferDetailTracker.trackBackClick(context)
    }

    @Transient
    private var surgeonFlag: ISurgeon? = null
  }

}

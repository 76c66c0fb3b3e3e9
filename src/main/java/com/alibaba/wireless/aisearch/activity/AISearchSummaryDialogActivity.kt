/*
 * An Android activity that shows an AI search summary as a dialog sliding up from the bottom.
 * onCreate reads the keyword, offer id, page id and two status strings from the intent and logs
 * the open. It then builds a view model from the keyword, offer and page values and observes its
 * component list. Each list it receives replaces the adapter's data and starts the download of
 * dynamic templates. The bottom buttons forward to the view model's shop, cart and offer-detail
 * actions, while both close paths end in finish, which plays the slide-out animation. Every method
 * first offers its call to the hot-patch hook.
 */
package com.alibaba.wireless.aisearch.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.R.ResourceIds
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils
import com.alibaba.wireless.aisearch.viewmodel.AISearchSummaryViewModel
import com.alibaba.wireless.common.DpConstants
import com.alibaba.wireless.common.JsonConverter
import com.alibaba.wireless.cyber.v2.component.ComponentRenderer
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.cyber.v2.model.Template
import com.alibaba.wireless.cyber.v2.view.ListAdapter
import com.alibaba.wireless.cyber.view.NestedStaggeredGridLayoutManager
import com.alibaba.wireless.newsearch.result.view.ISearchListView
import com.alibaba.wireless.newsearch.result.view.QuickPartnerRecyclerView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel
import kotlin.jvm.Transient
import com.alibaba.wireless.newsearch.result.viewmodel.AISearchParams
import androidx.lifecycle.ViewModelProvider as ViewModelProviderFactory

/**
 * Also serves as the ISearchListView handed to SearchRenderContext, so list rendering can call
 * back into this activity.
 */
class AISearchSummaryDialogActivity : AlibabaBaseLibActivity(), ISearchListView {
  /**
   * These start as "" but are overwritten in onCreate with getStringExtra results, which are null
   * when an extra is missing.
   */
  private var pageId: String? = ""
  private var keyword: String? = ""
  private var offerId: String? = ""
  private var modeStatus: String? = ""
  private var highScoreStatus: String? = ""


  private lateinit var tvTitle: TextView

  private lateinit var ivClose: ImageView

  private lateinit var llSummaryBottom: LinearLayout

  private lateinit var llShop: LinearLayout

  private lateinit var iconShop: ImageView

  private lateinit var textShop: TextView

  private lateinit var textCart: TextView

  private lateinit var textOD: TextView

  private lateinit var recyclerView: QuickPartnerRecyclerView

  private var layoutManager: NestedStaggeredGridLayoutManager? = null

  private lateinit var adapter: ListAdapter

  private lateinit var viewModel: AISearchSummaryViewModel

  /**
   * One context is shared by the adapter and ComponentRenderer.downloadTemplate, and onDestroy
   * releases it.
   */
  private val cyberContext = CyberContext("search")

  override fun onCreate(savedInstanceState: Bundle?) {
    // When the hook supports id "1", it runs in place of the whole body, including super.onCreate
    // and setContentView; each method uses its own id string.
    if (InstrumentAPI.support(`$surgeonFlag`, "1")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("1", arrayOf(this, savedInstanceState))
      return
    }
    super.onCreate(savedInstanceState)
    // requestWindowFeature has to run before setContentView, because Android rejects window
    // features once content is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE)

    // Slides this screen in from the bottom; 0 gives the previous screen no exit animation.
    overridePendingTransition(R.anim.ai_search_slide_in_bottom, 0)

    setContentView(R.layout.ai_search_summary_detail_dialog)

    // A tap on the outer container closes the dialog the same way as the close icon.
    findViewById<FrameLayout>(ResourceIds.fl_score_summary_container).setOnClickListener {
      dimiss()
    }

    ivClose = findViewById(ResourceIds.iv_score_summary_close)
    tvTitle = findViewById(ResourceIds.tv_score_summary_title)
    llSummaryBottom = findViewById(ResourceIds.ll_score_summary_bottom)
    llShop = findViewById(ResourceIds.ll_ai_to_shop)
    iconShop = findViewById(ResourceIds.iv_ai_to_shop)
    textShop = findViewById(ResourceIds.tv_ai_to_shop)
    textCart = findViewById(ResourceIds.tv_add_to_cart)
    textOD = findViewById(ResourceIds.tv_to_offer_detail)

    recyclerView = findViewById(ResourceIds.cyber_recycler_view)
    // This must follow the findViewById assignments above, since it reads those lateinit views;
    // calling it earlier throws UninitializedPropertyAccessException.
    initWithUnit()

    // 关闭按钮
    ivClose.setOnClickListener { dimiss() }

    val renderContext = SearchRenderContext(this, this)

    recyclerView.tag = "recycler"
    val manager = NestedStaggeredGridLayoutManager(recyclerView)
    layoutManager = manager
    recyclerView.layoutManager = manager
    // With no item animator, the notifyDataSetChanged in the observer redraws the list without
    // change animations.
    recyclerView.setItemAnimator(null)
    adapter = ListAdapter("search_recycler", renderContext, cyberContext)
    recyclerView.adapter = adapter

    keyword = intent.getStringExtra("keyword")
    offerId = intent.getStringExtra("offerId")

    pageId = intent.getStringExtra("pageLifecycleId")

    modeStatus = intent.getStringExtra("modeStatus")

    highScoreStatus = intent.getStringExtra("highScoreStatus")

    // Tracking runs before any data loads, and it can receive null for any extra that was missing.
    AISearchTrackUtils.trackSummaryOpen(
      pageId,
      keyword,
      offerId,
      modeStatus,
      highScoreStatus,
    )

    // Null extras become "" here, so the view model never sees null for keyword, offer or page id.
    val params = AISearchParams(keyword ?: "", offerId ?: "", pageId ?: "")
    val factory = ViewModelProviderFactory(this, params)
    viewModel = factory.get(AISearchSummaryViewModel::class.java)

    // Loading starts before the observer is attached; LiveData still delivers the latest value
    // once this activity becomes active, so the result is not lost.
    viewModel.loadData()

    val dataLiveData = viewModel.getComponentList()
    val observer: (List<Component>) -> Unit = { componentList ->
      val templateSet = HashSet<Template>()
      for (component in componentList) {
        val template = component.template
        // Only templates whose renderType is "dinamic" are collected, and components without a
        // template are skipped. For example, three components where two carry equal "dinamic"
        // templates and one uses another type give a set of one template.
        if (template != null && template.renderType == "dinamic") {
          templateSet.add(template)
        }
      }
      JsonConverter.convert(componentList)
      adapter.data.clear()
      adapter.data.addAll(componentList)
      adapter.notifyDataSetChanged()
      ComponentRenderer.downloadTemplate(cyberContext, templateSet, adapter)
    }

    // The observer is bound to this activity's lifecycle, so it gets updates only while started
    // and is removed on destroy.
    dataLiveData.observe(this, Observer(observer))

    setClickListener()
  }

  private fun initWithUnit() {
    if (InstrumentAPI.support(`$surgeonFlag`, "2")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("2", arrayOf(this))
      return
    }
    // Sizes below are pixel values from DpConstants and are applied with COMPLEX_UNIT_PX. "right"
    // is mediumSize, used both as bottom and right padding and as the text size of the two
    // buttons.
    val left = DpConstants.smallSpacing()
    val right = DpConstants.mediumSize()
    val height = DpConstants.buttonHeight()
    val wh = DpConstants.iconSize()
    // 第一部分
    tvTitle.layoutParams!!.height = DpConstants.titleHeight()
    // Each !! below throws NullPointerException if the view has no layout params from the inflated
    // layout.
    tvTitle.setPadding(0, 0, 0, DpConstants.titleBottomPadding())
    tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.mediumSize().toFloat())
    ivClose.layoutParams!!.width = DpConstants.closeIconSize()
    ivClose.layoutParams!!.height = DpConstants.closeIconSize()
    (ivClose.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.closeTopMargin()
    // The same small spacing pads all four sides, which enlarges the close icon's touch area
    // around its image.
    ivClose.run { setPadding(left, left, left, left) }
    // 第三部分
    llSummaryBottom.run { setPadding(0, DpConstants.bottomTopPadding(), 0, right) }
    llShop.setPadding(left, 0, right, 0)
    // Unlike the other views, a missing layoutParams here is skipped silently.
    iconShop.layoutParams?.width = wh
    iconShop.layoutParams?.height = wh
    (textShop.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.shopTextTopMargin()
    textShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.smallTextSize().toFloat())
    textCart.layoutParams!!.width = DpConstants.cartButtonWidth()
    textCart.layoutParams!!.height = height
    textCart.setTextSize(TypedValue.COMPLEX_UNIT_PX, right.toFloat())
    textOD.layoutParams!!.height = height
    // This is the same object the view holds, so changing its margins takes effect without
    // assigning layoutParams again.
    val layoutParams = textOD.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.leftMargin = DpConstants.buttonGap()
    layoutParams.rightMargin = DpConstants.smallSpacing()
    textOD.setTextSize(TypedValue.COMPLEX_UNIT_PX, right.toFloat())
  }

  override fun onDestroy() {
    if (InstrumentAPI.support(`$surgeonFlag`, "6")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("6", arrayOf(this))
      return
    }
    super.onDestroy()
    // Frees the templates and resources held for the adapter after the activity itself is
    // destroyed.
    cyberContext.release()
  }

  private fun setClickListener() {
    if (InstrumentAPI.support(`$surgeonFlag`, "5")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("5", arrayOf(this))
      return
    }
    // These look up the same ids bound to llShop, textCart and textOD in onCreate, so they attach
    // to those views.
    findViewById<LinearLayout>(ResourceIds.ll_ai_to_shop).setOnClickListener {
      viewModel.goToShop()
    }
    // 立即加入购物车
    findViewById<TextView>(ResourceIds.tv_add_to_cart).setOnClickListener { viewModel.addToCart() }
    // 查看详情文案
    findViewById<TextView>(ResourceIds.tv_to_offer_detail).setOnClickListener {
      viewModel.goToOfferDetail()
    }
  }

  /**
   * Both the container tap and the close icon come through here to finish.
   */
  private fun dimiss() {
    if (InstrumentAPI.support(`$surgeonFlag`, "3")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("3", arrayOf(this))
      return
    }

    finish()
  }

  override fun finish() {
    if (InstrumentAPI.support(`$surgeonFlag`, "4")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("4", arrayOf(this))
      return
    }

    super.finish()
    // This must follow super.finish() so the slide-out replaces the default exit; any caller of
    // finish gets the same animation.
    overridePendingTransition(0, R.anim.ai_search_slide_out_bottom)
  }

  override fun addExtensionWord(param: JSONObject) {
    if (InstrumentAPI.support(`$surgeonFlag`, "7")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("7", arrayOf(this, param))
      return
    }

    TODO("Not yet implemented")
  }

  override fun changeTheme(json: JSONObject?) {
    if (InstrumentAPI.support(`$surgeonFlag`, "8")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("8", arrayOf(this, json))
      return
    }

    TODO("Not yet implemented")
  }

  override fun scrollToTop() {
    if (InstrumentAPI.support(`$surgeonFlag`, "14")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("14", arrayOf(this))
      return
    }

    TODO("Not yet implemented")
  }

  override fun getAdapter(): ListAdapter {
    if (InstrumentAPI.support(`$surgeonFlag`, "9")) {
      return `$surgeonFlag`!!.`surgeon$dispatch`("9", arrayOf(this)) as ListAdapter
    }

    TODO("Not yet implemented")
  }

  override fun getFilterModel(): FilterModel {
    if (InstrumentAPI.support(`$surgeonFlag`, "10")) {
      return `$surgeonFlag`!!.`surgeon$dispatch`(
        "10",
        arrayOf(this),
      ) as FilterModel
    }

    TODO("Not yet implemented")
  }

  override fun getPosition(component: Component): Int {
    if (InstrumentAPI.support(`$surgeonFlag`, "11")) {
      return `$surgeonFlag`!!.`surgeon$dispatch`("11", arrayOf(this, component)) as Int
    }

    TODO("Not yet implemented")
  }

  override fun getTabCode(): String {
    if (InstrumentAPI.support(`$surgeonFlag`, "12")) {
      return `$surgeonFlag`!!.`surgeon$dispatch`("12", arrayOf(this)) as String
    }

    TODO("Not yet implemented")
  }

  override fun offerBSKViewClick(view: View?) {
    if (InstrumentAPI.support(`$surgeonFlag`, "13")) {
      `$surgeonFlag`!!.`surgeon$dispatch`("13", arrayOf(this, view))
      return
    }

    TODO("Not yet implemented")
  }

  /**
   * Because it lives in the companion object, one hook serves all instances, and every method
   * checks it through InstrumentAPI.support before using it.
   */
  companion object {
    // Patch hook, set at runtime by the hot-patch framework
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null
  }
}

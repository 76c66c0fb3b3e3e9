/*
 * Shows a dialog-style screen that lists AI score summary content for one offer, with shop,
 * add-to-cart and offer-detail actions along the bottom. onCreate binds and sizes the views,
 * builds a staggered-grid list whose adapter shares one CyberContext, then reads keyword, offer,
 * page and status extras from the launching intent. Those extras feed an exposure tracking call
 * and the view model factory; the view model is asked to fetch data, and its listData LiveData
 * replaces the adapter contents on each emission. Closing always goes through finish for the
 * slide-out animation, and onDestroy releases the shared context.
 */
package com.alibaba.wireless.aisearch.view.summaryV2.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.common.DpConstants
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
import com.alibaba.wireless.aisearch.viewmodel.AIScoreSummaryViewModelFactory
import com.alibaba.wireless.aisearch.viewmodel.AIScoreSummaryViewModel
import tracking.SortTracker
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider

/**
 * Acts as the ISearchListView that its own SearchRenderContext is built with, in addition to being
 * the hosting activity.
 */
class AIScoreSummaryDialogActivity : AlibabaBaseLibActivity(), ISearchListView {

    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var llSummaryBottom: LinearLayout
    private lateinit var llShop: LinearLayout
    private lateinit var iconShop: ImageView
    private lateinit var textShop: TextView
    private lateinit var textCart: TextView
    private lateinit var textOD: TextView

    private lateinit var recyclerView: QuickPartnerRecyclerView
    private lateinit var layoutManager: NestedStaggeredGridLayoutManager
    private lateinit var adapter: ListAdapter
    /**
     * Created with the activity and shared by the adapter and the template download, so it must
     * outlive both and is released only in onDestroy.
     */
    private val cyberContext = CyberContext("search")
    private lateinit var viewModel: AIScoreSummaryViewModel

    /**
     * Nullable because getStringExtra returns null for an absent extra; the empty defaults are
     * overwritten in onCreate, and null is turned into "" only for the factory, not for the
     * tracker.
     */
    private var keyword: String? = ""
    private var offerId: String? = ""
    private var pageId: String? = ""
    private var modeStatus: String? = ""
    private var highScoreStatus: String? = ""

   override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
       // Must come before setContentView, since Android rejects window feature requests once
       // content has been set.
       requestWindowFeature(Window.FEATURE_NO_TITLE)
       // Slides in from the bottom; the matching slide-out is applied in finish.
       overridePendingTransition(R.anim.slide_in_bottom, 0)
       setContentView(R.layout.ai_score_summary_detail_dialog)
       // Tapping the outer container closes the dialog; child views with their own click listeners
       // take their taps instead.
       findViewById<FrameLayout>(R.id.fl_score_summary_container).setOnClickListener {
           dimiss()
       }

       ivClose = findViewById(R.id.iv_score_summary_close)
       tvTitle = findViewById(R.id.tv_score_summary_title)
       llSummaryBottom = findViewById(R.id.ll_score_summary_bottom)
       llShop = findViewById(R.id.ll_ai_to_shop)
       iconShop = findViewById(R.id.iv_ai_to_shop)
       textShop = findViewById(R.id.tv_ai_to_shop)
       textCart = findViewById(R.id.tv_add_to_cart)
       textOD = findViewById(R.id.tv_to_offer_detail)
       recyclerView = findViewById(R.id.cyber_recycler_view)

       // Runs only after every view field above is assigned, because it reads those lateinit
       // fields and would throw if called earlier.
       initWithUnit()
       ivClose.setOnClickListener {
           dimiss()
        }

        val searchRenderContext = SearchRenderContext(this, this)
        recyclerView.tag = "recycler"
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView)
        recyclerView.layoutManager = layoutManager
        // Without an item animator, the full notifyDataSetChanged refreshes below redraw without
        // change animations.
        recyclerView.itemAnimator = null
        adapter = ListAdapter("search_recycler", searchRenderContext, cyberContext)
        recyclerView.adapter = adapter

       keyword = intent.getStringExtra("keyword")
       offerId = intent.getStringExtra("offerId")
       pageId = intent.getStringExtra("pageLifecycleId")
       modeStatus = intent.getStringExtra("modeStatus")
       highScoreStatus = intent.getStringExtra("highScoreStatus")

       // Sends the raw extras, so any missing extra reaches the tracker as null.
       SortTracker.trackSummaryExpose(pageId, keyword, offerId, modeStatus, highScoreStatus)
       
       // Missing extras are passed as "" so the factory always receives non-null strings.
       val factory = SearchViewModelProvider(
            this,
            AIScoreSummaryViewModelFactory(
                keyword ?: "",
                offerId ?: "",
                pageId ?: ""
            )
        )
        viewModel = factory.get(AIScoreSummaryViewModel::class.java)
       // The fetch starts before the observer is attached; LiveData still hands the latest value
       // to the observer once this activity is active.
       viewModel.fetchAIScoreDetailsData()
       viewModel.listData.observe(this, {
           list ->
           val templates = HashSet<Template>()
           list.forEach {
               if (it.template?.renderType == "dinamic") {
                   templates.add((it.template)!!)
               }
           }
           // Each emission replaces the whole list, so a new list of 3 components after one of 5
           // leaves exactly 3 rows.
           adapter.data.clear()
           adapter.data.addAll(list)
           adapter.notifyDataSetChanged()
           // Only templates whose renderType is "dinamic" are passed for download, after the
           // adapter already holds the new data.
           ComponentRenderer.downloadTemplate(cyberContext, templates, adapter)
       })

       setClickListener()
   }

   /**
    * The exit animation is set after super.finish so it applies to this closing, and both close
    * paths reach it through dimiss.
    */
   override fun finish() {
       super.finish()
       overridePendingTransition(0, R.anim.slide_out_bottom)
   }

   // Applies the shared size constants to the dialog's views
   private fun initWithUnit() {
       val closePadding = DpConstants.closePadding()
       val normalTextSize = DpConstants.normalTextSize()
       val buttonHeight = DpConstants.buttonHeight()
       val shopIconSize = DpConstants.shopIconSize()
       tvTitle.layoutParams.height = DpConstants.titleHeight()
       tvTitle.setPadding(0, 0, 0, DpConstants.titleBottomPadding())
       // DpConstants values are used as pixel sizes, so the text size is given in px to avoid
       // scaling it a second time.
       tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.normalTextSize().toFloat())
       
       ivClose.layoutParams.width = DpConstants.closeSize()
       ivClose.layoutParams.height = DpConstants.closeSize()
       (ivClose.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.closeTopMargin()
       ivClose.setPadding(closePadding, closePadding, closePadding, closePadding)
       // Reuses the normal text size as the bottom padding value.
       llSummaryBottom.setPadding(0, DpConstants.bottomTopPadding(), 0, normalTextSize)
       llShop.setPadding(closePadding, 0, normalTextSize, 0)
       // Safe calls here skip the icon if it has no layout params, while the other views above
       // assume theirs exist.
       iconShop.layoutParams?.width = shopIconSize
       iconShop.layoutParams?.height = shopIconSize
       (textShop.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.shopTextTopMargin()
       textShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.shopTextSize().toFloat())
       textCart.layoutParams.width = DpConstants.cartWidth()
       textCart.layoutParams.height = buttonHeight
       textCart.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize.toFloat())
       textOD.layoutParams.height = buttonHeight
       (textOD.layoutParams as ViewGroup.MarginLayoutParams).let{
           it.leftMargin = DpConstants.offerDetailLeftMargin()
           // Reuses the close padding as the offer-detail button's right margin.
           it.rightMargin = DpConstants.closePadding()
       }
       textOD.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize.toFloat())
   }

   /**
    * Looks the three action views up again by id; they are the same views as llShop, textCart and
    * textOD, and each tap is only forwarded to the view model.
    */
   private fun setClickListener() {
       findViewById<LinearLayout>(R.id.ll_ai_to_shop).setOnClickListener {
           viewModel.onShopClicked()
       }
       findViewById<TextView>(R.id.tv_add_to_cart).setOnClickListener {
           viewModel.onAddCartClicked()
       }
       findViewById<TextView>(R.id.tv_to_offer_detail).setOnClickListener {
           viewModel.onODClicked()
       }
   }

   private fun dimiss() {
       finish()
   }

   override fun onDestroy() {
       super.onDestroy()
       // Releases the context after the activity is torn down, since the adapter and template
       // download held it until now.
       cyberContext.release()
   }

    override fun changeTheme(s: JSONObject?) {
        TODO("Not yet implemented")
    }

    override fun addExtensionWord(param: JSONObject) {
        TODO("Not yet implemented")
    }

    override fun getFilterModel(): FilterModel {
        TODO("Not yet implemented")
    }

    override fun scrollToTop() {
        TODO("Not yet implemented")
    }

    override fun getTabCode(): String {
        TODO("Not yet implemented")
    }

    override fun getAdapterSize(): Int {
        TODO("Not yet implemented")
    }

    override fun getLastShownItemPosition(): Int {
        TODO("Not yet implemented")
    }

    override fun toggleFilter(
        i: String,
        key: String,
        config: JSONObject?,
        eventName: String?,
        message: String?,
        function: (String, Boolean) -> Unit,
        function1: (String, String) -> Unit
    ) {
        TODO("Not yet implemented")
    }

    override fun canScrollVertically(direction: Int): Boolean {
        TODO("Not yet implemented")
    }

    fun offerBSKViewClick(view: View?) {
        TODO("Not yet implemented")
    }

    override fun getAdapter(): ListAdapter {
        TODO("Not yet implemented")
    }

    /**
     * Returns -1 for every component without searching the adapter data.
     */
    override fun getPosition(component: Component): Int {
       return -1
    }
}

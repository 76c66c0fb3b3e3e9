/*
 * Shows AI score summary details as a dialog-style activity that slides in from the bottom and
 * renders a list of components. onCreate binds the views, sizes them, builds the list, reads
 * keyword, offerId, pageLifecycleId, modeStatus and highScoreStatus from the intent, and sends an
 * exposure event. It then creates the view model, asks it to fetch data, and observes listData.
 * Each emitted list replaces the adapter contents and triggers template downloads. The bottom
 * buttons forward clicks to the view model, and the close paths end in finish, which plays the
 * slide-out animation.
 */
package com.alibaba.wireless.aisearch.view.summary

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
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.AlibabaBaseLibActivity
import com.alibaba.wireless.R
import com.alibaba.wireless.aisearch.view.common.AITrackHelper
import com.alibaba.wireless.aisearch.viewmodel.AIScoreSummaryViewModel
import com.alibaba.wireless.aisearch.viewmodel.AIScoreSummaryViewModelFactory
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
import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider

/**
 * The activity is itself the ISearchListView handed to SearchRenderContext, so list components
 * reach it through that interface.
 */
class AIScoreSummaryDialogActivity : AlibabaBaseLibActivity(), ISearchListView {

    private lateinit var recyclerView: QuickPartnerRecyclerView
    private lateinit var layoutManager: NestedStaggeredGridLayoutManager
    private lateinit var adapter: ListAdapter
    private lateinit var viewModel: AIScoreSummaryViewModel
    private var pageId: String? = ""
    private var keyword: String? = ""
    private var offerId: String? = ""
    private lateinit var ivClose: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var llShop: LinearLayout
    private lateinit var llSummaryBottom: LinearLayout
    private lateinit var iconShop: ImageView
    private lateinit var textShop: TextView
    private lateinit var textCart: TextView
    private lateinit var textOD: TextView

    private var modeStatus: String? = ""
    private var highScoreStatus: String? = ""

    /**
     * A single context is shared by the adapter and by template downloads, and is released in
     * onDestroy.
     */
    private val cyberContext = CyberContext("search")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        overridePendingTransition(R.anim.slide_in_bottom, 0)
        setContentView(R.layout.ai_score_summary_detail_dialog)

        // Tapping the surrounding container closes the dialog, just as the close icon does.
        findViewById<FrameLayout>(R.id.fl_score_summary_container).setOnClickListener {
            dimiss()
        }

        ivClose = findViewById(R.id.iv_score_summary_close)
         tvTitle= findViewById(R.id.tv_score_summary_title)
        llSummaryBottom = findViewById(R.id.ll_score_summary_bottom)
        llShop = findViewById(R.id.ll_ai_to_shop)
        iconShop = findViewById(R.id.iv_ai_to_shop)
        textShop = findViewById(R.id.tv_ai_to_shop)
        textCart = findViewById(R.id.tv_add_to_cart)
        textOD = findViewById(R.id.tv_to_offer_detail)

        val recyclerViewObj = findViewById<QuickPartnerRecyclerView>(R.id.cyber_recycler_view)
        this.recyclerView = recyclerViewObj

        // 按dp尺寸初始化UI
        initWithUnit()

        ivClose.setOnClickListener {
            dimiss()
        }


        // 使用ISearchListView
        val searchContext = SearchRenderContext(this, this)
        recyclerView.tag = "recycler"
        layoutManager = NestedStaggeredGridLayoutManager(recyclerView as RecyclerView)
        recyclerView.setLayoutManager(layoutManager)
        // With no item animator, notifyDataSetChanged redraws rows in place without change
        // animations.
        recyclerView.itemAnimator = null

        adapter = ListAdapter("search_recycler", searchContext, cyberContext)
        recyclerView.adapter = adapter

        // getStringExtra returns null for a missing extra, so these fields can become null despite
        // their "" initial values.
        keyword = intent.getStringExtra("keyword")
        offerId = intent.getStringExtra("offerId")
        pageId = intent.getStringExtra("pageLifecycleId")

        modeStatus = intent.getStringExtra("modeStatus")
        highScoreStatus = intent.getStringExtra("highScoreStatus")


        AITrackHelper.scoreDetailPopExpose(pageId, keyword, offerId,modeStatus,highScoreStatus)

        // Null extras become "" for the view model factory, while the tracking call above receives
        // them as they are.
        val factory = AIScoreSummaryViewModelFactory(keyword ?: "", offerId ?: "", pageId ?: "")
        viewModel = SearchViewModelProvider(this, factory).get(AIScoreSummaryViewModel::class.java)
        viewModel.fetchAIScoreDetailsData()
        // LiveData hands its latest value to an observer when it becomes active, so data posted
        // before this registration is still delivered.
        viewModel.listData.observe(this@AIScoreSummaryDialogActivity, Observer<List<Component>> { components: List<Component> ->
            val setDownload = HashSet<Template?>()
            for (component in components) {
                val t = component.template
                if ((t?.renderType == "dinamic")) {
                    setDownload.add(t)
                }
            }
            // Each emission replaces the whole list rather than appending to it.
            adapter.data.clear()
            adapter.data.addAll(components)
            adapter.notifyDataSetChanged()
            ComponentRenderer.downloadTemplate(cyberContext, setDownload, adapter)
        })
       setClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing after super.onDestroy frees the shared context once the activity is torn down.
        cyberContext.release()
    }


   /**
    * Views are looked up again by id here. They are the same views held in the fields, and every
    * click is delegated to the view model.
    */
   private fun setClickListener(){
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

    /**
     * Text sizes use COMPLEX_UNIT_PX, so DpConstants values are treated as pixel counts. Layout
     * params are edited during onCreate, before the first layout pass, so the new sizes apply
     * without a requestLayout call.
     */
    private fun initWithUnit(){
        val dp12 = DpConstants.dp12
        val dp16 = DpConstants.dp16
        val dp42 = DpConstants.dp42
        val dp20 = DpConstants.dp20

        tvTitle.layoutParams.height = DpConstants.dp49
        tvTitle.setPadding(0, 0, 0, DpConstants.dp3)
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp16.toFloat())

        ivClose.layoutParams.width = DpConstants.dp44
        ivClose.layoutParams.height = DpConstants.dp44
        (ivClose.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.dp1
        ivClose.setPadding(dp12, dp12, dp12, dp12)

        llSummaryBottom.setPadding(0, DpConstants.dp14, 0, dp16)

        llShop.setPadding(dp12, 0, dp16, 0)

        iconShop.layoutParams?.width = dp20
        iconShop.layoutParams?.height = dp20
        (textShop.layoutParams as ViewGroup.MarginLayoutParams).topMargin = DpConstants.dp4
        textShop.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpConstants.dp10.toFloat())

        textCart.layoutParams.width = DpConstants.dp98
        textCart.layoutParams.height = dp42
        textCart.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp16.toFloat())

        textOD.layoutParams.height = dp42
        val lp: ViewGroup.MarginLayoutParams = textOD.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = DpConstants.dp8
        lp.rightMargin = DpConstants.dp12
        textOD.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp16.toFloat())


    }

    /**
     * Both close paths end here, so the exit animation in finish always applies.
     */
    private fun dimiss() {
        this.finish()
    }

    override fun finish() {
        super.finish()
        // Calling this after super.finish sets the exit animation to slide_out_bottom, with no
        // enter animation for the activity underneath.
        overridePendingTransition(0, R.anim.slide_out_bottom)
    }

    override fun changeTheme(param: JSONObject?) {
        TODO("Not yet implemented")
    }

    override fun addExtensionWord(param: JSONObject) {
        TODO("Not yet implemented")
    }

    override fun scrollToTop() {
        TODO("Not yet implemented")
    }

    override fun getFilterModel(): FilterModel {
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

    fun offerBSKViewClick(bskView: View?) {
        TODO("Not yet implemented")
    }

    override fun getAdapter(): ListAdapter {
        TODO("Not yet implemented")
    }

    /**
     * Returns -1 for every component, whatever its place in the adapter.
     */
    override fun getPosition(component: Component): Int {
        return -1
    }



}

package com.alibaba.wireless.newsearch.result.replacecard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.v2.context.CyberContext
import com.alibaba.wireless.cyber.v2.model.Component
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext
import com.alibaba.wireless.util.DensityUtil2
import recommendcard.GridRecommendCardAdapter

class RecommendCardGridView : RecommendCardLineView {
    companion object {
        const val TAG = "RecommendCardGridView"
        const val SPAN_COUNT = 2
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun initView() {
        // Requires the context to be a SearchRenderContext wrapping a FragmentActivity, or the
        // casts throw.
        val activity = (context as SearchRenderContext).baseContext as FragmentActivity
        // Must run before the adapter is built below, since the adapter takes getViewModel().
        initViewModel(activity)

        // With attachToRoot true, inflate returns this view, so the lookups search this card's
        // hierarchy.
        val view = LayoutInflater.from(activity).inflate(getLayoutId(), this, true)
        setMContainer(view?.findViewById(R.id.recommend_card) as ConstraintLayout)
        setMBackgroundIv(view?.findViewById(R.id.background) as AlibabaImageView)
        setMTitleContainer(view?.findViewById(R.id.title_container) as ConstraintLayout)
        setMTitleTv(view?.findViewById(R.id.title) as TextView)
        setMTitleLinkIv(view?.findViewById(R.id.title_link) as ImageView)
        getMTitleContainer()?.setOnClickListener { onTitleClick() }

        setMRecyclerView(view?.findViewById(R.id.item_recyclerview) as RecyclerView)
        // Grid items never scroll horizontally inside the card
        val gridLayoutManager = object : GridLayoutManager(activity, SPAN_COUNT, GridLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        getMRecyclerView()?.layoutManager = gridLayoutManager

        setMAdapter(GridRecommendCardAdapter(getViewModel()))
        getMRecyclerView()?.adapter = getMAdapter()
        // Spacing in dp is converted to pixels at the current density.
        val spacingHorizontal = DensityUtil2.dp2px(4.5f)
        val spacingVertical = DensityUtil2.dp2px(5.0f)
        getMRecyclerView()?.addItemDecoration(RecommendCardLineView.SpacingItemDecoration(spacingHorizontal,spacingVertical, spacingHorizontal, spacingVertical))
    }

    override fun getLayoutId(): Int {
        return R.layout.grid_search_recommend_card
    }

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        component.forceUpdate = false
        //是否已经执行过动画
        val isAnimated = component.data["isAnimated"] as Boolean
        bindData(component)
        // Exposure is tracked on every update, while the fade below runs once per component.
        getViewModel()?.trackExposure(getMData()?.getTrackInfo(), getExposeViewName())
        if (!isAnimated) {
            playAnimation()
            // Storing the flag on the component means a rebind of the same component skips the
            // fade.
            component.data["isAnimated"] = true
        }
    }

    override fun playAnimation() {
        // Reset to fully transparent so the 600 ms fade always starts from invisible.
        getMContainer()?.alpha = 0f
        getMContainer()?.animate()?.alpha(1f)?.setDuration(600)?.start()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    override fun getExposeViewName(): String {
        return "grid_search_industry_recommend_card_dianhoutui"
    }

}

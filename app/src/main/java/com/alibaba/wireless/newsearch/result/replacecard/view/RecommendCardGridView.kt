/*
 * Renders a recommend card as a two-column vertical grid, reusing the line card's fields, view
 * model, title click handling and spacing decoration. initView sets up the view model first, then
 * inflates the grid layout, wires the title container to onTitleClick and attaches a
 * GridRecommendCardAdapter built on that view model. Each update binds the component, tracks
 * exposure under the grid's own view name, and fades the card in. The fade runs only on the first
 * update, because a flag stored in the component's data makes later updates of the same component
 * skip it.
 */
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
        // Both casts assume the view was built with a SearchRenderContext whose base context is a
        // FragmentActivity; any other context throws ClassCastException.
        val activity = (context as SearchRenderContext).baseContext as FragmentActivity
        // Must run before the adapter is built below, since the adapter takes viewModel.
        initViewModel(activity)

        val view = LayoutInflater.from(activity).inflate(layoutId, this, true)
        // These casts apply to possibly null results, so an id missing from the layout throws
        // instead of leaving the field null.
        mContainer = view?.findViewById(R.id.recommend_card) as ConstraintLayout
        mBackgroundIv = view?.findViewById(R.id.background) as AlibabaImageView
        mTitleContainer = view?.findViewById(R.id.title_container) as ConstraintLayout
        mTitleTv = view?.findViewById(R.id.title) as TextView
        mTitleLinkIv = view?.findViewById(R.id.title_link) as ImageView
        mTitleContainer?.setOnClickListener { onTitleClick() }

        mRecyclerView = view?.findViewById(R.id.item_recyclerview) as RecyclerView
        // Grid items never scroll horizontally inside the card
        val gridLayoutManager = object : GridLayoutManager(activity, SPAN_COUNT, GridLayoutManager.VERTICAL, false) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        mRecyclerView?.layoutManager = gridLayoutManager

        mAdapter = GridRecommendCardAdapter(viewModel)
        mRecyclerView?.adapter = mAdapter
        // Items get a 4.5dp horizontal gap and a 5dp vertical gap, converted to pixels and passed
        // in the order (h, v, h, v).
        val spacingHorizontal = DensityUtil2.dp2px(4.5f)
        val spacingVertical = DensityUtil2.dp2px(5.0f)
        mRecyclerView?.addItemDecoration(RecommendCardLineView.SpacingItemDecoration(spacingHorizontal,spacingVertical, spacingHorizontal, spacingVertical))
    }

    /**
     * initView inflates this layout in place of the line card's.
     */
    override val layoutId: Int
        get() = R.layout.grid_search_recommend_card

    override fun onUpdate(context: Context, cyberContext: CyberContext, component: Component) {
        component.isForceUpdate = false
        //是否已经执行过动画
        val isAnimated = component.data["isAnimated"] as Boolean
        bindData(component)
        // Exposure is tracked on every update, not only the first, using mData's trackInfo after
        // binding.
        viewModel?.trackExposure(mData?.trackInfo, exposeViewName)
        // For example, the first update reads false, fades in and stores true, so a second update
        // only rebinds and tracks.
        if (!isAnimated) {
            playAnimation()
            component.data["isAnimated"] = true
        }
    }

    override fun playAnimation() {
        // The container is made fully transparent first, so the fade always runs from 0 to 1 over
        // 600 ms.
        mContainer?.alpha = 0f
        mContainer?.animate()?.alpha(1f)?.setDuration(600)?.start()
    }

    override fun onDestroy(context: Context, cyberContext: CyberContext) {

    }

    /**
     * trackExposure receives this grid-specific name in place of the parent's.
     */
    override val exposeViewName: String
        get() = "grid_search_industry_recommend_card_dianhoutui"

}

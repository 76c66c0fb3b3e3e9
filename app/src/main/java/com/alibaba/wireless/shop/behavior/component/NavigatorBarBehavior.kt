/*
 * Animates a navigation bar through a single progress step as ll_content moves. onLayoutChild
 * looks up the bar's subviews by id, and applyProgress splits progress into halves. Over the first
 * half the search bar and share icon fade out, and over the second half the info layout and search
 * icon fade in. The background alpha follows progress directly, and the icons switch from a light
 * set to a dark set once the search bar is hidden.
 */
package com.alibaba.wireless.shop.behavior.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.alibaba.wireless.R
import com.alibaba.wireless.shop.component.impl.ComponentFlags
import com.alibaba.wireless.shop.view.NumberImageView
import com.alibaba.wireless.widget.view.RedDotImageView

/**
 * 处理页面导航栏的状态转变动画
 */
class NavigatorBarBehavior(context: Context, attrs: AttributeSet? = null) : AbstractComponentBehavior(context, attrs) {

    /**
     * Filled from child in onLayoutChild. Each stays null if its id is missing or the view is
     * another type, and the ?. calls then skip it.
     */
    private var searchBar: View? = null
    private var searchIcon: View? = null
    private var shareIcon: View? = null
    private var wwIcon: ImageView? = null
    private var wpInfoLayout: View? = null
    private var topBarBgLayout: View? = null

    private var backIcon: ImageView? = null
    private var followIcon: NumberImageView? = null
    private var moreIcon: RedDotImageView? = null

    override fun applyProgress(parent: CoordinatorLayout, child: View, dependency: View, step: Int, progress: Float) {
        // At progress 0 this is 1, at 0.25 it is 0.5, and from 0.5 on it is zero or below, which
        // hides the search bar with GONE.
        var searchBarProgress = 1 - progress * 2
        if (searchBarProgress > 0) {
            searchBar?.alpha = searchBarProgress
            searchBar?.visibility = View.VISIBLE
        } else {
            searchBar?.alpha = 0f
            searchBar?.visibility = View.GONE
        }
        // Zero up to progress 0.5, then rising to 1; progress 0.75 gives 0.5.
        wpInfoLayout?.alpha = if ((progress - 0.5) * 2 > 0) (progress - 0.5f) * 2 else 0f
        topBarBgLayout?.alpha = progress
        searchIcon?.alpha = if ((progress - 0.5) * 2 > 0) (progress - 0.5f) * 2 else 0f
        shareIcon?.alpha = if (searchBarProgress > 0) searchBarProgress else 0f
        // Runs on every callback, so the light icons are set while the search bar shows and the
        // dark ones once it is gone.
        if (searchBarProgress > 0) {
            applyIconTheme(true)
        } else {
            applyIconTheme(false)
        }
    }

    private fun applyIconTheme(isLight: Boolean) {
        // The icons are left unchanged when ComponentFlags.enabled is false.
        if (!ComponentFlags.enabled) return
        if (isLight) {
            backIcon?.setImageResource(R.drawable.iv_buyer_back_white)
            followIcon?.toggleIvStatus(true)
            moreIcon?.setImageResource(R.drawable.icon_wp_more_white)
            wwIcon?.setImageResource(R.drawable.icon_wp_ww_white)
        } else {
            backIcon?.setImageResource(R.drawable.iv_buyer_order_back)
            followIcon?.toggleIvStatus(false)
            moreIcon?.setImageResource(R.drawable.icon_wp_more)
            wwIcon?.setImageResource(R.drawable.icon_wp_ww)
        }
    }

    override fun getStepCount(): Int {
        return 1
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        searchBar = child.findViewById(R.id.search_bar)
        searchIcon = child.findViewById(R.id.iv_search)
        shareIcon = child.findViewById(R.id.iv_share)
        wwIcon = child.findViewById<View>(R.id.iv_ww) as? ImageView
        wpInfoLayout = child.findViewById(R.id.wp_info_ll)
        topBarBgLayout = child.findViewById(R.id.cl_top_bar_bg_ll)
        backIcon = child.findViewById<View>(R.id.iv_back) as? ImageView
        followIcon = child.findViewById<View>(R.id.iv_follow) as? NumberImageView
        moreIcon = child.findViewById<View>(R.id.iv_more_action) as? RedDotImageView
        child.findViewById<View>(R.id.tv) as? TextView
        return super.onLayoutChild(parent, child, layoutDirection)
    }


}

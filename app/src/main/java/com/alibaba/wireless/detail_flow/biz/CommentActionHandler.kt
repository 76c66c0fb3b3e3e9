package com.alibaba.wireless.detail_flow.biz

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.alibaba.wireless.weex.ui.component.viewpager.H5ViewPagerFragment

/**
 * Shows the offer's comment page over the detail content: the comment url opens as a web
 * fragment in the comment container, which sits just below the header view (headerId) and is
 * hidden again on request.
 */
class CommentActionHandler(
    private val fragmentManager: FragmentManager,
    private val container: FrameLayout,
    private val headerId: Int
) {
    private var fragment: H5ViewPagerFragment? = null

    fun pullUpCommentFragment(url: String?) {
        if (url.isNullOrEmpty()) {
            return
        }
        val header = container.rootView.findViewById<View>(headerId)
        val params = container.layoutParams
        if (header != null && params is ViewGroup.MarginLayoutParams) {
            params.topMargin = header.bottom
            container.layoutParams = params
        }
        val newFragment = H5ViewPagerFragment.newInstance(url)
        fragmentManager.beginTransaction().replace(container.id, newFragment).commitAllowingStateLoss()
        fragment = newFragment
        container.visibility = View.VISIBLE
    }

    fun hideCommentFragment() {
        fragment?.let {
            fragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        fragment = null
        container.visibility = View.GONE
    }

    fun isShown(): Boolean = container.visibility == View.VISIBLE && fragment != null
}

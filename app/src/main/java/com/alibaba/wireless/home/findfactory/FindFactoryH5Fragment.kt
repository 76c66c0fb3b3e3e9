/*
 * Shows an H5 page in a fragment and wraps the page's view in a FrameLayout that keeps an
 * enclosing ViewPager2 from taking over horizontal swipes that start in given areas. While the
 * fragment is resumed, it receives those areas through EventBus as FactoryHScrollRegionEvent and
 * stores them in the host. On each ACTION_DOWN inside an area, the host turns off user input on
 * the nearest ancestor ViewPager2. Input comes back on up, cancel, the next down or detach. In
 * onCreate the fragment also takes the page spm from the URL, and it passes activity results on to
 * the web view.
 */
package com.alibaba.wireless.home.findfactory

import android.content.Context
import android.content.Intent
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.wireless.home.event.FactoryHScrollRegionEvent
import com.alibaba.wireless.zenlarex.web.fragment.AliZenlarexFragment

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

class FindFactoryH5Fragment : BaseParentZenlarexFragment() {

    private var hScrollGuardHost: HScrollGuardHost? = null

    companion object {
        private const val DEFAULT_PAGE_SPM = "a262eq.12498934/scene_v10zgc-new_h5.0.0"

        /**
         * The URL stored here is the one parsePageSpmFromUrl reads back.
         */
        fun newInstance(url: String?, isVerticalSwipe: Boolean): FindFactoryH5Fragment {
            val bundle = Bundle()
            val fragment = FindFactoryH5Fragment()
            bundle.putString(AliZenlarexFragment.URL, url)
            bundle.putBoolean("isVerticalSwipe", isVerticalSwipe)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 从页面 URL 的 query 参数 spm_zgc_main 解析页面 spm；取不到时返回 [DEFAULT_PAGE_SPM]。
     */
    private fun parsePageSpmFromUrl(): String {
        val url = arguments?.getString(AliZenlarexFragment.URL)
        if (!url.isNullOrEmpty()) {
            // runCatching turns a parse failure into the default. The return inside the inline
            // lambda leaves the whole function. For example, a query spm_zgc_main=a.b gives a.b,
            // while a missing or empty value gives the default.
            runCatching {
                val mainSpm = Uri.parse(url).getQueryParameter("spm_zgc_main")
                if (!mainSpm.isNullOrEmpty()) return mainSpm
            }
        }
        return DEFAULT_PAGE_SPM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A pageSpm the base class already set is kept, and the URL is parsed only when it is null
        // or empty.
        if (pageSpm.isNullOrEmpty()) {
            pageSpm = parsePageSpmFromUrl()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        (fragmentView.parent as? ViewGroup)?.removeView(fragmentView)
        // The view was first taken off any earlier parent, because addView throws while a child
        // still has one. The host then becomes the fragment's root view.
        val host = HScrollGuardHost(fragmentView.context)
        host.addView(fragmentView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        hScrollGuardHost = host
        return host
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: FactoryHScrollRegionEvent) {
        // Each event replaces the whole region set.
        hScrollGuardHost?.updateRegions(event.regions)
    }

    class HScrollGuardHost(context: Context) : FrameLayout(context) {

        /**
         * Regions are compared with ev.x and ev.y, so they must be in this host's local
         * coordinates.
         */
        private val regions = ArrayList<RectF>()
        private var pagerRef: ViewPager2? = null
        /**
         * This flag means the host only re-enables input it turned off itself. A pager that was
         * disabled somewhere else stays disabled.
         */
        private var pagerDisabledByMe: Boolean = false

        fun updateRegions(regions: List<RectF>?) {
            this.regions.clear()
            if (regions != null) {
                this.regions.addAll(regions)
            }
        }

        private fun findPager(): ViewPager2? {
            // The first ViewPager2 found while walking up the parent chain is cached for every
            // later touch.
            if (pagerRef != null) return pagerRef
            var p: ViewParent? = parent
            while (p != null) {
                if (p is ViewPager2) {
                    pagerRef = p
                    return p
                }
                p = (p as? View)?.parent
            }
            return null
        }

        private fun restorePagerIfNeeded() {
            if (pagerDisabledByMe) {
                pagerRef?.isUserInputEnabled = true
                pagerDisabledByMe = false
            }
        }

        // 按下时若落在横滑区域内，暂时禁用外层 ViewPager2 的用户滑动；抬起或取消时恢复。
        override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
            when (ev.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // This clears any disable left over from a gesture whose up or cancel never
                    // arrived here.
                    restorePagerIfNeeded()
                    val inRegion = regions.any { it.contains(ev.x, ev.y) }
                    if (inRegion) {
                        val p = findPager()
                        // If the pager is already disabled, it is left alone and the flag stays
                        // false, so the later restore does nothing.
                        if (p != null && p.isUserInputEnabled) {
                            p.isUserInputEnabled = false
                            pagerDisabledByMe = true
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> restorePagerIfNeeded()
            }
            // Children still get every event, because only the pager's own input is switched.
            return super.dispatchTouchEvent(ev)
        }

        override fun onDetachedFromWindow() {
            // This stops the pager from staying disabled after the host leaves the window in the
            // middle of a gesture.
            restorePagerIfNeeded()
            super.onDetachedFromWindow()
        }
    }

    override fun pageDisAppear(isFragmentExit: Boolean) {
        // Tracking happens when the fragment exits, or when it is visible to the user, not hidden,
        // and its parent is visible.
        if (isFragmentExit || (userVisibleHint && !isHidden && isParentVisible())) {
            if (activity != null) {
                FactoryAgentConfig.trackPageState("FindFactoryH5Fragment")
            }
        }
        super.pageDisAppear(isFragmentExit)
    }

    override fun onResume() {
        super.onResume()
        // The check stops the fragment from registering twice, so region events arrive only
        // between onResume and onPause.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPause() {
        super.onPause()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 将 Activity 结果转交给 WebView 处理。
        webView?.onActivityResult(requestCode, resultCode, data)
    }
}

/*
 * Gates tab switching in a pager-backed tab bar on the member login state. Each constructor
 * registers the layout as a login listener, and onDetachedFromWindow removes it. A click on a tab
 * that needs login stores that tab view and requests login instead of switching. success() replays
 * the stored click and turns pager swiping back on, while the other login callbacks just drop the
 * stored view. setupWithViewPager must run before success() arrives, because success() reads the
 * lateinit pager.
 */
package com.alibaba.wireless.workbench.v2.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayoutV2
import com.alibaba.wireless.dpl.component.tab.biz.TabViewV2
import com.alibaba.wireless.dpl.component.tab.biz.DPLTab2
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListenerV2
import com.alibaba.wireless.user.LoginListener
import com.alibaba.wireless.user.MemberServiceHolder

class WorkbenchTabLayout : DPLTabLayoutV2, LoginListener {

    constructor(context: Context?) : super(context) {
        this.mTabRedDot = false
        this.mTabHasDivider = false
        MemberServiceHolder.getInstance().addLoginListener(this)
    }

    private var mSelectedTextSize: Float = 17f

    /**
     * Set only when a click needs login; every login callback clears it so a stale click is never
     * replayed.
     */
    private var clickTabView: View? = null

    private lateinit var mViewPager: ViewPager2

    /**
     * Both sizes are copied into each tab in newTab, so a change only affects tabs created after
     * it.
     */
    fun setTabTextSize(selectedTabTextSize: Float, unSelectedTabTextSize: Float) {
        // The pair is applied only as a whole: for example, (18, 30) fails the under-25 check and
        // leaves both sizes unchanged.
        if (selectedTabTextSize > 0 && unSelectedTabTextSize > 0 && unSelectedTabTextSize < 25) {
            this.mSelectedTextSize = selectedTabTextSize
            this.mUnSelectedTextSize = unSelectedTabTextSize
        }
    }

    private var mUnSelectedTextSize: Float = 15f

    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet) {
        this.mTabRedDot = false
        this.mTabHasDivider = false
        MemberServiceHolder.getInstance().addLoginListener(this)
    }

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {
        this.mTabRedDot = false
        this.mTabHasDivider = false
        MemberServiceHolder.getInstance().addLoginListener(this)
    }

    constructor(
        context: Context?,
        attributeSet: AttributeSet?,
        defStyleAttr: Int,
        component: DPLTabContainer?
    ) : super(
        context,
        attributeSet,
        defStyleAttr,
        component
    ) {
        this.mTabRedDot = false
        this.mTabHasDivider = false
        MemberServiceHolder.getInstance().addLoginListener(this)
    }

    public override fun setTabGravity(tabGravity: Int) {
        // Ignores the argument, so gravity always stays 0.
        this.mTabGravity = 0
    }

    override fun newTab(tabTitle: String?): DPLTab2 {
        val dplTab2 = super.newTab()
        val workbenchTabView = WorkbenchTabView(context)
        workbenchTabView.mSelectedTextSize = mSelectedTextSize
        workbenchTabView.mUnSelectedTextSize = mUnSelectedTextSize
        workbenchTabView.title = tabTitle
        dplTab2.setCustomView(workbenchTabView)
        dplTab2.setText(tabTitle)
        return dplTab2
    }

    override fun isOnlyCallback(): Boolean {
        return false
    }

    override fun success() {
        // Throws if setupWithViewPager has not run, since mViewPager is lateinit.
        mViewPager.isUserInputEnabled = true
        // Switch to the tab that was clicked before login was requested
        clickTabView?.let { super.onResponseTabClick(it) }
        clickTabView = null
    }

    override fun failured() {
        clickTabView = null
    }

    override fun weedout() {
        clickTabView = null
    }

    override fun cancel() {
        clickTabView = null
    }

    override fun onResponseTabClick(tab: View?) {
        if (noNeedLogin(tab)) {
            super.onResponseTabClick(tab)
        } else {
            // Remember the tab and select it once login succeeds
            tab?.let {
                clickTabView = it
            }

            MemberServiceHolder.getInstance().login(true)
        }
        // Runs on both paths, so hideLottie is called even when the switch waits for login.
        dealTabClick(tab)

    }

    override fun setupWithViewPager(viewPager: ViewPager2, index: Int, onTabSelectedListener: OnTabSelectedListenerV2) {
        setTabMode(1)
        setTabGravity(0)
        super.setupWithViewPager(viewPager, index, onTabSelectedListener)
        mViewPager = viewPager
        // While logged out, swiping is off, so page changes go only through onResponseTabClick's
        // login check.
        if (!MemberServiceHolder.getInstance().isLogin) {
            viewPager.isUserInputEnabled = false
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // No code here registers the listener again, so a view that is reattached gets no login
        // callbacks.
        MemberServiceHolder.getInstance().removeLoginListener(this)
    }

    // The "推荐" tab is reachable without login; other tabs require it
    private fun noNeedLogin(view: View?): Boolean {
        // A view that is not a TabViewV2, or a tab without text, skips the text check and falls
        // back to the login state.
        val tabView = view as? TabViewV2
        val tabText = tabView?.tab?.getText()
        tabText?.let {
            if (it.contains("推荐")) {
                return true
            }
        }
        return MemberServiceHolder.getInstance().isLogin
    }

    private fun dealTabClick(view: View?) {
        // Quietly does nothing for other view types or when the content view is missing.
        val tabView = view as? TabViewV2 ?: return
        val tabContentView = tabView.contentView ?: return
        if (tabContentView is WorkbenchTabView) {
            tabContentView.hideLottie()
        }
    }

}

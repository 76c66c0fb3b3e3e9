/*
 * Bridges a DPL tab strip to a ZTabLayoutViewModel and an optional ViewPager. Tab additions,
 * clicks and selection changes are passed to the view model together with the current selected
 * position. A selection also moves the pager and refreshes the tab. render applies text colors,
 * indicator color, height and the selected page from a CalreRexState. bindViewModel must run
 * before any tab is added or any callback fires, because those paths read the lateinit viewModel.
 * setupWithViewPager stores the pager and registers this view as its own selection listener.
 */
package com.alibaba.wireless.uikit.dpl.tab

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.wireless.cbukmmcommon.trackverify.TrackVerify
import com.alibaba.wireless.dpl.component.tab.biz.Tab
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabContainer
import com.alibaba.wireless.dpl.component.tab.biz.DPLTabLayout
import com.alibaba.wireless.dpl.component.tab.biz.TabView
import com.alibaba.wireless.dpl.component.tab.listener.OnTabSelectedListener
import com.alibaba.wireless.uikit.ZView
import com.alibaba.wireless.uikit.findActivity
import com.alibaba.wireless.ut.DataTrack
import d40.CalreRexState

abstract class ZTabLayout : DPLTabLayout,
    ZView<ZTabLayoutViewModel<*>, CalreRexState>,
    OnTabSelectedListener {

    var spm: String? = null
    var componentId: String? = null
    /**
     * Set only by bindViewModel; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ZTabLayoutViewModel<*>

    /**
     * Stays null until setupWithViewPager runs, so until then the pager moves in onTabSelected and
     * render do nothing.
     */
    private var viewPager: ViewPager? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        component: DPLTabContainer
    ) : super(context, attrs, defStyleAttr, component)

    init {
        init()
    }

    fun init() {
    }

    override fun addTab(tab: Tab, setSelected: Boolean) {
        super.addTab(tab, setSelected)
        // The view model is notified only after the base class has handled the new tab.
        viewModel.onTabAdded(tab, mTabs)
    }

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        viewModel.onTabAdded(tab, mTabs)
    }

    /**
     * The page property and the verifier click are recorded only for a TabView that carries a tab.
     * The base click handling runs afterwards in every case.
     */
    override fun onResponseTabClick(view: View?) {
        if (view != null && view is TabView && view.tab != null) {
            DataTrack.getInstance().updatePageProperty(findActivity(), "from_where", "tabClick")
            // The verifier takes the click only while it is enabled.
            val currentTimeMillis = System.currentTimeMillis()
            val spm = this.spm!!
            val componentId = this.componentId
            TrackVerify.getInstance().onClick(currentTimeMillis, spm, componentId)
        }
        super.onResponseTabClick(view)
    }

    override fun onTabClicked(tab: Tab) {
        // handleTabClick compares this position with the tab's own position and skips tracking
        // when they match.
        viewModel.handleTabClick(tab, selectedTabPosition)
    }

    override fun onTabReselected(tab: Tab) {
        viewModel.onTabReselected(tab, selectedTabPosition)
    }

    override fun onTabSelected(tab: Tab) {
        // The view model is notified first. The pager then moves to the same position, and the tab
        // view at that position is updated.
        viewModel.onTabSelected(tab, selectedTabPosition)
        viewPager?.currentItem = selectedTabPosition
        updateTab(selectedTabPosition)
    }

    override fun onTabUnselected(tab: Tab) {
        viewModel.onTabUnselected(tab, selectedTabPosition)
    }

    override fun setupWithViewPager(viewPager: ViewPager, position: Int) {
        this.viewPager = viewPager
        super.setupWithViewPager(viewPager, position)
        // This is set after the base setup, so that this view receives the select, unselect and
        // reselect callbacks.
        setOnTabSelectedListener(this)
    }

    override fun bindViewModel(viewModel: ZTabLayoutViewModel<*>) {
        super.bindViewModel(viewModel)
        this.viewModel = viewModel
    }

    /**
     * Each value is applied only when it passes its check. Text colors need both values above
     * zero, while indicator color and tab height need zero or more. The pager moves only when its
     * current item differs from selectedIndex: for example, currentItem 2 with selectedIndex 0
     * moves it to page 0. When no pager is set, nothing moves.
     */
    override fun render(state: CalreRexState) {
        if (state != null) {
            if (state.normalTextColor() > 0&&state.selectedTextColor()>0) {
                setTabTextColors(state.normalTextColor(), state.selectedTextColor())
            }
            if (state.indicatorColor() >= 0) {
                setSelectedTabIndicatorColor(state.indicatorColor())
            }
            if (state.tabHeight() >= 0) {
                setTabLayoutHeight(state.tabHeight())
            }
            if (viewPager?.currentItem != state.selectedIndex()) {
                viewPager?.currentItem = state.selectedIndex()
            }
        }
    }

}

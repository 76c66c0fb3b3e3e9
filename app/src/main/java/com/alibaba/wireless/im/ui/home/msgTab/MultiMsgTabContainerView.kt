/*
 * Builds the message tab area and attaches it to rootView, pairing a MultiMsgTabLayout tab strip
 * with a ViewPager2 whose pages come from MultiMsgTabAdapter. The tab keys come from
 * MultiMsgTabManager.genMultiTabData. The container passes itself to the adapter, so each page
 * fragment is made in createSubFragment and registers this view for scroll callbacks. Those
 * callbacks turn pager swiping on or off. The red dot callbacks update the tab strip's badge.
 */
package com.alibaba.wireless.im.ui.home.msgTab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.R
import com.alibaba.wireless.im.ui.refactor.ICommonFragAbility
import com.alibaba.wireless.ut.UTLog
import com.taobao.uikit.feature.features.pullrefresh.RefreshController

class MultiMsgTabContainerView(
    context: Context,
    rootView: ViewGroup,
    private val frag: Fragment
) : IMsgFragProduce, OrderTabStatusListener, RefreshController.ScrollYListener {

    /**
     * Inflated with attachToRoot false so rootView still supplies the layout params; the view is
     * added to rootView in init.
     */
    private val mContainer: View = LayoutInflater.from(context).inflate(
        R.layout.layout_msg_tab_container_view,
        rootView,
        false
    )

    /**
     * These null initializers are declared above init, so they run before initView assigns the
     * fields; if they were declared after init, they would reset the fields to null.
     */
    private var mTabLayoutV2: MultiMsgTabLayout? = null
    private var mViewPager: ViewPager2? = null
    private var msgTabAdapter: MultiMsgTabAdapter? = null

    init {
        rootView.addView(mContainer)
        initView()
    }

    fun initView() {
        // The safe casts leave a field null if the layout holds another type, and every later use
        // is null-checked.
        mTabLayoutV2 = mContainer.findViewById<View>(R.id.tab_layout) as? MultiMsgTabLayout
        mViewPager = mContainer.findViewById<View>(R.id.view_pager) as? ViewPager2

        msgTabAdapter = MultiMsgTabAdapter(frag, this)

        msgTabAdapter?.setData(MultiMsgTabManager.genMultiTabData())

        mViewPager?.let { viewPager ->
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = msgTabAdapter
            // Runs after the adapter is set, so the tab strip can read the pages.
            mTabLayoutV2?.setupWithViewPager(viewPager)
        }
    }

    override fun createSubFragment(tabKey: String): Fragment {
        // 创建好fragment后添加滚动监听
        val subFrag: Fragment = MultiMsgTabManager.get(tabKey, frag.arguments)
        (subFrag as? ICommonFragAbility)?.registerScrollYListener(this@MultiMsgTabContainerView)
        return subFrag
    }

    override fun onShowRedDot() {
        // The first argument is 1, and position 1 in genMultiTabData's list is the order tab.
        mTabLayoutV2?.setNum(1, 1, true)
        UTLog.viewExpose("Msg_SessionList_BuyerOrder_Tab_Expose")
    }

    override fun onHideRedDot() {
        mTabLayoutV2?.setNum(1, -1, false)
    }
    override fun onRecyclerScroll(distance: Int, tempXOrY: Int) {
        // 子列表滚动距离为0时才允许ViewPager左右滑动
        mViewPager?.isUserInputEnabled = (distance == 0)
    }

    fun onDestroy() {

    }

}

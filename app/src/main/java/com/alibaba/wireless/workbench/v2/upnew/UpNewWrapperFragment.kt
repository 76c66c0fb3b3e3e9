/*
 * Hosts a child feed fragment and keeps a floating copy of its header tab bar in step with the tab
 * bar inside the feed. onCreate registers for bus events, then adds or reuses the child under
 * sub_content and attaches a scroll listener and a header-update listener to it. onViewCreated
 * binds the floating tab, the error view and the container, and those listeners read them when
 * their callbacks arrive. The scroll distance collected in mScrollY decides whether the floating
 * tab shows, and each switch copies one bar's scroll position to the other after layout. A tab
 * selection marks both bars, reloads the feed for the chosen item and sends a click track event,
 * while a BoolValue event switches between the content and the error view.
 */
package com.alibaba.wireless.workbench.v2.upnew

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.event2.BoolValue
import headermodel.NormalHeaderItem
import com.alibaba.wireless.R
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.workbench.v2.fragment.BaseVisibleFragment
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchNewPdFragment
import com.alibaba.wireless.workbench.v2.upnew.normaltab.IUpNewHeaderItemSelectedListener
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewFloatHeaderTab
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderTab
import com.alibaba.wireless.workbench.v2.view.ErrorView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import logging.AppLog
import kotlin.math.abs

class UpNewWrapperFragment : BaseVisibleFragment() {

    /**
     * Threshold in pixels: once the accumulated scroll goes past 32dp, the floating tab bar is
     * shown.
     */
    private val titleOffset = DensityUtil2.dpToPx(32f)

    private lateinit var rootView: View
    lateinit var mFloatHeaderTab: UpNewFloatHeaderTab
    lateinit var errorView: ErrorView
    lateinit var fl: FrameLayout
    /**
     * Running sum of the child list's vertical dy values, reset to 0 whenever the list reports it
     * is at its top.
     */
    private var mScrollY = 0

    private var subWorkbenchNewPdFragment: Fragment? = null
    /**
     * Tab bar inside the feed, handed over by the child through onUpdate; it stays null until the
     * first update, so every use goes through a safe call.
     */
    var mNormalHeaderTab: UpNewNormalHeaderTab? = null

    /**
     * Returns the recordId query parameter of the URL argument, or "" when the arguments, the URL
     * or the parameter is missing; for example "...?recordId=42" gives "42".
     */
    private fun getRecordId(): String {
        if (arguments == null) {
            return ""
        }
        var recordId: String? = null
        val url = arguments!!.getString("URL") ?: return ""

        val uri = Uri.parse(url)
        recordId = uri.getQueryParameter("recordId")
        if (recordId == null) {
            recordId = ""
        }
        return recordId
    }

    /**
     * Acts only on a visible-to-gone change, so repeated scroll callbacks under the threshold add
     * no further layout listeners. The listener removes itself on its first call, so the floating
     * bar's position and offset are copied to the in-feed bar once per switch.
     */
    private fun hideTopView() {
        if (mFloatHeaderTab.visibility != View.GONE) {
            mFloatHeaderTab.visibility = View.GONE

            // 等普通tab布局完成后，把悬浮tab的滚动位置同步给普通tab
            mNormalHeaderTab?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mNormalHeaderTab?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    val scrollOffset = mFloatHeaderTab.getScrollOffset()
                    if (scrollOffset != null) {
                        mNormalHeaderTab?.scrollToPositionWithOffset(scrollOffset.first, scrollOffset.second)
                    }
                }
            })
        }
    }

    /**
     * On recovery the floating tab is left hidden; the next scroll callback decides whether it
     * reappears.
     */
    private fun showErrorView(isError: Boolean) {
        if (isError) {
            fl.visibility = View.GONE
            mFloatHeaderTab.visibility = View.GONE
            errorView.visibility = View.VISIBLE
        } else {
            fl.visibility = View.VISIBLE
            errorView.visibility = View.GONE
        }
    }

    /**
     * Mirror of hideTopView: after the floating bar lays out once, it takes the in-feed bar's
     * position and offset so both bars show the same tabs.
     */
    private fun showTopView() {
        if (mFloatHeaderTab.visibility != View.VISIBLE) {
            mFloatHeaderTab.visibility = View.VISIBLE
            // 等悬浮tab布局完成后，把普通tab的滚动位置同步给悬浮tab
            mFloatHeaderTab.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    mFloatHeaderTab.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val scrollOffset = mNormalHeaderTab?.getScrollOffset()
                    if (scrollOffset != null) {
                        mFloatHeaderTab.scrollToPositionWithOffset(scrollOffset.first, scrollOffset.second)
                    }
                }
            })
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = "UpNewTabWrapperFragment"

        /**
         * The URL is stored under "URL", which is the key getRecordId reads back.
         */
        @JvmStatic
        fun newInstance(url: String): UpNewWrapperFragment {
            val bundle = Bundle()
            bundle.putString("URL", url)
            val fragment = UpNewWrapperFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        val fragmentManager = childFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        // After recreation the child fragment manager still holds the child under its tag, so it
        // is reused instead of adding a second instance. Listeners are attached in both branches
        // so that this fragment instance receives the callbacks.
        subWorkbenchNewPdFragment = fragmentManager.findFragmentByTag(WorkbenchNewPdFragment.TAG)
        if (null == subWorkbenchNewPdFragment) {
            subWorkbenchNewPdFragment = WorkbenchNewPdFragment.newInstance("https://cybert.m.1688.com/1688_homepage/homepage/dqy0ft2yj/index.html?__pageId__=3982167&sceneName=pegasus_3982167&pegasus_pageId=3982167", getRecordId())
            if (null != subWorkbenchNewPdFragment && !subWorkbenchNewPdFragment!!.isAdded) {
                fragmentTransaction.add(
                        R.id.sub_content, subWorkbenchNewPdFragment!!,
                        WorkbenchNewPdFragment.TAG
                )

                setListener(subWorkbenchNewPdFragment!!)
            }
        } else {
            fragmentTransaction.show(subWorkbenchNewPdFragment!!)
            setListener(subWorkbenchNewPdFragment!!)
        }

        // Unlike commit, this does not throw when called after state has been saved, at the cost
        // of the transaction possibly not being kept.
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun setListener(fragment: Fragment) {
        if (fragment is WorkbenchNewPdFragment) {
            fragment.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Example, taking 32dp as 96px: dy 40, 40, 40 gives 120, and 120 − 96 > 0
                    // shows the floating tab. A later dy of −30 gives 90, which hides it again.
                    mScrollY += dy
                    // Resetting at the real top removes any drift the summed dy values have built
                    // up.
                    if (recyclerView.computeVerticalScrollOffset() == 0) {
                        mScrollY = 0
                    }

                    if (abs(mScrollY) - titleOffset > 0) {
                        showTopView()
                    } else {
                        hideTopView()
                    }
                }
            })

            fragment.setUpNewHeaderUpdateListener(object : IUpNewHeaderUpdateListener {
                // Gives the in-feed bar the shared selection listener and feeds the same list to
                // the floating bar, so both bars hold the same items.
                override fun onUpdate(tab: UpNewNormalHeaderTab, list: List<NormalHeaderItem>) {
                    mNormalHeaderTab = tab
                    mNormalHeaderTab?.setUpNewHeaderSelectedListener(upNewHeaderItemSelectedListener)
                    mFloatHeaderTab.setListData(list)
                }
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_up_new_wrapper, container, false)
        rootView = root
        return root
    }

    /**
     * Stores the child under its tag so it can be found again after recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val fragmentManager = childFragmentManager
        val subFragment = fragmentManager.findFragmentByTag(WorkbenchNewPdFragment.TAG)
        if (null != subFragment) {
            fragmentManager.putFragment(outState, WorkbenchNewPdFragment.TAG, subFragment)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mFloatHeaderTab = rootView.findViewById(R.id.up_new_fl_header)
        errorView = rootView.findViewById(R.id.ll_up_new_error)
        errorView.fill()
        fl = rootView.findViewById(R.id.sub_content)
        // Retry on the error view asks the child to reload; the cast expects the child created in
        // onCreate.
        errorView.setOnClickListener {
            (subWorkbenchNewPdFragment as WorkbenchNewPdFragment).refresh()
        }
        mFloatHeaderTab.setUpNewHeaderSelectedListener(upNewHeaderItemSelectedListener)
    }

    /**
     * One listener is shared by both tab bars, so a selection in either bar follows the same path.
     */
    val upNewHeaderItemSelectedListener = object : IUpNewHeaderItemSelectedListener {
        override fun onSelected(position: Int, itemModel: NormalHeaderItem) {
            notifyDataSetChanged(position = position, itemModel = itemModel)
        }
    }

    /**
     * Marks the position on both bars so they agree. It then scrolls the feed to the top and
     * reloads it for the item. The floating bar is hidden because the list is back at its top, and
     * the click is tracked last.
     */
    fun notifyDataSetChanged(position: Int, itemModel: NormalHeaderItem) {
        mNormalHeaderTab?.setSelectedPosition(position)
        mFloatHeaderTab.setSelectedPosition(position)

        if (subWorkbenchNewPdFragment is WorkbenchNewPdFragment) {
            val fragment = subWorkbenchNewPdFragment as WorkbenchNewPdFragment
            fragment.backTop()
            fragment.refreshCyber(itemModel)

            hideTopView()
        }

        viewClick(position, itemModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Runs on the main thread because it changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: BoolValue) {
        showErrorView(event.value)
    }


    /**
     * Builds the track map from trackInfo's spmd and from shop_id inside expoArgs. If a key is
     * missing and the lookup or the !! throws, the exception is logged and no event is sent.
     */
    fun viewClick(position: Int, upNewModel: NormalHeaderItem) {
        val map: HashMap<String, String> = HashMap()
        try {
            var spmd = upNewModel!!.trackInfo.getString("spmd")
            map["spm-cnt"] = spmd!!
            spmd = upNewModel!!.trackInfo.getJSONObject("expoArgs").getString("shop_id")
            map["shop_id"] = spmd!!
            map["arg1_none_prefix"] = "true"
            DataTrack.getInstance().viewClick("", "/1688.guanzhunew.shop_tab", map)
        } catch (e: java.lang.Exception) {
            AppLog.errorThrowable(TAG, "viewClick error", e)
        }
    }

}

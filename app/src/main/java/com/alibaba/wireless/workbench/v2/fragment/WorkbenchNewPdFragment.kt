/*
 * Shows a pull-to-refresh staggered grid of list cards and adds scroll-driven behaviour around it.
 * The fragment sums vertical scroll to decide when a back-to-top button appears. While the list
 * moves, the button slides half off screen. If the user lifts a finger at the last item after a
 * fresh render, the next scroll-state change advances the parent's floating header tab. Load-more
 * events record the hash of one card. When the activity-scoped view model later publishes data,
 * that card is swapped for the returned cards at the same index. Page enter and leave are reported
 * to tracking, and only once the page protocol has supplied an spm value.
 */
package com.alibaba.wireless.workbench.v2.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.cyber.model.ComponentModel
import com.alibaba.wireless.cyber.model.PageProtocol
import com.alibaba.wireless.cyber.model.ParamsModel
import com.alibaba.wireless.cyber.view.DefaultCyberAdapter
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.pulltorefresh.PtrFrameLayout
import com.alibaba.wireless.workbench.v2.activity.WorkbenchUpNewActivity
import com.alibaba.wireless.workbench.v2.component.UpNewListComponentModel
import com.alibaba.wireless.workbench.v2.upnew.IUpNewHeaderUpdateListener
import com.alibaba.wireless.workbench.v2.upnew.UpNewWrapperFragment
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewFloatHeaderAdapter
import com.alibaba.wireless.workbench.v2.upnew.normaltab.UpNewNormalHeaderTab
import com.alibaba.wireless.workbench.v2.vm.WorkbenchLoadMoreEvent
import com.alibaba.wireless.workbench.v2.vm.WorkbenchUpNewVM
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import app.offer.decoration.WorkRecItemDecoration
import app.event2.BoolValue
import app.event2.DoneEvent
import app.event2.NormalTabData
import headermodel.NormalHeaderItem

class WorkbenchNewPdFragment : WorkBenchViewPagerBaseFragment() {
    /**
     * Scoped to the activity in onAttach, so other fragments of the same activity share this
     * instance and its itemModelData.
     */
    private lateinit var myViewModel: WorkbenchUpNewVM
    private var adapter: DefaultCyberAdapter? = null
    private var recyclerView: RecyclerView? = null
    private var mScrollListener: RecyclerView.OnScrollListener? = null
    fun getWorkRecItemDecoration(): WorkRecItemDecoration {
        return mWorkRecItemDecoration
    }

    /**
     * Created in onViewCreated. Calling getWorkRecItemDecoration before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWorkRecItemDecoration: WorkRecItemDecoration
    private val pageName = "/1688.guanzhunew"
    private var spm: String = ""
    private var pageUrl = ""

    /**
     * Screen height in pixels, used as the unit for the back-to-top threshold.
     */
    private var disHeight = 0
    /**
     * Running sum of the vertical deltas from onScrolled. Only backTop or setMDy set it back to
     * zero.
     */
    private var mDy = 0
    /**
     * Last state from onScrollStateChanged. It stays -1 until the first state change.
     */
    private var lastNewStatus = -1
    /**
     * Set by a finger lift at the last item while isRender is true, and cleared once toNext has
     * run. Both steps must happen, in that order, before the tab advances.
     */
    private var canNext = false
    private var currentHide = false
    private var backToTopLayout: FrameLayout? = null
    /**
     * Distance the button slides right while scrolling. With a 36dp width and a 6dp right margin
     * it is 18 + 6 = 24dp.
     */
    private var moveDistance = 0f
    private val duration = 500L
    /**
     * Number of screen heights to scroll before the button shows. With disHeight 2000 px, it
     * appears once mDy reaches 4000.
     */
    private val showPage = 2
    /**
     * Hash code of the card that load-more data replaces. It stays -1 until a
     * WorkbenchLoadMoreEvent arrives.
     */
    private var insertItemHash = -1

    //负责通知header需要切换的item
    private var upNewHeaderUpdateListener: IUpNewHeaderUpdateListener? = null
    /**
     * Set true when the list component is refreshed and false after a tab advance, so each render
     * allows at most one advance.
     */
    private var isRender = false

    @SuppressLint("NewApi", "LongLogTag", "SuspiciousIndentation")
    override fun onViewCreated(view: View?, container: View) {
        super.onViewCreated(view, container)
        ptrFrameLayout?.isEnabled = true
        disHeight = DisplayMetrics.getheightPixels(Resources.getSystem().displayMetrics)
        recyclerView = container.findViewById<View>(R.id.cyber_recycler_view) as? RecyclerView
        recyclerView?.setItemViewCacheSize(0)

        ptrFrameLayout = container.findViewById<View>(R.id.pull_to_refresh) as? PtrFrameLayout
        ptrFrameLayout?.setDispatchWhenHorizontalMove(true)
        adapter = recyclerView?.adapter as? DefaultCyberAdapter
        mWorkRecItemDecoration = WorkRecItemDecoration(true)
        // Keeps one decoration in slot 0. An existing first decoration is swapped out rather than
        // stacked, so repeated view creation does not add extra spacing.
        if (recyclerView!!.itemDecorationCount == 0) {
            recyclerView!!.addItemDecoration(mWorkRecItemDecoration)
        } else {
            var itemDecoration = recyclerView!!.getItemDecorationAt(0)
            itemDecoration.toString()
            recyclerView!!.removeItemDecoration(recyclerView!!.getItemDecorationAt(0))
            recyclerView!!.addItemDecoration(mWorkRecItemDecoration)
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, i: Int) {
                super.onScrollStateChanged(view, i)
                setLastNewStatus(i)
                TAG
                // The button is shown in place only when the list is idle. Dragging or settling
                // slides it aside, and toggleSlideHide ignores repeats of the current state.
                if (backToTopLayout != null) {
                    if (i == RecyclerView.SCROLL_STATE_IDLE) {
                        toggleSlideHide(false)
                    } else {
                        toggleSlideHide(true)
                    }

                }
                // Both the armed flag and the last adapter position being visible are required.
                // getAdapter()!! throws if no DefaultCyberAdapter was found.
                if (canNext && getMaxVisibleIndex() == getAdapter()!!.list.size - 1) {
                    if (i == RecyclerView.SCROLL_STATE_SETTLING) {
                        //                        当其手指离开屏幕，滚动不会立即停止时，不加载新数据
                        return
                    }
                    // Flags are reset after advancing, so another render and another finger lift
                    // are needed before the next advance.
                    toNext()
                    canNext = false
                    isRender = false
                }


            }

            override fun onScrolled(view: RecyclerView, i: Int, i1: Int) {
                super.onScrolled(view, i, i1)
                mDy += i1
                // mDy is cumulative, so scrolling back up by the same amount hides the button
                // again.
                if (mDy < showPage * disHeight) {
                    initBackToTop(false)
                } else {
                    initBackToTop(true)
                }
                // Forwards every delta to the listener set through setOnScrollListener, after the
                // button logic has run.
                mScrollListener?.onScrolled(view, i, i1)
            }
        })
        // The touch handler always returns false, so the RecyclerView still gets every event for
        // normal scrolling.
        recyclerView?.setOnTouchListener(::onViewCreatedTouch)
    }

    /**
     * 向下滑动到底部，底部需要切换item
     * 需要区分可以切换和需要上拉加载
     */
    private fun onViewCreatedTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {}
            MotionEvent.ACTION_MOVE -> {}
            MotionEvent.ACTION_UP -> {
                val recyclerViewHi = recyclerView?.computeVerticalScrollOffset()
                val recyclerViewHe = recyclerView?.measuredHeight
                recyclerView?.scrollState

                // Any item after the furthest visible one means the list can still scroll, so
                // nothing is armed.
                if (getMaxVisibleIndex() < adapter!!.list.size - 1) {
                    //                        可滚动
                    return false
                } else {
                    //                        已经滚动到最下面了
                    if (isRender) {
                        // Arms the advance only after a render, so a lift at the bottom before the
                        // data refresh does not switch tabs.
                        canNext = true
                    } else {
                        return false
                    }

                }
            }
        }
        return false
    }

    /**
     * A staggered grid reports one last-visible position per span, and the largest is taken. For
     * spans reporting [7, 9] the result is 9, and it is -1 when the array is empty. The cast
     * throws if the layout manager is not a StaggeredGridLayoutManager.
     */
    private fun getMaxVisibleIndex(): Int {
        val layoutManager: RecyclerView.LayoutManager? = recyclerView?.layoutManager
        val lastVisibleItemPositions =
            (layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
        return lastVisibleItemPositions.maxOrNull() ?: -1
    }


    /**
     * Inflates the button lazily on the first show and reuses it afterwards. Hiding sets it
     * INVISIBLE, so it keeps its place in the layout.
     */
    private fun initBackToTop(show: Boolean) {

        if (show) {

            if (backToTopLayout == null) {
                backToTopLayout =
                    LayoutInflater.from(this.context)
                        .inflate(R.layout.back_to_top_layout, null) as FrameLayout
                backToTopLayout!!.setOnClickListener { onBackToTopClicked(it) }
                val params = FrameLayout.LayoutParams(36.dp, 36.dp)
                params.gravity = Gravity.BOTTOM or Gravity.RIGHT
                params.bottomMargin = 20.dp
                params.rightMargin = 6.dp
                backToTopLayout!!.layoutParams = params
                // The button is added only when the fragment's root view is a FrameLayout.
                // Otherwise it is created and made visible but never attached.
                val downView = view
                if (downView is FrameLayout) {
                    downView.addView(backToTopLayout)
                }
                moveDistance = (params.width / 2 + params.rightMargin).toFloat()
            }
            backToTopLayout!!.visibility = View.VISIBLE
            // Keeps the button above list content that is added to the same parent later.
            backToTopLayout!!.bringToFront()
        } else {
            if (backToTopLayout != null) {
                backToTopLayout!!.visibility = View.INVISIBLE
            }
        }
    }

    private fun getPageName(): String {
        return pageName
    }

    private fun getPageSPMB(): String {
        return spm
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity is the lifecycle owner here, so the observer would outlive this fragment;
        // onDestroy removes it.
        myViewModel = ViewModelProviders.of(requireActivity(), null).get(WorkbenchUpNewVM::class.java)
        myViewModel.itemModelData.observe(requireActivity(), itemModelObserver)
    }

    private val itemModelObserver: Observer<JSONObject> = Observer { jsonObject: JSONObject? ->
        onItemModelChanged(this@WorkbenchNewPdFragment, jsonObject)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscribers below only receive
        // events between these two callbacks.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Guards against reading the lateinit view model when onAttach never assigned it.
        if (::myViewModel.isInitialized) {
            myViewModel.itemModelData.removeObserver(itemModelObserver)
        }
    }

    private fun onBackToTopClicked(view: View) {
        val map: MutableMap<String, String?> = HashMap()
        map["arg1_none_prefix"] = "1"
        DataTrack.getInstance().viewClick("", "click_backToTop", map)
        backTop()
    }

    /**
     * Resets the scroll sum along with the jump to position 0, so the back-to-top threshold counts
     * again from the top.
     */
    fun backTop() {
        if (recyclerView != null) {
            mDy = 0
            recyclerView!!.scrollToPosition(0)
            if (backToTopLayout != null) {
                backToTopLayout!!.visibility = View.INVISIBLE
            }
        }
    }

    @Subscribe
    fun onEvent(event: WorkbenchLoadMoreEvent) {
        // The hash is stored even when the scene does not match. It is read when the view model
        // later publishes item data.
        insertItemHash = event.hashCode
        val pageContext = cyberPageContext
        var sceneName = pageContext?.getSceneName() ?: ""
        // Loads only for events of this page's scene. An empty scene name never matches.
        if (!TextUtils.isEmpty(sceneName) && TextUtils.equals(sceneName, event.sceneName)) {
            myViewModel.loadMoreAll(event.recordId, event.recordIndex, event.spm)
        }
    }

    /**
     * Delivered on the main thread because the listener updates header views. The event is dropped
     * when no listener is set.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    fun onEvent(event: NormalTabData) {
        val tab: UpNewNormalHeaderTab = event.headerTab
        if (upNewHeaderUpdateListener != null) {
            var items = event.items
            upNewHeaderUpdateListener!!.onUpdate(tab, items)
        }
    }

    override fun onPageDisAppear(isCache: Boolean) {
        super.onPageDisAppear(isCache)
        // Leave is reported for a cached disappearance, or when the fragment and its parent were
        // actually visible.
        if (isCache || userVisibleHint && !isHidden && isParentVisible) {
            if (activity != null) {
                SpmDataCenter.getInstance()
                    .addSpm(getPageName(), getPageSPMB(), "custom", "page")
                DataTrack.getInstance().pageLeave(activity)
            }
        }
    }

    fun getAdapter(): DefaultCyberAdapter? {
        return adapter
    }

    fun getInsertItemHash(): Int {
        return insertItemHash
    }

    fun getLastNewStatus(): Int {
        return lastNewStatus
    }

    fun getMDy(): Int {
        return mDy
    }

    fun getRecyclerView(): RecyclerView? {
        return recyclerView
    }

    fun setAdapter(adapter: DefaultCyberAdapter?) {
        this.adapter = adapter
    }

    fun setInsertItemHash(insertItemHash: Int) {
        this.insertItemHash = insertItemHash
    }

    fun setLastNewStatus(lastNewStatus: Int) {
        this.lastNewStatus = lastNewStatus
    }

    fun setMDy(mDy: Int) {
        this.mDy = mDy
    }

    fun setOnScrollListener(mScrollListener: RecyclerView.OnScrollListener) {
        this.mScrollListener = mScrollListener
    }

    fun setRecyclerView(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
    }

    fun setUpNewHeaderUpdateListener(upNewHeaderUpdateListener: IUpNewHeaderUpdateListener) {
        this.upNewHeaderUpdateListener = upNewHeaderUpdateListener
    }

    override fun onResume() {
        super.onResume()
        // Replaces any earlier sticky DoneEvent, so late subscribers see only the one posted on
        // this resume.
        EventBus.getDefault().removeStickyEvent(DoneEvent::class.java)
        EventBus.getDefault().postSticky(DoneEvent(false, 0))
        // spm is empty until the protocol arrives. Page entry is then reported either here or in
        // onPageProtocolReceived, whichever runs after the other.
        if (!TextUtils.isEmpty(spm)) {
            dataTrackPageEnter(pageUrl)
            updateSpm()
        }
    }

    private fun updateSpm() {
        SpmDataCenter.getInstance().addSpm(getPageName(), getPageSPMB(), "custom", "page")
    }

    override fun onPageProtocolReceived(pageProtocol: PageProtocol) {
        super.onPageProtocolReceived(pageProtocol)
        var arguments = arguments
        if (arguments != null) {
            // The recordId comes from newInstance and is pushed into the list component before it
            // loads data.
            val strRecordLable = arguments.getString("recordId")
            if (strRecordLable != null) {
                val upNewComponentList = findUpNewComponentList()
                upNewComponentList?.recordId = strRecordLable
            }
        }
        spm = pageProtocol.spmb
        pageUrl = pageProtocol.pageUrl
        // Covers a protocol that arrives after onResume has already passed with an empty spm.
        if (isResumed) {
            dataTrackPageEnter(pageUrl)
            updateSpm()
        }
        val extraInfo = pageProtocol.extraInfo

        // The title image is cleared with null when the protocol carries no extraInfo.
        setTitleImage(
            if (extraInfo != null) {
                extraInfo.getString("navTitleUrl")

            } else {
                null
            }

        )
    }

    override fun onPageProtocolReceivedFail(timeOut: Boolean) {
        super.onPageProtocolReceivedFail(timeOut)
        // Posts BoolValue(true) for a failure, whether or not it was a timeout.
        EventBus.getDefault().post(BoolValue(true))
    }

    private fun dataTrackPageEnter(url: String?) {
        DataTrack.getInstance().pageEnter(activity, getPageName())
        DataTrack.getInstance().updatePageName(activity, getPageName())
        DataTrack.getInstance().updatePageProperty(activity, "url", url)
    }

    private fun setTitleImage(url: String?) {
        val activity = activity
        // Hosts other than WorkbenchUpNewActivity get no title image.
        if (activity is WorkbenchUpNewActivity) {
            activity.setImageTitleUrl(url)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onRefreshComponentData(componentModel: ComponentModel?) {
        super.onRefreshComponentData(componentModel)
        // Only a list component refresh counts as a render. The list returns to the top and is
        // redrawn.
        if (componentModel is UpNewListComponentModel) {
            isRender = true
            recyclerView?.smoothScrollToPosition(0)
            adapter?.notifyDataSetChanged()
        }
    }

    fun refreshCyber(itemModel: NormalHeaderItem) {
        val upNewComponentList = findUpNewComponentList()
        if (upNewComponentList != null) {
            // "all" removes the replacement parameters. Any other member narrows the list to that
            // member's published items before the component is refreshed.
            if (TextUtils.equals(itemModel.memberId, "all")) {
                upNewComponentList.upDataReplaceParamsModel(null)
            } else {
                val paramsModel = ParamsModel()
                paramsModel.put("memberId", itemModel.memberId)
                paramsModel.put("pageType", "memberPublish")
                upNewComponentList.upDataReplaceParamsModel(paramsModel)
            }
            cyberPageContext?.refreshComponentModel(upNewComponentList)
        }
    }

    private fun findUpNewComponentList(): UpNewListComponentModel? {
        // Takes the first list component in page order. It is null when there is no page context
        // or no such component.
        return cyberPageContext?.getPageModel()?.componentModels
            ?.firstOrNull { it is UpNewListComponentModel } as? UpNewListComponentModel
    }

    /**
     * 悬浮tab切换
     */
    private fun toNext() {
        val upNewComponentList = findUpNewComponentList()
        // Acts only when the component reports that it has reached the bottom. It does nothing
        // when the selected tab is position 0.
        if (upNewComponentList != null && upNewComponentList.getToBottom()) {
            val upNewWrapperFragment = parentFragment as? UpNewWrapperFragment
            val adapter =
                upNewWrapperFragment?.mFloatHeaderTab?.adapter as? UpNewFloatHeaderAdapter
            if (adapter != null && adapter.getSelectedPosition() == 0) {
                return
            }
            (upNewWrapperFragment?.mFloatHeaderTab?.adapter as? UpNewFloatHeaderAdapter)?.selectNext()

        }

    }

    /**
     * Flips the stored state and animates only on an actual change, so repeated scroll-state
     * callbacks start no new animations.
     */
    fun toggleSlideHide(hide: Boolean) {
        if (hide == currentHide) return
        currentHide = !currentHide
        animSlide(currentHide)
    }

    private fun animSlide(hide: Boolean) {
        if (backToTopLayout == null) return
        var animator1: ObjectAnimator
        var animator: ObjectAnimator
        // Hiding fades alpha from 1 to 0.5 while sliding right by moveDistance, and showing
        // reverses both over 500 ms.
        if (hide) {
            animator1 =
                ObjectAnimator.ofFloat(backToTopLayout, "alpha", *floatArrayOf(1f, 0.5f))
            animator =
                ObjectAnimator.ofFloat(backToTopLayout, "translationX", *floatArrayOf(0f, moveDistance))
        } else {
            animator1 =
                ObjectAnimator.ofFloat(backToTopLayout, "alpha", *floatArrayOf(0.5f, 1f))
            animator =
                ObjectAnimator.ofFloat(backToTopLayout, "translationX", *floatArrayOf(moveDistance, 0f))
        }
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(animator, animator1)
        animatorSet.setDuration(duration)
        animatorSet.start()
    }

    /**
     * Converts a dp count to pixels through DensityUtil2. For example, 36.dp sizes the button.
     */
    private val Int.dp
        get() = DensityUtil2.dipToPixel(this.toFloat())

    companion object {
        val TAG = "WorkbenchNewPdFragment"

        // Takes the fragment as a parameter and reads its private state. Null data is ignored. The
        // target index is the first adapter item whose hash equals insertItemHash. For hashes [a,
        // b, X, c] with insertItemHash X, the index is 2. Every item hashing to X is removed, and
        // the load-more cards are inserted at index 2.
        private fun onItemModelChanged(
            model: WorkbenchNewPdFragment,
            jsonObject: JSONObject?
        ) {
            if (jsonObject == null) {
                return
            }
            val upNewListComponentModel = model.findUpNewComponentList()
            //获取到更多数据
            var loadMoreData = upNewListComponentModel?.getLoadMoreData(jsonObject)
            var destPosition = -1
            var list = model.adapter?.list
            list?.forEachIndexed { index, itemModel ->
                if (destPosition == -1 && itemModel.hashCode() == model.insertItemHash) {
                    destPosition = index
                }
            }
            // Nothing changes unless the component parsed more data and the recorded card is still
            // in the list.
            if (loadMoreData != null && destPosition != -1) {
                val pageContext = model.cyberPageContext
                pageContext?.removeItemModel { itemModel ->
                    itemModel.hashCode() == model.getInsertItemHash()
                }
                pageContext?.insertCards(destPosition, loadMoreData)
            }
        }

        // Stores the page URL under "URL" and the recordId that onPageProtocolReceived later
        // reads.
        @JvmStatic
        fun newInstance(pageUrl: String, recordId: String): WorkbenchNewPdFragment {
            val arguments = Bundle()
            arguments.putString("URL", pageUrl)
            arguments.putString("recordId", recordId)
            val util = WorkbenchNewPdFragment()
            util.arguments = arguments
            return util
        }
    }

}

/*
 * Shows the user's image-search history as a four-column grid in a bottom sheet, grouped by time
 * through ImageHistoryGrouper. onCreateView binds the views and then runs init. init reads the
 * arguments, builds the adapter, span lookup and decoration from one grouped list, and wires the
 * clear button and touch handling. refreshRecyclerViewByHistoryUpdate rebuilds that list and swaps
 * it in on the main thread, and the clear button goes through a confirmation dialog whose callback
 * empties both the adapter and the stored history. Vertical drags on the grid post SheetStateEvent
 * through EventBus, and the host drives the toolbar through setSlideOffset or
 * setToolBarVisibility.
 */
package com.alibaba.wireless.scan.album.history

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.base.InteractionModel
import com.alibaba.wireless.scan.album.history.adapter.ImageSearchHistoryAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import de.greenrobot.event.EventBus
import decoration.HistoryDecoration
import app.dialog.ResendDialog
import app.imagesearch4.ImageHistoryGrouper
import imagehistory.ImageHistoryManager
import model.HistoryItem
import sheet.SheetStateEvent
import app.tracking.TrackingEvent

class ImageSearchHistoryFragment : Fragment() {

    private var historySource: String? = null
    private var captureType: String? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var textView: TextView
    private lateinit var adapter: ImageSearchHistoryAdapter
    private lateinit var decorationForCam: HistoryDecoration
    private var historyItemClickListener: OnHistoryItemClickListener? = null
    private lateinit var ivClear: ImageView
    private lateinit var clToolBar: ConstraintLayout
    /**
     * Last offset passed to setSlideOffset; the next call compares against it to tell whether the
     * sheet is opening or closing.
     */
    private var previousSlideOffset = 0f
    private var interactionModel: InteractionModel? = null
    /**
     * Y of the latest ACTION_DOWN, written by both the item-touch interceptor and the touch
     * listener; drag distance in both directions is measured from it.
     */
    private var initialY = 0f
    private var lastY = 0f
    /**
     * Set once an upward drag has posted STATE_EXPANDED, so one gesture posts it at most once and
     * cannot also collapse; cleared on down, up and cancel.
     */
    private var hasHandledSheetDrag = false

    companion object {
        /**
         * The clear icon's click step (its listeners and detail.bannervideo.LiveClickListener):
         * with an empty snapshot of the list the clear button does nothing and shows no dialog.
         */
        @JvmStatic
        fun onClearIconClicked(list: List<*>, fragment: ImageSearchHistoryFragment, v: View?) {
            if (list.isNotEmpty()) {
                fragment.clearConfirm(fragment.adapter)
            }
        }

        private const val KEY_HISTORY_SOURCE = "historySource"
        private const val KEY_CAPTURE_TYPE = "captureType"
        private const val KEY_INTERACTION_PARAM_KEY = "interactionParamKey"
        /**
         * Vertical travel in pixels (difference of event.y values) that a gesture must exceed
         * before any sheet state event is posted.
         */
        private const val SHEET_DRAG_THRESHOLD = 30 // 滑动阈值

        /**
         * 创建 Fragment 实例，支持传递参数
         */
        fun newInstance(historySource: String?, captureType: String, model: InteractionModel?): ImageSearchHistoryFragment {
            val fragment = ImageSearchHistoryFragment()
            val args = Bundle().apply {
                putString(KEY_HISTORY_SOURCE, historySource)
                putString(KEY_CAPTURE_TYPE, captureType)
                // The model is stored as a Serializable; a null model comes back as null in init,
                // which then skips binding it.
                putSerializable(KEY_INTERACTION_PARAM_KEY, model)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Gives each cell its HistoryItem's spanSize out of 4 columns, so an item with spanSize 4
     * fills a whole row and one with 1 takes a quarter; positions index straight into the list, so
     * it must be the list the adapter shows.
     */
    class HistorySpanSizeLookup(private val list: List<HistoryItem>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return list[position].spanSize
        }
    }

    /**
     * Used by the refresh path and wraps the freshly grouped list, for the same position-matching
     * reason as HistorySpanSizeLookup.
     */
    class RefreshSpanSizeLookup(private val list: List<HistoryItem>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // 根据 position 返回对应的 spanSize
            return list[position].spanSize
        }
    }

    private fun init() {
        historySource = arguments?.getString(KEY_HISTORY_SOURCE)
        captureType = arguments?.getString(KEY_CAPTURE_TYPE)
        interactionModel = arguments?.getSerializable(KEY_INTERACTION_PARAM_KEY) as? InteractionModel
        // This single list is shared by the span lookup, adapter, decoration and clear handler, so
        // all of them agree on positions.
        val list: List<HistoryItem> = ImageHistoryGrouper.groupByTime(ImageHistoryManager.getInstance().history)

        val layoutManager = GridLayoutManager(requireContext(), 4).apply {
            spanSizeLookup = HistorySpanSizeLookup(list)
        }
        requireActivity()
        adapter = ImageSearchHistoryAdapter(list).apply {
            // 设置 historySource 到 adapter
            historySource?.let {
                // Each setter is skipped when its argument was absent from the arguments Bundle.
                setCaptureType(it)
            }
            captureType?.let {
                buildResultUrl(it)
            }
            // 设置 interactionModel 到 adapter
            interactionModel?.let {
                bindInteractionModel(it)
            }
            // May still be null here; setOnHistoryItemClickListener pushes a later listener to the
            // adapter once it exists.
            setClickListener(historyItemClickListener)
        }

        decorationForCam = HistoryDecoration(list)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(decorationForCam)
        // The lambda captures this list, so its emptiness check uses the init list until a refresh
        // installs a new listener.
        ivClear.setOnClickListener { v -> onClearIconClicked(list, this, v) }
        setTip(list.isEmpty())
        // Only records the down position and always returns false, so item clicks and scrolling
        // proceed untouched.
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            /**
             * 返回 true，表示拦截后续的事件
             * 返回 false，表示不拦截
             */
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                when(e.action) {
                    MotionEvent.ACTION_DOWN -> {
                        initialY = e.y
                    }
                }
                return false
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }
        })
        recyclerView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialY = event.y
                    hasHandledSheetDrag = false
                }
                MotionEvent.ACTION_MOVE -> {
                    // Negative deltaY means the finger moved up: with the threshold of 30, moving
                    // from y=500 to y=460 gives -40 and posts STATE_EXPANDED.
                    val deltaY = event.y - initialY
                    if (!hasHandledSheetDrag && deltaY < -SHEET_DRAG_THRESHOLD) {
                        hasHandledSheetDrag = true
                        EventBus.getDefault().post(SheetStateEvent(BottomSheetBehavior.STATE_EXPANDED))
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // Example: a drag from y=100 to y=150 gives 50, which exceeds 30, so the sheet
                    // collapses if no expand was posted during this gesture.
                    val deltaY = event.y - initialY
                    // 向下滑动，若 RecyclerView 已经到顶部，则进入折叠状态
                    if (!hasHandledSheetDrag && deltaY > SHEET_DRAG_THRESHOLD &&
                        !recyclerView.canScrollVertically(-1)) {
                        EventBus.getDefault().post(SheetStateEvent(BottomSheetBehavior.STATE_COLLAPSED))
                    }
                    hasHandledSheetDrag = false // 重置标志
                }
                MotionEvent.ACTION_CANCEL -> {
                    hasHandledSheetDrag = false
                }
            }
            // Returning false also lets RecyclerView's own scrolling handle the same events.
            false // 返回 false，让底层事件继续传递
        }
    }

    /**
     * Called after init, after a refresh and after a confirmed clear, so the tip always reflects
     * the current list.
     */
    fun setTip(empty: Boolean) {
        textView.text = if (empty) "亲，暂无历史搜索记录~" else "亲，点击任意一张图片，即可查看搜货结果～"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.image_search_history_fragment_layout, container, false)
        recyclerView = view.findViewById(R.id.history_rv)
        textView = view.findViewById(R.id.tip)
        ivClear = view.findViewById(R.id.iv_clear)
        clToolBar = view.findViewById(R.id.cl_tool_bar)
        // init must follow the findViewById calls because it uses recyclerView, textView and
        // ivClear.
        init()
        return view
    }

    fun refreshRecyclerViewByHistoryUpdate() {
        // Grouping runs on the caller's thread; only the view changes are posted to the main
        // looper. requireContext throws if the fragment is not attached.
        val list = ImageHistoryGrouper.groupByTime(ImageHistoryManager.getInstance().history)
        val layoutManager = GridLayoutManager(requireContext(), 4).apply {
            spanSizeLookup = RefreshSpanSizeLookup(list)
        }
        Handler(Looper.getMainLooper()).post {
            // The decoration gets the new list in the same main-thread step as the adapter.
            decorationForCam.setItems(list)
            recyclerView.layoutManager = layoutManager
            // The same instance is added again on every refresh; the earlier registration is
            // removed first.
            recyclerView.removeItemDecoration(decorationForCam)
            recyclerView.addItemDecoration(decorationForCam)
            // The adapter gets the list in the same posted block as the layout manager and
            // decoration, so all three index the same items on the next layout.
            adapter.updateItems(list)
            adapter.setClickListener(historyItemClickListener)
            setTip(list.isEmpty())
            // Reinstalled so that the clear button checks the refreshed list.
            ivClear.setOnClickListener { v -> onClearIconClicked(list, this, v) }
        }


    }

    fun setHistorySource(source: String) {
        // Requires onCreateView to have run, because there is no isInitialized check on adapter
        // here.
        adapter.setCaptureType(source)
    }

    fun setOnHistoryItemClickListener(listener: OnHistoryItemClickListener?) {
        historyItemClickListener = listener
        // 确保在视图已经创建后调用设置监听器的方法
        if (::adapter.isInitialized) {
            adapter.setClickListener(historyItemClickListener)
        }
    }

    /**
     * Rising offsets show the toolbar with alpha equal to the offset (0.6 gives 60% opacity),
     * falling offsets hide it at once, and an equal offset changes nothing.
     */
    fun setSlideOffset(slideOffset: Float) {
        when {
            slideOffset > previousSlideOffset -> {
                // 偏移量增大时，显示工具栏
                if (clToolBar.visibility != View.VISIBLE) {
                    clToolBar.visibility = View.VISIBLE
                }
                clToolBar.alpha = slideOffset
            }
            slideOffset < previousSlideOffset -> {
                // 偏移量减小时，隐藏工具栏
                if (clToolBar.visibility == View.VISIBLE) {
                    // 如果当前可见，则隐藏
                    clToolBar.visibility = View.GONE
                }
            }
        }
        // 更新 previousSlideOffset 为当前的 slideOffset
        previousSlideOffset = slideOffset
    }

    /**
     * Alpha is set as well because setSlideOffset may have left it partial; previousSlideOffset is
     * not changed.
     */
    fun setToolBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            clToolBar.visibility = View.VISIBLE
            clToolBar.alpha = 1f
        } else {
            clToolBar.visibility = View.GONE
            clToolBar.alpha = 0f
        }
    }

    /**
     * Runs when the dialog is confirmed: the adapter and tip are updated before the stored history
     * is cleared, then a TrackingEvent is posted.
     */
    class ClearHistoryConfirmCallback(
        private val adapter: ImageSearchHistoryAdapter,
        private val fragment: ImageSearchHistoryFragment
    ) : ResendDialog.ResendCallback() {
        override fun onConfirm() {
            super.onConfirm()
            adapter.clear()
            fragment.setTip(true)
            ImageHistoryManager.getInstance().clearHistory()
            // requireActivity throws if the fragment was detached while the dialog was open.
            EventBus.getDefault().post(TrackingEvent(fragment.requireActivity(), "IMAGE_SEARCH_START", null))
        }
    }

    private fun clearConfirm(adapter: ImageSearchHistoryAdapter) {
        // The callback receives both the adapter and this fragment, so a confirm can update the
        // list and the tip.
        ResendDialog.show(requireActivity(), ClearHistoryConfirmCallback(adapter, this@ImageSearchHistoryFragment), "是否删除全部历史记录", "取消", "确认")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

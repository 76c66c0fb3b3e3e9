/*
 * Shows the image-search history as a four-column grid and lets the user clear it or pull down at
 * the top to request a refresh. createInstance packs the source, capture type and interaction
 * model into arguments, which init reads back after onCreateView has bound the views. init then
 * builds the grouped list, span lookup, adapter and decoration from one history snapshot.
 * refreshRecyclerViewByHistoryUpdate rebuilds these from the current history on the main thread.
 * Clearing goes through a confirmation dialog, and setSlideOffset and setToolBarVisibility drive
 * the toolbar from outside.
 */
package com.alibaba.wireless.divine_imagesearch.history

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.taobao.windvane.jsbridge.b_2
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
import com.alibaba.wireless.divine_imagesearch.history.adapter.ImageSearchHistoryAdapter
import app.tracking.TrackingEvent as ImageSearchStartEvent
import de.greenrobot.event.EventBus
import imagehistory.ImageHistoryManager as HistoryManager
import decoration.HistoryDecoration
import app.imagesearch4.ImageHistoryGrouper
import historyevent.PullToRefreshEvent
import app.dialog.ResendDialog
import model.HistoryItem

class ImageSearchHistoryFragment : Fragment() {

    private var historySource: String? = null
    private var captureType: String? = null

    private lateinit var adapter: ImageSearchHistoryAdapter
    private lateinit var decorationForCam: HistoryDecoration

    private lateinit var recyclerView: RecyclerView
    private lateinit var textView: TextView
    private lateinit var ivClear: ImageView
    private lateinit var clToolBar: ConstraintLayout

    private var previousSlideOffset: Float = 0f // 上一次的滑动偏移量

    private var interactionModel: InteractionModel? = null

    companion object {
        private const val KEY_HISTORY_SOURCE = "historySource"
        private const val KEY_CAPTURE_TYPE = "captureType"
        private const val KEY_INTERACTION_PARAM_KEY = "interactionParamKey"

        /**
         * captureType is required, while historySource and model may be null; init reads all three
         * back under the same keys, so renaming a key here means renaming it there too.
         */
        fun createInstance(historySource: String?, captureType: String, model: InteractionModel?): ImageSearchHistoryFragment {
            val fragment = ImageSearchHistoryFragment()
            val args = b_2.a(
                    KEY_HISTORY_SOURCE,
                    historySource,
                    KEY_CAPTURE_TYPE,
                    captureType
            )
            args.putSerializable(KEY_INTERACTION_PARAM_KEY, model)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.image_search_history_fragment_layout, container, false)
        recyclerView = view.findViewById<View>(R.id.history_rv) as RecyclerView
        textView = view.findViewById<View>(R.id.tip) as TextView
        ivClear = view.findViewById<View>(R.id.iv_clear) as ImageView
        clToolBar = view.findViewById<View>(R.id.cl_tool_bar) as ConstraintLayout
        // init runs only after all four views are looked up because it uses these lateinit fields;
        // any method that touches them before onCreateView throws
        // UninitializedPropertyAccessException.
        init()
        return view
    }

    /**
     * Both touch listeners write initialY on ACTION_DOWN, and ACTION_UP reads it to measure the
     * downward drag.
     */
    private var initialY = 0f
    private var lastY = 0f

    private fun init() {
        historySource = arguments?.getString(KEY_HISTORY_SOURCE)
        captureType = arguments?.getString(KEY_CAPTURE_TYPE)
        interactionModel = arguments?.getSerializable(KEY_INTERACTION_PARAM_KEY) as? InteractionModel

        // The span lookup, adapter, decoration and clear listener are all built from this same
        // list.
        val list = ImageHistoryGrouper.groupByTime(HistoryManager.getInstance().getHistory())
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        // Each item's spanSize out of 4 sets its width: spanSize 4 fills a whole row, and 1 takes
        // a quarter of it.
        gridLayoutManager.spanSizeLookup = InitSpanSizeLookup(list)
        adapter = ImageSearchHistoryAdapter(requireActivity(), list)

        historySource?.let { adapter.setEntryType(it) }

        captureType?.let { adapter.setCaptureType(it) }

        interactionModel?.let{
            adapter.setSchemeParams(interactionModel!!)
        }

        decorationForCam = HistoryDecoration(list)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(decorationForCam)

        // The listener captures this list, so onClearClick checks whether this list is empty, not
        // what the adapter currently shows.
        val clearClickListener = View.OnClickListener { onClearClick(list, this, it) }
        ivClear.setOnClickListener(clearClickListener)

        setTip(list.isNullOrEmpty())

        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                if (e.action == MotionEvent.ACTION_DOWN) {
                    initialY = e.y
                }
                // Returning false never intercepts, so scrolling and item clicks go on as usual
                // and this listener only records the start position.
                return false
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
        // 列表已在顶部时下拉超过30像素，发出事件
        recyclerView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    initialY = event.y
                }
                MotionEvent.ACTION_UP -> {
                    // canScrollVertically(-1) is false only when the list is at its top; for
                    // example, down at y=100 and up at y=140 gives 40 > 30, so the event is
                    // posted.
                    if (event.y - initialY > 30 && !recyclerView.canScrollVertically(-1)) {
                        EventBus.getDefault().post(PullToRefreshEvent())
                    }
                }
            }
            false
        }
    }

    private fun clearConfirm(adapter: ImageSearchHistoryAdapter) {
        // History is cleared only in ClearAllListener.onConfirm; cancelling leaves it untouched.
        ResendDialog.show(requireActivity(), ClearAllListener(adapter, this), "是否删除全部历史记录", "取消", "确认")
    }

    fun refreshRecyclerViewByHistoryUpdate() {
        // requireContext runs on the calling thread before the post, so the fragment must be
        // attached when this is called.
        val list = ImageHistoryGrouper.groupByTime(HistoryManager.getInstance().getHistory())
        val gridLayoutManager = GridLayoutManager(requireContext(), 4)
        gridLayoutManager.spanSizeLookup = RefreshSpanSizeLookup(list)
        // The view changes are posted to the main looper, so callers may invoke this from a
        // background thread.
        Handler(Looper.getMainLooper()).post {
            decorationForCam.setItems(list)
            // A new layout manager is needed because the old span lookup holds the old list and
            // would size the new positions from stale items.
            recyclerView.layoutManager = gridLayoutManager
            // The same decoration instance is added again on each refresh; the earlier
            // registration is removed first.
            recyclerView.removeItemDecoration(decorationForCam)
            recyclerView.addItemDecoration(decorationForCam)
            adapter.replaceItems(list)
            setTip(list.isNullOrEmpty())
            // Rebinding makes the clear button check the refreshed list instead of the one
            // captured in init.
            ivClear.setOnClickListener { onClearClick(list, this, it) }
        }
    }

    private fun onClearClick(list: List<HistoryItem?>?, fragment: ImageSearchHistoryFragment, view: View) {
        // For a null or empty list the click does nothing and no dialog opens.
        if (!list.isNullOrEmpty()) {
            fragment.clearConfirm(adapter)
        }
    }

    /**
     * Works only after onCreateView has run, since adapter is lateinit.
     */
    fun setHistorySource(source: String) {
        adapter.setEntryType(source)
    }

    fun setSlideOffset(slideOffset: Float) {
        //这里为了实现 透明度渐变效果
        if (slideOffset > this.previousSlideOffset) {
            if (clToolBar.visibility != View.VISIBLE) {
                clToolBar.visibility = View.VISIBLE
            }
            clToolBar.alpha = slideOffset
        } else if (slideOffset < this.previousSlideOffset) {
            if (clToolBar.visibility == View.VISIBLE) {
                clToolBar.visibility = View.GONE
            }
        }
        previousSlideOffset = slideOffset
    }

    /**
     * Alpha is set together with visibility, but previousSlideOffset stays as it was, so the next
     * setSlideOffset still compares against the last slide value.
     */
    fun setToolBarVisibility(isShow: Boolean) {
        if (isShow) {
            clToolBar.visibility = View.VISIBLE
            clToolBar.alpha = 1f;
        } else {
            clToolBar.visibility = View.GONE
            clToolBar.alpha = 0f;
        }
    }

    fun setTip(isEmpty: Boolean) {
        if (isEmpty) {
            textView.text = "亲，暂无历史搜索记录~"
        } else {
            textView.text = "亲，点击任意一张图片，即可查看搜货结果～"
        }
    }

    class InitSpanSizeLookup internal constructor(val list: List<HistoryItem?>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            // Every position must hold a non-null item, or the !! throws during layout.
            return list[position]!!.spanSize
        }
    }

    /**
     * Applies the same span rule as InitSpanSizeLookup to the list rebuilt by
     * refreshRecyclerViewByHistoryUpdate.
     */
    class RefreshSpanSizeLookup internal constructor(val list: List<HistoryItem?>) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return list[position]!!.spanSize
        }
    }

    class ClearAllListener internal constructor(val adapter: ImageSearchHistoryAdapter, val fragment: ImageSearchHistoryFragment) : ResendDialog.ResendCallback() {
        override fun onConfirm() {
            // The adapter and tip are cleared before the stored history, and then
            // ImageSearchStartEvent is posted with the activity and the IMAGE_SEARCH_START name;
            // requireActivity throws if the fragment has already been detached.
            super.onConfirm()
            adapter.clear()
            fragment.setTip(true)
            HistoryManager.getInstance().clearHistory()
            val startEvent = ImageSearchStartEvent(fragment.requireActivity(), "IMAGE_SEARCH_START", null)
            EventBus.getDefault().post(startEvent)
        }
    }
}

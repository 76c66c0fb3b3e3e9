/*
 * Shows images in a four-column grid inside a FrameLayout, keeps the grid in step with list-change
 * events, and overlays an empty-state view when the state asks for it. createView must run before
 * anything else, because it sets the lateinit view, layout manager and adapter fields that every
 * other method reads. getListPropertyBridge feeds changes to onListChanged on the main thread,
 * which turns them into adapter notifications. A scroll listener reports idle scrolling upward
 * through dispatch, and can also ask for more items to be loaded.
 */
package com.taobao.message.chat.component.gallery

import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedSpanSizeLookup
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.util.QuickHandlerScheduler
import com.taobao.message.container.common.component.RuntimeContext
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent
import com.taobao.message.container.common.custom.appfrm.MapChangedEvent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactView
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil
import com.taobao.uikit.extend.component.TBErrorView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.taobao.uikit.feature.view.TRecyclerView

class ViewGallery constructor(props : ContractGallery.Props) : BaseReactView<ContractGallery.State>(), IViewGallery {

    companion object {
        /**
         * GridItemDecoration uses a literal 4 for its column math, so that value and this one must
         * be changed together.
         */
        private const val SPAN_COUNT: Int = 4;
        /**
         * This is 2dp in pixels, computed once. Outer edges get the full value and inner sides get
         * half, so two neighbouring cells add up to a full gap. For example, at 6px, column 0 gets
         * left 6 and right 3, and column 1 gets left 3, which leaves a 6px gap between them.
         */
        private val PADDING_PX = DisplayUtil.dip2px(2f)
    }

    private lateinit var mView: FrameLayout
    private lateinit var mRecyclerView: TRecyclerView
    /**
     * This is created on the first "empty" render and then reused; it stays null until that
     * happens.
     */
    private var mErrorView: TBErrorView? = null

    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mPictureAdapter: PictureAdapter

    /**
     * List events are observed on this scheduler, so the adapter notifications in onListChanged
     * run on the main looper.
     */
    private val mMainScheduler = QuickHandlerScheduler(Handler(Looper.getMainLooper()))
    /**
     * This is handed to the adapter once, in createView, so a later change does not reach it.
     */
    private var mImageDefaultResId: Int = 0

    class GridItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val lp = view!!.layoutParams as RecyclerView.LayoutParams
            // The span index gives the column within the current row, so section headers and
            // short rows do not shift the columns of later rows.
            val position = (lp as GridLayoutManager.LayoutParams).spanIndex
            // Column 0 gets a full left margin and column 3 a full right margin; the two middle
            // columns get half on each side.
            when (position % 4) {
                0 -> {
                    outRect.left = PADDING_PX
                    outRect.right = PADDING_PX / 2
                    outRect.top = PADDING_PX / 2
                    outRect.bottom = PADDING_PX / 2
                }
                3 -> {
                    outRect.left = PADDING_PX / 2
                    outRect.right = PADDING_PX
                    outRect.top = PADDING_PX / 2
                    outRect.bottom = PADDING_PX / 2
                }
                else -> {
                    outRect.left = PADDING_PX / 2
                    outRect.right = PADDING_PX / 2
                    outRect.top = PADDING_PX / 2
                    outRect.bottom = PADDING_PX / 2
                }
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
        }

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
        }
    }

    /**
     * This takes the child just past the header children and returns its adapter position, which
     * includes the headers.
     */
    private fun getFirstVisiblePosition() : Int {
        return mRecyclerView.getChildAdapterPosition(mRecyclerView.getChildAt(mRecyclerView.headerViewsCount))
    }


    /**
     * Type codes are 0 for insert, 1 for move, 2 for full refresh, 3 for remove and 4 for
     * replacing the list; any other type is ignored. Positions are shifted by the header count, so
     * with one header an insert at 0 is notified at position 1.
     */
    internal fun onListChanged(event: ListChangedEvent<*>) {
        val headerCount = mRecyclerView.headerViewsCount
        when (event.type) {
            0 -> mPictureAdapter.notifyItemRangeInserted(event.from + headerCount, event.count)
            1 -> mPictureAdapter.notifyItemMoved(event.from + headerCount, event.to + headerCount)
            2 -> mPictureAdapter.notifyDataSetChanged()
            3 -> mPictureAdapter.notifyItemRangeRemoved(event.from + headerCount, event.count)
            4 -> {
                // The adapter's data is swapped for the event's list, and everything is redrawn.
                mPictureAdapter.setData(event.getList() as MutableList<SectionItem<ImageItem>>)
                mPictureAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * The order matters: the layout manager and adapter are built first, then the span lookup is
     * given both of them, and only then is the adapter attached.
     */
    override fun createView(runtimeContext: RuntimeContext, container: ViewGroup?): View? {
        val context = runtimeContext.context
        mView = FrameLayout(context)
        mRecyclerView = TRecyclerView(runtimeContext.context)


        mView.addView(mRecyclerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))

        mGridLayoutManager = GridLayoutManager(runtimeContext.context, SPAN_COUNT)
        mRecyclerView!!.layoutManager = mGridLayoutManager

        mPictureAdapter = PictureAdapter()
        mPictureAdapter.setImageDefaultResId(mImageDefaultResId)
        // Events raised by the adapter are passed upward through this view's dispatch.
        mPictureAdapter.setEventHandler { mBehaviorHandler -> dispatch(mBehaviorHandler) }

        mGridLayoutManager.setSpanSizeLookup(SectionedSpanSizeLookup(mPictureAdapter, mGridLayoutManager))
        mRecyclerView!!.adapter = mPictureAdapter

        mRecyclerView!!.addItemDecoration(GridItemDecoration())
        // 滚动停止时通知列表空闲，滚到顶部时触发下拉加载
        mRecyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // This is true when the last onScrolled had dy > 0, meaning the content moved toward
            // later items.
            private var isScrollUp = false
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The load event fires only when scrolling stopped without moving toward later
                    // items and the first item after the headers is at the top. With two headers,
                    // that means getFirstVisiblePosition returned 2.
                    if(!isScrollUp && getFirstVisiblePosition() == mRecyclerView!!.headerViewsCount) {//兼容头部的图片
                        dispatch(BubbleEvent<Any>("event.message.gallery.pull.down.load"))
                    }
                    // The idle event is sent on every stop, whether or not a load was requested.
                    dispatch(BubbleEvent<Any>("event.message.msgflow.listScrollIdle"))
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                isScrollUp = dy > 0
            }
        })
        return mView
    }

    override fun scrollToBottom() {
        // The last position gets an offset of -2000, which places that item's start 2000px above
        // the top edge so the list scrolls as far down as the layout allows.
        scrollToPositionWithOffset(mRecyclerView.getTotalCount() - 1, -2000)
    }

    override fun render(view: View, state: ContractGallery.State) {
        // Only the exact state "empty" shows the overlay; any other state hides it if it exists.
        if("empty" == state.state) {
            if(mErrorView == null) {
                mErrorView = TBErrorView(view.context)
                mView.addView(mErrorView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
                mErrorView!!.status = TBErrorView.Status.STATUS_EMPTY
            }
            mErrorView!!.status = TBErrorView.Status.STATUS_EMPTY
            // The icon is hidden on every render because the status assignment above may show it
            // again.
            mErrorView!!.findViewById<TUrlImageView>(R.id.uik_error_icon).setVisibility(View.GONE)
            mErrorView!!.setSubTitle(" ")
            mErrorView!!.setTitle("暂无内容")
            mErrorView!!.setVisibility(View.VISIBLE)
        } else {
            if(mErrorView != null) {
                mErrorView!!.setVisibility(View.GONE)
            }
        }
    }


    private fun scrollToPositionWithOffset(position: Int, offset: Int) {
        mGridLayoutManager.scrollToPositionWithOffset(position, offset)
    }

    // 只处理 categorylist 的列表变化，并切到主线程刷新
    override fun getListPropertyBridge(): ObservableBridge<MapChangedEvent<String, ListChangedEvent<*>>> {
        // Only the "categorylist" key is kept, and its value in the map is cast to
        // ListChangedEvent before it reaches onListChanged.
        return ObservableBridge { upstream ->
            upstream.observeOn(mMainScheduler)
                .filter { pair -> "categorylist" == pair.key }
                .map { pair -> pair.map[pair.key] }
                .subscribe { event -> onListChanged(event as ListChangedEvent<*>) }
        }
    }

}

/*
 * Supplies RecyclerView items from a shared, caller-edited list of FlipperComponentData. Each
 * item's view type is its renderType ordinal; the configured component factory builds a component
 * for that type, the component is attached to a FlipperViewHolder, and the holder is later bound
 * with the item's current position as its index. Callers must pass a FlipperBaseConfig to
 * initialize before the first holder is created, then edit the list from getDataList and call the
 * matching onData* method so RecyclerView is told. When the RecyclerView's direct parent is a
 * ViewPager2, an inner manager registers a page-change hook that pauses the other holders, resumes
 * the first visible one and forwards visibility hints. Recycled holders get onDestroy, and release
 * empties the list and drops the config.
 */
package com.alibaba.wireless.flipper.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.wireless.flipper.config.FlipperBaseConfig
import com.alibaba.wireless.flipper.container.FlipperViewHolder
import com.alibaba.wireless.flipper.container.pagehook.PageChangeHook
import com.alibaba.wireless.flipper.container.pagehook.PageChangeHookCenter
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.protocol.IDataOperator
import com.alibaba.wireless.flipper.protocol.ILifecycle
import com.alibaba.wireless.flipper.protocol.IRecycle
import com.alibaba.wireless.flipper.protocol.OnUserVisibleHintChange
import kotlin.LazyThreadSafetyMode

/**
 * 卡片适配器
 */
open class BaseFlipperCardAdapter(protected val context: Context) : RecyclerView.Adapter<FlipperViewHolder>(), IDataOperator, IRecycle {

    /**
     * Set only through initialize, and onCreateViewHolder throws NullPointerException while it is
     * still null.
     */
    private var mBaseConfig: FlipperBaseConfig? = null
    /**
     * The same instance is returned by getDataList and edited in place, so indices here are
     * adapter positions.
     */
    private val mDataList = mutableListOf<FlipperComponentData>()
    /**
     * Built on first use in onAttachedToRecyclerView; LazyThreadSafetyMode.NONE does no locking.
     */
    private val mViewHolderFocusManager: ViewHolderFocusManager by lazy(LazyThreadSafetyMode.NONE) {
        ViewHolderFocusManager()
    }

    /**
     * @param res 仅接收 [FlipperBaseConfig]，其他类型忽略
     */
    override fun initialize(res: Any?) {
        // Null or any other type is ignored, so an earlier config stays in place.
        if (res is FlipperBaseConfig) {
            mBaseConfig = res
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FlipperViewHolder {
        // 创建 Component
        val baseConfig = mBaseConfig ?: throw NullPointerException("Member variable mBaseConfig can't be null.")
        // viewType comes from getItemViewType, so the factory receives a renderType ordinal, for
        // example 2 for the third enum constant.
        val component = baseConfig.pageViewFactoryConfig.componentFactory.createByType(context, viewType)
        val view = component.createView()
        // 附加 Component
        val viewHolder = FlipperViewHolder(view)
        // The component is attached before onCreate runs, and data arrives later through bindData
        // in onBindViewHolder.
        viewHolder.attachComponent(component)
        // 触发创建事件
        viewHolder.onCreate()

        return viewHolder
    }

    override fun onBindViewHolder(holder: FlipperViewHolder, position: Int) {
        val flipperItemData = mDataList[position]
        // Overwritten on every bind, so after inserts or removals the item carries the position it
        // was last bound at.
        flipperItemData.index = position
        holder.bindData(flipperItemData)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun release() {
        mDataList.clear()
        mBaseConfig = null
    }

    override fun getDataList(): MutableList<FlipperComponentData> {
        return mDataList
    }

    override fun onDataInitialized() {
        notifyDataSetChanged()
    }

    override fun onDataAppended(start: Int, itemCount: Int) {
        notifyItemRangeInserted(start, itemCount)
    }

    override fun onDataRemoved(start: Int, itemCount: Int) {
        notifyItemRangeRemoved(start, itemCount)
    }

    override fun onDataUpdated(position: Int) {
        notifyItemChanged(position)
    }

    override fun onViewRecycled(holder: FlipperViewHolder) {
        super.onViewRecycled(holder)
        // onDestroy runs on every recycle, while onCreate runs only when a holder is first built
        // in onCreateViewHolder.
        holder.onDestroy()
    }

    override fun getItemViewType(position: Int): Int {
        // View types follow the enum's declaration order, so reordering the renderType constants
        // changes the values passed to createByType.
        return mDataList[position].renderType.ordinal
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mViewHolderFocusManager.attach(recyclerView, this)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mViewHolderFocusManager.detach(recyclerView)
    }

    /**
     * 在 ViewPager2 + RecyclerView 环境下为 ViewHolder 分发生命周期与可见提示
     */
    inner class ViewHolderFocusManager {
        /**
         * Kept for the page-change callbacks, which read the layout manager and holders through
         * it.
         */
        var mRecyclerView: RecyclerView? = null
        private var mCardAdapter: BaseFlipperCardAdapter? = null
        private var mViewPager2: ViewPager2? = null
        private var mHookCenter: PageChangeHookCenter? = null

        /**
         * 附加 RecyclerView
         */
        fun attach(recyclerView: RecyclerView, cardAdapter: BaseFlipperCardAdapter) {
            mRecyclerView = recyclerView
            mCardAdapter = cardAdapter
            // 处理页面切换
            mViewPager2 = inferViewPager(recyclerView)
            val hookCenter = PageChangeHookCenter(cardAdapter)
            // The hook center is built around the adapter that owns this manager.
            hookCenter.initialize(listOf("0", "2"))
            hookCenter.setCallback(object : PageChangeHook.Callback {
                override fun onSelected(position: Int, itemData: Any?) {
                    // 获取 firstVisibleIndex 并做生命周期切换（pause or resume）
                    val firstVisibleItemPosition = (mRecyclerView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val itemCount = mRecyclerView!!.adapter!!.itemCount
                    // Every adapter position is visited, but getViewHolder yields null where
                    // RecyclerView has no holder, so only current holders are paused.
                    for (i in 0 until itemCount) {
                        if (i != firstVisibleItemPosition) {
                            val viewHolder = getViewHolder(i)
                            if (viewHolder is ILifecycle) {
                                viewHolder.onPause()
                            }
                        }
                    }
                    val findViewHolder = getViewHolder(firstVisibleItemPosition)
                    if (findViewHolder is ILifecycle) {
                        findViewHolder.onResume()
                    }
                }

                override fun onSelectHintChange(hintPosition: Int, inHint: Boolean) {
                    // 向对应位置的 ViewHolder 分发可见提示
                    val viewHolder = getViewHolder(hintPosition)
                    if (viewHolder is OnUserVisibleHintChange) {
                        viewHolder.onVisibleHint(inHint)
                    }
                }

                override fun onLoadMore() {

                }

            })
            mHookCenter = hookCenter
            // Without a ViewPager2 parent, the hook center is still created and stored but is
            // never registered, so its callbacks do not fire.
            if (mViewPager2 != null) {
                mViewPager2!!.registerOnPageChangeCallback(hookCenter)
            }
        }

        /**
         * 反附加 RecyclerView
         * 释放资源
         */
        fun detach(recyclerView: RecyclerView) {
            val viewPager2 = inferViewPager(recyclerView)
            // The pager is inferred again from the RecyclerView's current parent rather than read
            // from mViewPager2; if that parent is no longer a ViewPager2, nothing is unregistered.
            if (mHookCenter != null && viewPager2 != null) {
                viewPager2.unregisterOnPageChangeCallback(mHookCenter!!)
                mHookCenter!!.release()
                mHookCenter = null
            }
            mViewPager2 = null
            mRecyclerView = null
            mCardAdapter = null
        }

        /**
         * 推断 ViewPager2
         */
        private fun inferViewPager(recyclerView: RecyclerView): ViewPager2? {
            // Only the direct parent is checked, so a ViewPager2 higher up the hierarchy yields
            // null.
            return if (recyclerView.parent is ViewPager2) {
                recyclerView.parent as ViewPager2
            } else {
                null
            }
        }

        /**
         * 获取 ViewHolder
         */
        fun getViewHolder(position: Int): RecyclerView.ViewHolder? {
            val dataCount: Int = if (mRecyclerView != null && mRecyclerView!!.adapter != null) {
                mRecyclerView!!.adapter!!.itemCount
            } else {
                0
            }
            if (dataCount == 0) {
                return null
            }
            // Example: with itemCount 5, positions 0..4 are looked up and -1 or 5 return null; the
            // lookup itself can still return null for a position that is not laid out.
            val dataMax = mRecyclerView!!.adapter!!.itemCount - 1
            return if (position in 0..dataMax) {
                mRecyclerView!!.findViewHolderForAdapterPosition(position)
            } else {
                null
            }
        }
    }
}

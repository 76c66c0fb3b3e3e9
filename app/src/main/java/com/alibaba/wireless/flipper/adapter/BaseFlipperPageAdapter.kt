/*
 * Supplies ViewPager2 with one Fragment per FlipperComponentData, made by the configured fragment
 * factory after the item's index is set to its position. Stable ids come from an increasing
 * counter and are keyed by object identity, so FragmentStateAdapter can match fragments to items
 * after the list changes. Ids of objects no longer in the list are pruned on full reload and on
 * removal. Callers must call initialize with a FlipperBaseConfig first, then edit the getDataList
 * list and call the matching onData* method.
 */
package com.alibaba.wireless.flipper.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.alibaba.wireless.flipper.config.FlipperBaseConfig
import com.alibaba.wireless.flipper.model.FlipperComponentData
import com.alibaba.wireless.flipper.protocol.IDataOperator
import com.alibaba.wireless.flipper.protocol.IRecycle
import java.util.IdentityHashMap

/**
 * 通用默认的页面适配器
 */
open class BaseFlipperPageAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity), IDataOperator, IRecycle {

    private var mBaseConfig: FlipperBaseConfig? = null
    private val mDataList: MutableList<FlipperComponentData> = mutableListOf()
    /**
     * Keys compare by reference, so two equal but distinct items get different ids.
     */
    private val mItemIds: MutableMap<FlipperComponentData, Long> = IdentityHashMap()
    private var mNextItemId = 0L

    /**
     * 接收配置信息，typeof(res) = FlipperBaseConfig
     */
    override fun initialize(res: Any?) {
        if (res is FlipperBaseConfig) {
            mBaseConfig = res
        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemId(position: Int): Long {
        // Example: the first lookups for items A and B give 0 and 1; if A is removed, pruned and
        // added again, it gets 2.
        return mItemIds.getOrPut(mDataList[position]) { mNextItemId++ }
    }

    override fun containsItem(itemId: Long): Boolean {
        // A linear scan over the list, false for any id whose item has been removed.
        return mDataList.any { mItemIds[it] == itemId }
    }

    private fun pruneItemIds() {
        // Ids are never reused, because the counter keeps rising after entries are pruned.
        mItemIds.keys.removeAll { item -> mDataList.none { it === item } }
    }

    override fun createFragment(pos: Int): Fragment {
        val baseConfig = mBaseConfig ?: throw NullPointerException("Member variable mBaseConfig can't be null.")
        val itemData = mDataList[pos]
        itemData.index = pos
        return baseConfig.pageViewFactoryConfig.fragmentFactory.create(itemData)
    }

    /**
     * 资源销毁
     */
    override fun release() {
        mDataList.clear()
        mBaseConfig = null
    }

    override fun getDataList(): MutableList<FlipperComponentData> {
        return mDataList
    }

    override fun onDataInitialized() {
        pruneItemIds()
        notifyDataSetChanged()
    }

    override fun onDataAppended(start: Int, itemCount: Int) {
        // Appends only add items, so there is nothing to prune here.
        notifyItemRangeInserted(start, itemCount)
    }

    override fun onDataRemoved(start: Int, itemCount: Int) {
        pruneItemIds()
        notifyItemRangeRemoved(start, itemCount)
    }

    override fun onDataUpdated(position: Int) {
        notifyItemChanged(position)
    }
}

/*
 * Supplies rows for a list of Rect items. It inflates one of three thumbnail layouts, chosen by
 * from, and hands binding to ThumbnailViewHolder along with the adapter itself. Selection is kept
 * both as an index and as the Rect at that index. The selectedIndex setter keeps the two in step
 * and redraws the old and new rows. submitRects looks up the selected Rect again in each new list
 * once the diff commits.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.region

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R

class ThumbnailAdapter(
    private val from: String = ""
) : ListAdapter<Rect, RecyclerView.ViewHolder>(RectDiffCallback()) {
    /**
     * Always re-read from currentList by the selectedIndex setter, so it is null whenever the
     * index is out of range.
     */
    var selectedRect: Rect? = null
    var itemClickListener: ItemClickListener? = null

    fun getRectAt(position: Int): Rect? = currentList.getOrNull(position)

    /**
     * 提交新的矩形列表数据
     */
    fun submitRects(rects: List<Rect>?) {
        // The index is restored once rects has been committed, so currentList and the item
        // positions already match the new list. An index set while the diff ran was applied to the
        // old rows, so it is applied again to the new ones instead.
        val version = selectionVersion
        // Example: with B selected at 1 in [A, B, C], submitting [B, C] sets selectedIndex to 0.
        // If rects is null the index becomes -1, and with nothing selected the index is left
        // unchanged.
        submitList(rects) {
            if (version != selectionVersion) {
                selectedRect = getRectAt(selectedIndex)
                // Every row is rebound because the setter's earlier notifications targeted
                // positions in the old list.
                notifyItemRangeChanged(0, itemCount)
                return@submitList
            }
            // 恢复选中状态
            selectedRect?.let { selected ->
                selectedIndex = rects?.indexOf(selected) ?: -1
            }
        }
    }

    /**
     * Shared by all rows, so each assignment rebinds every item.
     */
    var bitmap: Bitmap? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Any from value other than "zgc" or "in_app_screenshot", including the default empty string,
     * uses the standard layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(
                if (TextUtils.equals(from, "zgc"))
                    R.layout.layout_region_bar_thumbnail_zgc
                else
                    if (from == "in_app_screenshot")
                        R.layout.layout_screenshot_region_bar_thumbnail
                    else
                        R.layout.layout_region_bar_thumbnail,
                parent, false
            )
        return ThumbnailViewHolder(root)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ThumbnailViewHolder).bind(this, position)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as ThumbnailViewHolder).clear()
    }

    /**
     * Lets submitRects detect whether selectedIndex was assigned while a diff was pending.
     */
    private var selectionVersion = 0

    // 当前选中的索引，-1 表示未选中
    var selectedIndex: Int = -1
        set(value: Int) {
            val prevIndex = field
            field = value
            selectionVersion++
            if (prevIndex >= 0 && prevIndex < itemCount) {
                // The bounds checks skip -1 and any stale position, so an out-of-range index
                // changes state without notifying.
                notifyItemChanged(prevIndex)
            }
            if (value >= 0 && value < itemCount) {
                notifyItemChanged(value)
            }
            selectedRect = getRectAt(value)
        }

}

/*
 * Shows one feedback group as a title, an image and a two-column grid of item labels, and passes a
 * tapped item to callback. The layout is only inflated, and the grid only gets its layout manager,
 * adapter and spacing, when setData first touches these lazy views. setData refills the adapter's
 * items list, refreshes it, then sizes the grid from the item count.
 */
package com.alibaba.wireless.widget.feedback.view

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.util.DensityUtil2
import com.alibaba.wireless.widget.feedback.model.FeedBackGroup
import com.alibaba.wireless.widget.feedback.model.FeedBackItem
import imageloader.ImageLoader2

class FeedbackGroupView(context: Context): FrameLayout(context){
    /**
     * Created eagerly so the lazy groupList can attach it; setData writes straight into its items
     * list.
     */
    val groupAdapter = GroupAdapter()

    /**
     * Inflating with attachToRoot true returns this FrameLayout itself, so the lookups below
     * search inside it.
     */
    val root: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_feed_back_group, this, true)
    }

    val groupTitle: TextView by lazy {
        root.findViewById<TextView>(R.id.group_title)
    }

    val groupPic: ImageView by lazy {
        root.findViewById<ImageView>(R.id.group_pic)
    }

    val groupList: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.group_children).apply {
            layoutManager = GridLayoutManager(context, 2);
            adapter = groupAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Spacing follows adapter position: position 3 gives column 1, row 1, so it
                    // gets an 8dp left and 8dp top gap, while position 0 gets none; gaps only fall
                    // between cells, never on outer edges.
                    val position: Int = parent.getChildAdapterPosition(view)
                    val column = position % 2
                    val row = position / 2
                    outRect.left = if (column == 0) 0 else DensityUtil2.dp(8f)
                    outRect.top = if (row == 0) 0 else DensityUtil2.dp(8f)
                    outRect.right = 0
                    outRect.bottom = 0
                }

            })
        }
    }

    /**
     * Receives the item of a tapped grid cell; while null, taps do nothing.
     */
    var callback:((FeedBackItem)->Unit)? = null

    fun setData(group: FeedBackGroup) {
        groupTitle.text = group.title
        ImageLoader2.instance().load(group.pic).into(groupPic)
        groupAdapter.items.clear()
        group.children?.let { groupAdapter.items.addAll(it) }
        groupAdapter.notifyDataSetChanged()

        // two columns of 28dp rows separated by 8dp gaps
        val rows = (groupAdapter.items.size + 1) / 2
        val h = DensityUtil2.dp(28f) * rows + DensityUtil2.dp(8f) * (rows - 1)
        groupList.layoutParams.height = h
    }

    inner class GroupAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = arrayListOf<FeedBackItem>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as ChildrenViewHolder).bind(items[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val root = LayoutInflater.from(parent.context).inflate(R.layout.layout_feed_back_item, parent, false)
            return ChildrenViewHolder(root)
        }
    }

    inner class ChildrenViewHolder(root: View): RecyclerView.ViewHolder(root) {
        var item: FeedBackItem? = null

        init {
            // The listener is set once per holder and reads item at click time, so a recycled
            // holder reports whatever bind set last.
            root.setOnClickListener {
                callback?.invoke(item!!)
            }
        }

        fun bind(item: FeedBackItem) {
            this.item = item
            textView.text = item.itemName
        }

        val textView: TextView by lazy {
            root.findViewById<TextView>(R.id.text_item)
        }
    }
}

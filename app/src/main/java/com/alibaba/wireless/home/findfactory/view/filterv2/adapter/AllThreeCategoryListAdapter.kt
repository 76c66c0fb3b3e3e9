package com.alibaba.wireless.home.findfactory.view.filterv2.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListChildModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllThreeCategoryListModel
import com.alibaba.wireless.kebase.extensions.init
import com.alibaba.wireless.kebase.extensions.load
import com.alibaba.wireless.util.DisplayUtil

import java.util.ArrayList

/**
 * One row per section: the section title above a three-column grid of its children. Tapping a
 * child passes it to onItemClick. Row N matches title N of the title adapter, since both are fed
 * the same children list.
 */
class AllThreeCategoryListAdapter(var mListData: ArrayList<AllThreeCategoryListModel>,
                                  var onItemClick: (AllThreeCategoryListChildModel) -> Unit
) : RecyclerView.Adapter<AllThreeCategoryListAdapter.SectionHolder>() {

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }

        private const val SPAN_COUNT = 3
    }

    class SectionHolder(itemView: LinearLayout, val titleTv: TextView, val gridRv: RecyclerView) :
        RecyclerView.ViewHolder(itemView)

    class ChildHolder(itemView: LinearLayout, val imageIv: ImageView, val nameTv: TextView) :
        RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = mListData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.setPadding(DisplayUtil.dipToPixel(12f), DisplayUtil.dipToPixel(10f), DisplayUtil.dipToPixel(12f), 0)
        val titleTv = TextView(context)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        titleTv.setTextColor(Color.parseColor("#333333"))
        titleTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        row.addView(titleTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val gridRv = RecyclerView(context)
        gridRv.isNestedScrollingEnabled = false
        row.addView(gridRv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return SectionHolder(row, titleTv, gridRv)
    }

    override fun onBindViewHolder(holder: SectionHolder, position: Int) {
        val item = mListData[position]
        holder.titleTv.text = item.titleName ?: ""
        // A section without children shows its title over an empty grid.
        holder.gridRv.init(ChildAdapter(item.itemList ?: ArrayList()), SPAN_COUNT)
    }

    /**
     * Null or empty input leaves the list empty, and the whole list is redrawn.
     */
    fun resetData(data: ArrayList<AllThreeCategoryListModel>?) {
        mListData.clear()
        if (data != null && data.isNotEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }

    inner class ChildAdapter(val children: ArrayList<AllThreeCategoryListChildModel>) :
        RecyclerView.Adapter<ChildHolder>() {

        override fun getItemCount() = children.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildHolder {
            val context = parent.context
            val cell = LinearLayout(context)
            cell.orientation = LinearLayout.VERTICAL
            cell.gravity = Gravity.CENTER_HORIZONTAL
            cell.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            cell.setPadding(0, DisplayUtil.dipToPixel(8f), 0, DisplayUtil.dipToPixel(8f))
            val imageIv = ImageView(context)
            imageIv.scaleType = ImageView.ScaleType.CENTER_CROP
            val size = DisplayUtil.dipToPixel(48f)
            cell.addView(imageIv, LinearLayout.LayoutParams(size, size))
            val nameTv = TextView(context)
            nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            nameTv.gravity = Gravity.CENTER
            nameTv.maxLines = 1
            cell.addView(nameTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return ChildHolder(cell, imageIv, nameTv)
        }

        override fun onBindViewHolder(holder: ChildHolder, position: Int) {
            val child = children[position]
            holder.nameTv.text = child.categoryName ?: ""
            // Both branches set the colour, so a recycled cell shows no stale selection.
            holder.nameTv.setTextColor(Color.parseColor(if (child.isSelect) "#FF5400" else "#333333"))
            val imageUrl = child.imageUrl
            if (imageUrl.isNullOrEmpty()) {
                holder.imageIv.visibility = View.GONE
            } else {
                holder.imageIv.visibility = View.VISIBLE
                holder.imageIv.load(imageUrl)
            }
            holder.itemView.setOnClickListener { onItemClick(child) }
        }
    }
}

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
import com.alibaba.wireless.home.findfactory.view.event.ScrollToPinCategoryItem
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryChildItemModel
import com.alibaba.wireless.home.findfactory.view.filterv2.model.AllFirstCategoryItemModel
import com.alibaba.wireless.kebase.extensions.init
import com.alibaba.wireless.kebase.extensions.load
import com.alibaba.wireless.util.DisplayUtil
import de.greenrobot.event.EventBus

import java.util.ArrayList

/**
 * One row per first-level group: the group name above a four-column grid of its categories.
 * Tapping a category posts ScrollToPinCategoryItem with it on the default EventBus.
 */
class AllFirstCategoryAdapter(var mListData: ArrayList<AllFirstCategoryItemModel>
) : RecyclerView.Adapter<AllFirstCategoryAdapter.GroupHolder>() {

    companion object {
        init {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage")
        }

        private const val SPAN_COUNT = 4
    }

    class GroupHolder(itemView: LinearLayout, val nameTv: TextView, val gridRv: RecyclerView) :
        RecyclerView.ViewHolder(itemView)

    class ChildHolder(itemView: LinearLayout, val imageIv: ImageView, val titleTv: TextView) :
        RecyclerView.ViewHolder(itemView)

    override fun getItemCount() = mListData.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupHolder {
        val context = parent.context
        val row = LinearLayout(context)
        row.orientation = LinearLayout.VERTICAL
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        row.setPadding(DisplayUtil.dipToPixel(12f), DisplayUtil.dipToPixel(10f), DisplayUtil.dipToPixel(12f), 0)
        val nameTv = TextView(context)
        nameTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        nameTv.setTextColor(Color.parseColor("#333333"))
        nameTv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        row.addView(nameTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val gridRv = RecyclerView(context)
        gridRv.isNestedScrollingEnabled = false
        row.addView(gridRv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return GroupHolder(row, nameTv, gridRv)
    }

    override fun onBindViewHolder(holder: GroupHolder, position: Int) {
        val item = mListData[position]
        holder.nameTv.text = item.categoryName ?: ""
        // A group without categories shows its name over an empty grid.
        holder.gridRv.init(ChildAdapter(item.itemList ?: ArrayList()), SPAN_COUNT)
    }

    /**
     * Null or empty input leaves the list empty, and the whole list is redrawn.
     */
    fun resetData(data: ArrayList<AllFirstCategoryItemModel>?) {
        mListData.clear()
        if (data != null && data.isNotEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }

    class ChildAdapter(val children: ArrayList<AllFirstCategoryChildItemModel>) :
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
            val titleTv = TextView(context)
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            titleTv.setTextColor(Color.parseColor("#333333"))
            titleTv.gravity = Gravity.CENTER
            titleTv.maxLines = 1
            cell.addView(titleTv, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            return ChildHolder(cell, imageIv, titleTv)
        }

        override fun onBindViewHolder(holder: ChildHolder, position: Int) {
            val child = children[position]
            holder.titleTv.text = child.titleName ?: ""
            val imageUrl = child.imageUrl
            if (imageUrl.isNullOrEmpty()) {
                holder.imageIv.visibility = View.GONE
            } else {
                holder.imageIv.visibility = View.VISIBLE
                holder.imageIv.load(imageUrl)
            }
            holder.itemView.setOnClickListener { EventBus.getDefault().post(ScrollToPinCategoryItem(child)) }
        }
    }
}

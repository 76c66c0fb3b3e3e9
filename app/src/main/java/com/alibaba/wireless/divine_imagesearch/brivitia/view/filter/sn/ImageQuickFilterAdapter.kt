/*
 * Shows quick-filter beans as rows that all use one title layout and one shared click listener,
 * and resetData swaps the whole contents and redraws.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.sn

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

import java.util.ArrayList

class ImageQuickFilterAdapter(
    var mListData: ArrayList<ImageFilterBean> = ArrayList(),
    public var mOnClickListener: View.OnClickListener
) : RecyclerView.Adapter<ImageQuickFilterViewHolder>() {


    /**
     * Each holder receives mOnClickListener as it is at creation time, so reassigning the field
     * later only reaches holders created afterwards.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageQuickFilterViewHolder {
        return ImageQuickFilterViewHolder(
            parent.context,
            parent,
            R.layout.quick_image_filter_sn_title_item,
            mOnClickListener
        )
    }

    override fun onBindViewHolder(holder: ImageQuickFilterViewHolder, position: Int) {
        val entity = mListData[position]
        holder.bindFilterBean(entity)
    }

    override fun getItemCount(): Int = mListData.size

    fun resetData(data: ArrayList<ImageFilterBean>) {
        // The same list object is emptied and refilled, so callers holding mListData see the new
        // beans.
        mListData.clear()
        if (data.isNotEmpty()) {
            mListData.addAll(data)
        }
        notifyDataSetChanged()
    }
}

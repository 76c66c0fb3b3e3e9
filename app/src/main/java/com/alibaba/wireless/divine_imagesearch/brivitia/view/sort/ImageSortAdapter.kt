/*
 * Supplies a NestListView with sort options from a list it owns; setItems swaps the contents and
 * redraws, and each bound row's view gets its position as tag plus the one click listener passed
 * in.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.sort

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.wireless.R
import com.alibaba.wireless.mvvm.view.NestListView

class ImageSortAdapter(val onClickListener: View.OnClickListener) :
    NestListView.Adapter<NestListView.ViewHolder>() {

    /**
     * setItems copies elements into this list, so later edits to the caller's list are not seen
     * here.
     */
    private var mListData = ArrayList<ImageSortBean>()

    fun setItems(data: ArrayList<ImageSortBean>) {
        this.mListData.clear()
        // Old items are always dropped, so an empty input leaves the list empty.
        if(!data.isNullOrEmpty()) {this.mListData.addAll(data)}
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mListData.size

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): NestListView.ViewHolder {
        val view = LayoutInflater.from(parent?.context)
            .inflate(R.layout.image_sort_item_view, parent, false)
        return ImageSortViewHolder(view);
    }

    override fun onBindViewHolder(holder: NestListView.ViewHolder?, position: Int) {
        val item = mListData[position]
        holder?.let {
            it as ImageSortViewHolder
            it.bind(item)
            it.itemView?.let { view->
                view.tag = position
                view.setOnClickListener(onClickListener)
            }
        }
    }
}

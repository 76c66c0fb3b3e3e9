/*
 * Adapter for the left title column of the filter panel. Each row is bound with its bean, its
 * position, whether it is the selected tab, its red-point flag and one click listener shared by
 * all rows. The selected index and the red-point list live here and are read only during binding.
 * `updateData` replaces both lists and refreshes. `updateStateArray` swaps the flags without any
 * refresh.
 */
package com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.right

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.alibaba.wireless.divine_imagesearch.brivitia.view.filter.ImageFilterBean

class ImageLeftTitleAdapter(
    private var mListData: ArrayList<ImageFilterBean> = arrayListOf<ImageFilterBean>(),
    private var onClickListener: View.OnClickListener
) : RecyclerView.Adapter<ImageLeftTitleViewHolder>() {
    //设置tab选中位置
    private var tabSelectPosition = 0
    //一级列表对应标签的红点状态列表
    private var redPointStateList: ArrayList<Boolean> = arrayListOf()

    fun getMListData(): ArrayList<ImageFilterBean>{
        return mListData
    }

    fun setMListData(mListData: ArrayList<ImageFilterBean>){
        this.mListData = mListData
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageLeftTitleViewHolder {
        return ImageLeftTitleViewHolder(
            parent.context,
            R.layout.quick_image_filter_city_left_text,
            parent
        )
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: ImageLeftTitleViewHolder, position: Int) {
        val data = mListData[position]
        holder.bind(
            data, position, position == tabSelectPosition, //是否在选中位置
            if (position < redPointStateList.size) {
                redPointStateList[position]//红点状态
            } else {
                false
            },
            onClickListener
        )
    }

    //处理自动回显tab到已选tab位置
    fun setTabSelectPosition(position: Int){
        // Any out-of-range index is ignored and the old selection is kept. With 4 titles, both -1
        // and 4 are rejected. With no titles, every index is rejected.
        if (position < 0 || position > mListData.size - 1){
            return
        }
        tabSelectPosition = position
        // 主动刷新下，保证选中效果
        notifyDataSetChanged()
    }

    /**
     * No notify happens here, so the new flags only appear when rows are next bound.
     */
    fun updateStateArray(leftRedPointStateList: ArrayList<Boolean>){
        this.redPointStateList = leftRedPointStateList
    }

    fun updateData(list:ArrayList<ImageFilterBean>, leftRedPointStateList: ArrayList<Boolean>){
        this.redPointStateList = leftRedPointStateList
        // Clears the list object the adapter already holds, in place, and then refills it from
        // `list`.
        mListData.clear()
        if (!list.isEmpty()) {
            mListData.addAll(list)
        }
        notifyDataSetChanged()
    }
}

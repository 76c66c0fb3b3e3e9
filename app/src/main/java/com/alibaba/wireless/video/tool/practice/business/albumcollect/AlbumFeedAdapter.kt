/*
 * Feeds a RecyclerView from a list of AlbumCollectBean. Each row is an AlbumItemView in a
 * CommonViewHolder, bound to one bean, and a tap on a row passes that bean to the item listener.
 */
package com.alibaba.wireless.video.tool.practice.business.albumcollect

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.video.tool.practice.common.ui.CommonDataAdapter
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder

class AlbumFeedAdapter(itemListener: IAlbumItemViewListener) : CommonDataAdapter<AlbumCollectBean>() {

    private val mItemListener = itemListener
    /**
     * Replaces the list reference and redraws every row.
     */
    fun setData(list: MutableList<AlbumCollectBean>){
        this.mList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val itemView = AlbumItemView(context)
        return CommonViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CommonViewHolder){
            val itemView = (holder.itemView as AlbumItemView)
            val data = mList[position]
            itemView.bindData(data)
            // The click handler looks up the bean by the position captured at bind time.
            itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    mItemListener.onItemClick(mList[position])
                }

            })
        }
    }
}

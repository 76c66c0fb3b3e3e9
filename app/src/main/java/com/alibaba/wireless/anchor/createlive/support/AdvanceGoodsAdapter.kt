/*
 * Backs a goods list whose first row is always a header with an add button, followed by one row
 * per goods item. setData puts a placeholder bean at index 0 for the header, so list positions and
 * data indices match, and the header counts toward getItemCount. getRealDataList and getOfferIdStr
 * remove that placeholder before they return goods to callers. Both view holder types send their
 * clicks to the shared IGoodsItemClickListener. The header row sends add requests, and each
 * content row sends delete requests carrying its bound bean.
 */
package com.alibaba.wireless.anchor.createlive.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.anchor.publish.component.ordering.view.RoundCornerImageView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

/**
 * Every row type sends its clicks to itemClickListener, which is passed to each holder when that
 * holder is created.
 */
class AdvanceGoodsAdapter(private val itemClickListener: IGoodsItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CONTENT = 2
    }

    /**
     * Index 0 holds the header placeholder once setData has run, and goods start at index 1.
     */
    private val mDataList = mutableListOf<GoodsItemBean>()

    /**
     * 创建 ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only view type 1 gives a header holder, and any other value gives a content holder, so
        // the placeholder bean's type decides how the first row is drawn.
        return if (1 == viewType) {
            HeaderViewHolder.create(parent, itemClickListener)
        } else {
            ContentViewHolder.create(parent, itemClickListener)
        }
    }

    /**
     * 绑定 ViewHolder
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Header holders need no binding because their only state is the click listener attached
        // at creation.
        if (viewHolder is ContentViewHolder) {
            viewHolder.setData(mDataList[position])
        }
    }

    /**
     * 列表大小
     */
    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * ViewType
     */
    override fun getItemViewType(position: Int): Int {
        // An out-of-range position falls back to TYPE_HEADER instead of throwing.
        return if (!isValid(mDataList, position))
            TYPE_HEADER
        else
            mDataList[position].type
    }

    private fun isValid(data: List<GoodsItemBean>?, position: Int): Boolean {
        return !(data == null || position >= data.size || position < 0)
    }

    /**
     * Returns a copy without the header placeholder. For example, after setData of three goods,
     * mDataList has 4 entries and this returns 3. An empty adapter gives an empty list.
     */
    fun getRealDataList(): List<GoodsItemBean> {
        val goodsList = mutableListOf<GoodsItemBean>()
        goodsList.addAll(mDataList)
        if (goodsList.size >= 1)
            goodsList.removeAt(0)
        return goodsList
    }

    fun getRealDataListSize(): Int {
        return getRealDataList().size
    }

    /**
     * Joins item ids with commas and adds none after the last. For example, ids a, b and c give
     * "a,b,c". No goods gives "".
     */
    fun getOfferIdStr(): String {
        val goodsList = getRealDataList()
        if (goodsList.size < 1) {
            return ""
        }
        val idList = StringBuilder()
        for (index in goodsList.indices) {
            idList.append(goodsList[index].id)
            if (index != goodsList.size - 1) {
                idList.append(",")
            }
        }
        return idList.toString()
    }

    /**
     * Replaces all content and adds the header placeholder back first, so a null or empty input
     * still leaves one header row.
     */
    fun setData(data: List<GoodsItemBean>?) {
        mDataList.clear()
        mDataList.add(0, GoodsItemBean(null, null, null, null))    // 添加 Header
        data?.let { mDataList.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * The default position 1 inserts right after the header.
     */
    fun notifyItemAdded(position: Int = 1, item: GoodsItemBean) {
        mDataList.add(position, item)
        notifyItemInserted(position)   // 动画
        notifyItemRangeChanged(
            position,
            mDataList.size + 1
        )    // 刷新后面列表的position
    }

    fun notifyItemDeleted(position: Int) {
        // An index outside the list is ignored, and any index inside it is removed, including 0.
        if (!(position < 0 || position >= mDataList.size)) {
            mDataList.removeAt(position)
            notifyItemRemoved(position)   // 动画
            notifyItemRangeChanged(
                position,
                mDataList.size - 1
            )    // 刷新后面列表的position
        }
    }


    /**
     * ViewHolder Header
     */
    class HeaderViewHolder(itemView: View, itemClickListener: IGoodsItemClickListener) :
        RecyclerView.ViewHolder(itemView) {

        private val mAddLayout: LinearLayout = itemView.findViewById<View>(R.id.add_layout) as LinearLayout

        companion object {

            fun create(parent: ViewGroup, itemClickListener: IGoodsItemClickListener): HeaderViewHolder {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_advance_goods_header,
                        parent,
                        false
                    )
                return HeaderViewHolder(itemView, itemClickListener)
            }

        }

        init {

            mAddLayout.setOnClickListener { itemClickListener.onAddGoods(it) }
        }

    }

    /**
     * ViewHolder Content
     */
    class ContentViewHolder(
        itemView: View,
        itemClickListener: IGoodsItemClickListener
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Cancel icon whose click reports this row's bound bean for deletion.
         */
        val mContentCancel: ImageView = itemView.findViewById<View>(R.id.content_cancel) as ImageView
        val mContentCover: RoundCornerImageView = itemView.findViewById<View>(R.id.content_cover) as RoundCornerImageView
        val mContentTitle: TextView = itemView.findViewById<View>(R.id.content_title) as TextView
        val mContentPrice: TextView = itemView.findViewById<View>(R.id.content_price) as TextView

        companion object {

            fun create(
                parent: ViewGroup,
                itemClickListener: IGoodsItemClickListener
            ): ContentViewHolder {
                val itemView =
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_advance_goods_content,
                        parent,
                        false
                    )
                return ContentViewHolder(itemView, itemClickListener)
            }

        }

        init {
            // The lambda reads mData when the click happens, so it reports whichever bean setData
            // bound most recently, or null before any bind.
            mContentCancel.setOnClickListener {
                itemClickListener.onDeleteItem(itemView, mData)
            }
            // 设置圆角
            mContentCover.setRadiusDp(RoundCornerImageView.buildDefaultRadii())
        }

        private var mData: GoodsItemBean? = null

        /**
         * Called on every bind, so a recycled holder overwrites the previous item's price, title,
         * cover and stored bean.
         */
        fun setData(data: GoodsItemBean?) {
            mData = data
            mContentPrice.text = data?.price?.setYuanPriceStyle()
            mContentTitle.text = data?.title
            (ServiceManager.get(ImageService::class.java) as ImageService).bindImage(
                mContentCover,
                data?.coverUrl
            )
        }
    }
}

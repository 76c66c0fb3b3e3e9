/*
 * Shows one thumbnail per video frame as a single-select strip of cover choices. Each
 * CoverImageData holds a frame time, a bitmap that can be filled in later through setBitmap, and a
 * selected flag. Binding paints the bitmap and marks the selected row, and for the selected row it
 * hands its bitmap and frame time to OnCoverCollectListener. Taps and selectCover move the
 * selection with a full refresh, and the list also refreshes whenever scrolling stops.
 */
package com.alibaba.wireless.video.tool.practice.business.videocoveredit.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.video.tool.practice.databinding.ShortvideoVideoCoverCollectItemBinding

/**
 * 封面数据
 */
class VideoCoversCollectAdapter(
    var recyclerView: RecyclerView,
    var coverDataList: MutableList<CoverImageData>?
) : RecyclerView.Adapter<VideoCoversCollectAdapter.CoverViewHolder>() {

    private val context = recyclerView.context
    private var isScrolling = false
    private var onCoverCollectListener: OnCoverCollectListener? = null
    private var onItemClickListener: OnItemClickListener? = null

    init {
        // Dragging and settling do not redraw anything; only the idle state calls
        // notifyDataSetChanged.
        this.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isScrolling = false
                        notifyDataSetChanged()
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isScrolling = false
                    }

                    RecyclerView.SCROLL_STATE_SETTLING -> {}
                }
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
        val binding = ShortvideoVideoCoverCollectItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return CoverViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: CoverViewHolder, position: Int) {
        val data = coverDataList?.get(position)
        val tag = holder.coverImage.tag
        val lastTimeMs = (tag as? CoverImageData)?.mFrameTimeMs
        // The image tag records the CoverImageData first painted into this holder. An untagged
        // holder gets a bitmap only once one exists, and is tagged then. A tagged holder is
        // repainted only when the bound frame time differs from the tag's. For example, a tag at
        // 1000 ms bound to 2000 ms repaints, while binding 1000 ms again keeps the current image,
        // and the tag is not updated in that case.
        if (lastTimeMs == null && data?.coverBitmap != null) {
            holder.coverImage.setImageBitmap(data.coverBitmap)
            holder.coverImage.tag = data
        } else if (lastTimeMs != null && lastTimeMs != data?.mFrameTimeMs) {
            holder.coverImage.setImageBitmap(data?.coverBitmap)
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val layoutPosition = holder.layoutPosition
                onItemClickListener?.onItemClick(v, layoutPosition)
                // The click always reports layoutPosition. The selection moves only when the row
                // shows a bitmap that is not recycled, so tapping a frame that has no bitmap yet
                // changes nothing here.
                if (holder.coverImage.drawable is BitmapDrawable) {
                    val bitmapDrawable = holder.coverImage.drawable as BitmapDrawable?
                    if (bitmapDrawable != null && bitmapDrawable.bitmap != null && !bitmapDrawable.bitmap.isRecycled) {
                        selectCover(position)
                    }
                }
            }
        })
        holder.setSelect(data?.mSelected)
        val coverImage = holder.coverImage
        // Runs on every bind of the selected row. Each refresh, including those from selectCover
        // and from scrolling stopping, therefore reports the selected cover again.
        if (coverImage.getDrawable() != null && onCoverCollectListener != null && data?.mSelected == true) {
            val bitmapDrawable = coverImage.drawable as BitmapDrawable?
            if (bitmapDrawable?.bitmap != null && !bitmapDrawable.bitmap.isRecycled && bitmapDrawable.bitmap != null && !bitmapDrawable.bitmap.isRecycled) {
                onCoverCollectListener?.onCoverCollect(bitmapDrawable.bitmap, data.mFrameTimeMs)
            }
        }

    }

    override fun getItemCount(): Int {
        return coverDataList?.size ?: 0
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.onItemClickListener = mOnItemClickListener
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so holders are not shared between positions.
        return position
    }


    fun setOnCoverCollectListener(onCoverCollectListener: OnCoverCollectListener) {
        this.onCoverCollectListener = onCoverCollectListener
    }

    // 设置封面数据
    fun setCovers(coverDataList: MutableList<CoverImageData>?) {
        // Marks the first cover as selected, but neither clears the other flags nor notifies, so
        // callers refresh afterwards.
        this.coverDataList = coverDataList
        this.coverDataList?.get(0)?.mSelected = true
    }

    fun getCovers(): MutableList<CoverImageData>? {
        return coverDataList
    }

    fun selectCover(position: Int) {
        // Positions at or past the size are ignored. A negative position passes the check but
        // matches no index, so every cover ends up unselected.
        if (coverDataList != null && coverDataList!!.size > position) {
            coverDataList?.forEachIndexed { index, s ->
                s.mSelected = index == position
            }
            notifyDataSetChanged()
        }
    }

    fun setBitmap(index: Int, bitmap: Bitmap?) {
        // Only stores the bitmap; it shows up the next time that row is bound, such as on the
        // refresh when scrolling stops.
        if (index >= 0 && index < (coverDataList?.size ?: 0)) {
            coverDataList?.get(index)?.coverBitmap = bitmap
        }
    }

    fun clearAllSelectedState() {
        coverDataList?.forEach { it.mSelected = false }
        notifyDataSetChanged()
    }

    class CoverViewHolder : RecyclerView.ViewHolder {
        var selectedIndicator: View
        var coverImage: ImageView

        constructor(view: View) : super(view) {
            selectedIndicator = view.findViewById(R.id.select_indicator)
            coverImage = view.findViewById(R.id.cover)
        }

        fun setSelect(isSelected: Boolean?) {
            selectedIndicator.isSelected = isSelected == true
            coverImage.isSelected = isSelected == true
        }
    }

    interface OnCoverCollectListener {
        fun onCoverCollect(bitmap: Bitmap?, frameTimeMs: Long)
    }

    class CoverImageData {

        var coverBitmap: Bitmap? = null
        var mSelected = false
        /**
         * The frame time is fixed at construction, while the bitmap and the selection change
         * later.
         */
        val mFrameTimeMs: Long

        constructor(frameTimeMs: Long, selected: Boolean) {
            this.mFrameTimeMs = frameTimeMs
            this.mSelected = selected
        }

    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


}

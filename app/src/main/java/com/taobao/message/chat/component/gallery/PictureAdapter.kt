/*
 * Feeds a sectioned grid of gallery items: setData passes a list of section items to the sectioned
 * base adapter, which requests header and item holders and binds them. Item cells are square, with
 * each side a quarter of the screen width. Binding loads the item's picture URL and uses the
 * item's ext map to choose which tag views show. Tapping a cell sends a click event carrying the
 * item to the handler set by setEventHandler, and setImageDefaultResId sets the image used as
 * placeholder and on error.
 */
package com.taobao.message.chat.component.gallery

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.R
import com.taobao.message.chat.component.gallery.sectionadapter.SectionedRecyclerViewAdapter
import com.taobao.message.chat.component.gallery.sectionadapter.bean.Section
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.IEventHandler
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.message.uikit.util.DisplayUtil
import java.text.SimpleDateFormat
import java.util.TimeZone

class PictureAdapter : SectionedRecyclerViewAdapter<HeaderViewHolder, ImageViewHolder, ImageItem>() {
    /**
     * Side length of each square cell in pixels, fixed at construction as screen width divided by
     * four; a 1080-pixel-wide screen gives 270.
     */
    private val mItemWidth: Int

    private var mEventHandler: IEventHandler? = null

    private var mImageDefaultResId: Int = 0

    fun setData(result: List<SectionItem<ImageItem>>) {
        setItems(result)
    }

    public override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent?.getContext()).inflate(R.layout.alimp_picture_gallery_item, null)
        val holder = ImageViewHolder(view)
        holder.imageItem = view.findViewById(R.id.image_item)
        // The picture's existing layout params are changed in place to mItemWidth on both sides,
        // which makes the cell square.
        val params = holder.imageItem.getLayoutParams()
        params.height = mItemWidth
        params.width = mItemWidth
        return holder
    }

    public override fun onCreateSectionHeaderViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent?.getContext()).inflate(R.layout.alimp_picture_gallery_header, null)
        return HeaderViewHolder(view)
    }

    public override fun onBindItemViewHolder(holder: ImageViewHolder, section: SectionItem<ImageItem>) {
        val item: ImageItem = section.content!!
        val path: String? = item.imagePath
        // Zero means no default was set, so the image view keeps its own placeholder and error
        // images.
        if (mImageDefaultResId != 0) {
            holder.imageItem!!.setPlaceHoldImageResId(mImageDefaultResId)
            holder.imageItem!!.setErrorImageResId(mImageDefaultResId)
        }
        holder.imageItem!!.setFadeIn(true)
        holder.imageItem!!.keepImageIfShownInLastScreen(true)
        holder.imageItem!!.setAutoRelease(false)
        holder.imageItem!!.setImageUrl(path)
        // ext must be non-null here. Its "type" entry picks the tag views: 102 shows only the
        // goods tag, and only when hasGoods is true; 105 always shows the video mark and duration
        // and adds the goods tag when hasGoods is true.
        val type: Any? = item.ext!!["type"]
        when (type) {
            102 -> {
                val hasGoods: Any? = item.ext!!["hasGoods"]
                if (hasGoods is Boolean && hasGoods) {
                    holder.tagLayout!!.visibility = View.VISIBLE
                    holder.videoMark!!.visibility = View.GONE
                    holder.videoDuration!!.visibility = View.GONE
                    holder.goodsTag!!.visibility = View.VISIBLE
                } else {
                    holder.tagLayout!!.visibility = View.GONE
                    holder.videoMark!!.visibility = View.GONE
                    holder.videoDuration!!.visibility = View.GONE
                    holder.goodsTag!!.visibility = View.GONE
                }
            }
            105 -> {
                val hasGoods: Any? = item.ext!!["hasGoods"]
                if (hasGoods is Boolean && hasGoods) {
                    holder!!.tagLayout!!.visibility = View.VISIBLE
                    holder!!.videoMark!!.visibility = View.VISIBLE
                    holder!!.videoDuration!!.visibility = View.VISIBLE
                    holder!!.goodsTag!!.visibility = View.VISIBLE
                } else {
                    holder!!.tagLayout!!.visibility = View.VISIBLE
                    holder!!.videoMark!!.visibility = View.VISIBLE
                    holder!!.videoDuration!!.visibility = View.VISIBLE
                    holder!!.goodsTag!!.visibility = View.GONE
                }
                // The duration is read only for type 105 and shown as mm:ss; a value that is not
                // an Int gives an empty label.
                val duration: Any? = item.ext!!["duration"]
                holder!!.videoDuration!!.text = strToFormatTime(duration)
            }
        }
        // Each bind sets a new listener, so a recycled holder reports the item it now shows;
        // nothing is sent while no handler is set.
        holder.itemView.setOnClickListener(View.OnClickListener { v ->
            val bubbleEvent = BubbleEvent.obtain("event.message.gallery.item.click", item) as BubbleEvent<ImageItem>
            bubbleEvent.intArg0 = 0
            mEventHandler?.handleEvent(bubbleEvent)
        })
    }

    public override fun onBindSectionHeaderViewHolder(holder: HeaderViewHolder, section: Section?) {
        holder.render(section?.getName())
    }

    fun setEventHandler(eventHandler: IEventHandler?) {
        mEventHandler = eventHandler
    }

    fun setImageDefaultResId(resId: Int) {
        mImageDefaultResId = resId
    }

    /**
     * Turns seconds into mm:ss. SimpleDateFormat formats in the default time zone, so that zone's
     * raw offset is subtracted first to cancel the shift: 75 seconds becomes 75000 ms and prints
     * 01:15. Only minutes and seconds are printed, so 3675 seconds also prints 01:15.
     */
    private fun strToFormatTime(second: Any?): String {
        var timeString = ""
        if (second is Int) {
            val msecond: Long = second.toLong() * 1000 - TimeZone.getDefault().rawOffset
            val result: String = SimpleDateFormat("mm:ss").format(msecond)
            if (!TextUtils.isEmpty(result)) {
                timeString = result
            }
        }
        return timeString
    }

    init {
        mItemWidth = DisplayUtil.getScreenWidth() /4
    }
}

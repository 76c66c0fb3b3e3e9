/*
 * Shows a list of MediaBean thumbnails in a RecyclerView, marks one selected position as
 * activated, and shows a play button and background overlay on rows whose path is not an image.
 * Callers change the list with add and removeItem, which send per-item notifications, or replace
 * it with setItems. setSelectedPosition rebinds every row. A click on a row goes to an
 * AdapterView.OnItemClickListener with a null parent, and the holder's adapter position is passed
 * as both position and id.
 */
package com.alibaba.wireless.mediabrowser.page.preview.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.mediabrowser.ui.ImageDisplayHelper
import app.support.AlbumParamsResolver
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.taobao.taopai.business.image.adaptive.image.ImageOptions

class BottomPreviewAdapter(activity: FragmentActivity?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var onItemClickListener: AdapterView.OnItemClickListener? = null
    private var items: MutableList<MediaBean>? = ArrayList<MediaBean>()
    /**
     * One options object is shared by every bind, so each thumbnail loads under a 300 by 300 size
     * limit.
     */
    private val imageOptions = ImageOptions.Builder().setSizeLimit(300, 300).build()
    private val inflater: LayoutInflater
    /**
     * -1 leaves every row unactivated, because adapter positions start at 0.
     */
    private var selectedPosition = -1

    init {
        inflater = LayoutInflater.from(activity)
    }


    fun removeItem(bean: MediaBean?) {

        // The index is taken before removal so that notifyItemRemoved reports the old slot;
        // removing the third bean gives 2. An absent bean gives -1, and no notification is sent.
        val postion = if (null == items) null else items!!.indexOf(bean)

        if (null != items) {
            items!!.remove(bean)
        }

        if (null == postion || postion < 0) {
            return
        }
        this.notifyItemRemoved(postion)
    }

    fun add(bean: MediaBean?) {

        if (null != bean) {
            if (null != items) {
                items!!.add(bean)
                // The bean is appended, so its position is the last index.
                this.notifyItemInserted(items!!.size - 1)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(items: List<MediaBean>?) {

        // Only a mutable list is kept; anything else clears the items
        this.items = items as? MutableList<MediaBean>
        this.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setSelectedPosition(selectedPosition: Int) {

        this.selectedPosition = selectedPosition
        // A full refresh lets both the old and the new selected rows rebind their activated state.
        this.notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: AdapterView.OnItemClickListener?) {

        this.onItemClickListener = onItemClickListener


    }

    override fun getItemCount(): Int {

        return if (items == null) 0 else items!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {

        val viewHolder = holder as BottomViewHolder
        val media = if (items == null) null else items!![i]

        // Any path that isImageFile rejects gets the play button and background overlay.
        if (AlbumParamsResolver.instance.isImageFile(media?.path)) {
            viewHolder.playButton.visibility = View.GONE
            viewHolder.bottomBg.visibility = View.GONE
        } else {
            viewHolder.playButton.visibility = View.VISIBLE
            viewHolder.bottomBg.visibility = View.VISIBLE
        }

        if (media != null) {
            ImageDisplayHelper.displayImageThumbnail2(media, viewHolder.imageView, imageOptions)
        }
        // Holders are recycled, so this is set on every bind, which clears the state on rows that
        // are no longer selected.
        viewHolder.itemView.isActivated = i == selectedPosition
    }

    override fun onCreateViewHolder(group: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.taopai_bottom_item, group, false)
        return BottomViewHolder(view)
    }

    inner class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
        val imageView: ImageView
        val playButton: View
        val bottomBg: View

        init {
            view.setOnClickListener(this)
            this.imageView = view.findViewById(R.id.bottom_image) as ImageView
            this.bottomBg = view.findViewById(R.id.tp_video_bottom_bg) as View
            this.playButton = view.findViewById(R.id.tp_video_play_button) as View
        }

        override fun onClick(view: View) {

            // adapterPosition may be RecyclerView.NO_POSITION (-1) while a holder is being
            // removed, and it is passed on unchanged.
            this@BottomPreviewAdapter.onItemClickListener?.onItemClick(null, view, this.adapterPosition, this.adapterPosition.toLong())
        }
    }
}

/*
 * Feeds a grid of album thumbnails to a RecyclerView and tracks which media the user has picked.
 * Setting items reports the list size and redraws every cell. Binding loads each cover with the
 * size-limited thumbnail options built at construction, then paints the pick state, then the video
 * overlay. A tap on a cover goes to the callback's onItemClick with the adapter position. A tap on
 * the check view runs toggleSelection, which checks the photo and video limits, edits
 * selectedItems in place, renumbers the visible cells and reports the new selection through
 * onCheckedChanged.
 */
package com.alibaba.wireless.mediabrowser.page.gallery.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import media.album.AlbumImageLoader

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.mediabrowser.bean.MediaBean
import com.alibaba.wireless.mediabrowser.bean.MediaBrowserParams
import com.alibaba.wireless.mediabrowser.bean.MediaVideo
import com.alibaba.wireless.mediabrowser.log.AdapterType
import com.alibaba.wireless.mediabrowser.page.gallery.view.CheckableView
import com.alibaba.wireless.util.AppUtil

import app.support.DurationFormatter
import app.mediabrowser.ui.ImageDisplayHelper
import app.mediabrowser.ui.MediaImportChecker
import mediabrowser.tracking.MediaBrowserTracker
import com.taobao.taopai.business.image.adaptive.image.ImageOptions

/**
 * 专辑媒体适配器
 */
class AlbumMediaAdapter(
    activity: FragmentActivity?,
    private val recyclerView: RecyclerView?,
    private val params: MediaBrowserParams?,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Kept as the nullable activity; toggleSelection hands it to the limit toast and the video
     * import check.
     */
    private val context: Context? = activity
    var items: List<MediaBean>? = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(items) {
            field = items
            // A null list is logged as -1, which sets it apart from an empty list logged as 0.
            val size = items?.size ?: -1
            MediaBrowserTracker.trackDataDisplay(AdapterType.ALBUM_MEDIA_ADAPTER,
                mapOf("dataSize" to size.toString()))
            // The whole list is replaced, so every cell is redrawn rather than a changed range.
            notifyDataSetChanged()
        }
    private val inflater: LayoutInflater = LayoutInflater.from(activity)
    private val thumbnailOptions: ImageOptions

    /**
     * Order matters: a pick's badge number is its index plus one, so the third item added shows 3.
     * Only updateSelectedItems can replace the list, but toggleSelection changes its contents in
     * place.
     */
    var selectedItems: MutableList<MediaBean>? = arrayListOf()
        private set

    var callback: OnAlbumMediaCallback? = null

    init {
        // Falls back to the application context so the thumbnail size can be computed even without
        // an activity.
        val finalContext: Context = activity ?: AppUtil.getApplication()
        val thumbnailSize: Int = AlbumImageLoader.getThumbnailSize(finalContext)
        // The limit is square: a thumbnail size of 200 caps both width and height at 200.
        thumbnailOptions = ImageOptions.Builder()
            .asThembnail()
            .setSizeLimit(thumbnailSize, thumbnailSize)
            .build()
    }

    // 非可变列表时不保留选中数据
    fun updateSelectedItems(selectedItems: List<MediaBean>?) {
        // When the cast fails, selectedItems becomes null, so contains checks are false and
        // toggles add nothing.
        this.selectedItems = selectedItems as? MutableList<MediaBean>
        // Only the cells on screen are repainted; other cells pick up the new state when they are
        // bound again.
        refreshVisibleItems()
    }

    fun getItem(i: Int): MediaBean? {
        return items?.get(i)
    }

    fun refreshVisibleItems() {
        // Reads the visible range from the grid layout manager.
        val layoutManager: LinearLayoutManager = recyclerView?.layoutManager as GridLayoutManager
        val firstPosition: Int = layoutManager.findFirstVisibleItemPosition()
        val lastPosition: Int = layoutManager.findLastVisibleItemPosition()
        // -1 means no visible position, so nothing is repainted when the grid is empty or not laid
        // out.
        if (firstPosition != -1 && lastPosition != -1 && firstPosition <= lastPosition) {
            for (position in firstPosition..lastPosition) {
                val holder: MediaItemViewHolder = recyclerView!!.findViewHolderForLayoutPosition(position) as MediaItemViewHolder
                val bean: MediaBean? = items?.get(position)
                if (selectedItems?.contains(bean) == true) {
                    // Badge is the 1-based index in selectedItems: the first pick shows 1, and 1
                    // is also the fallback if the list is gone.
                    holder.checkView?.setNumber(selectedItems?.let { it.indexOf(bean) + 1 } ?: 1)
                    holder.selectShadow.setVisibility(View.VISIBLE)
                } else {
                    // Cells not in the selection get an unchecked box and no shadow.
                    holder.checkView?.setChecked(false)
                    holder.selectShadow.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (items != null) items!!.size else 0
    }

    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        val holder = holder1 as MediaItemViewHolder
        try {
            val bean: MediaBean? = items?.get(position)
            // A null bean is logged with its position and still handed to displayThumbnail2, so
            // the cover is set on this path too.
            if (bean == null) {
                MediaBrowserTracker.e("bean is null",
                    mapOf("position" to position.toString()))
                ImageDisplayHelper.displayThumbnail2(bean, holder.coverImage, thumbnailOptions)
            } else {
                ImageDisplayHelper.displayImageThumbnail2(bean, holder.coverImage, thumbnailOptions)
            }

            // 设置选中状态
            if (selectedItems?.contains(bean) == true) {
                holder.checkView?.setNumber(selectedItems?.let { it.indexOf(bean) + 1 } ?: 1)
                holder.selectShadow.setVisibility(View.VISIBLE)
            } else {
                holder.checkView?.setChecked(false)
                holder.selectShadow.setVisibility(View.GONE)
            }
            // 最后绑定媒体信息（添加时长等）
            holder.bindMediaInfo(bean)
        } catch (e: Exception) {
            // Any failure while binding is only logged with its position; the cell keeps whatever
            // was set before the exception.
            MediaBrowserTracker.e(e.message ?: "", mapOf("position" to position.toString()))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.taopai_media_gallery_item, parent, false)
        return MediaItemViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        // Ids follow positions, so an item's id changes whenever the list shifts.
        return position.toLong()
    }

    /**
     * Inner class so the click setup can read the adapter's params.
     */
    inner class MediaItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView =
            view.findViewById(R.id.iv_media_gallery_item_cover)
        /**
         * Safe cast: a layout without a CheckableView gives null, and every later use of checkView
         * is null-safe.
         */
        val checkView: CheckableView? = view.findViewById<View>(R.id.media_check) as? CheckableView
        val bottomBg: View = view.findViewById(R.id.tp_video_bottom_bg)
        val playButton: ImageView = view.findViewById(R.id.tp_video_play_button)
        val durationText: TextView = view.findViewById(R.id.tp_video_duration_tv)
        val selectShadow: View = view.findViewById(R.id.tp_album_select_shadow)

        init {

            val c = checkView
            if (c != null) {
                // 如果是direct模式,则不显示选择按钮
                c.setVisibility(if ("direct" == params?.browserMode) View.GONE else View.VISIBLE)
                // The listener is attached only when the box is shown, so in direct mode tapping
                // the box area does nothing.
                if (c.getVisibility() == View.VISIBLE) {
                    c.setOnClickListener { view ->
                        onCheckClick(this@AlbumMediaAdapter,
                            c,
                            this@MediaItemViewHolder,
                            view)
                    }
                }
            }
            // The cover is tagged with its holder, so code that has only the view can find the
            // cell.
            coverImage.tag = this@MediaItemViewHolder
            coverImage.setOnClickListener { view ->
                onItemClick(this@MediaItemViewHolder, this@AlbumMediaAdapter, view)
            }
        }

        /**
         * 绑定媒体信息（时长、播放按钮等）
         */
        fun bindMediaInfo(bean: MediaBean?) {
            // Type 1 hides the overlay; a null bean or any other type shows the background, play
            // button and duration.
            if (bean != null && bean.getMediaType() == 1) {
                // 媒体类型为1，隐藏所有视频相关UI
                bottomBg.visibility = View.GONE
                playButton.visibility = View.GONE
                durationText.visibility = View.GONE
            } else {
                // 显示底部背景、播放按钮和时长
                bottomBg.visibility = View.VISIBLE
                playButton.visibility = View.VISIBLE
                durationText.visibility = View.VISIBLE
                // 设置视频时长
                val duration =
                    if (bean is MediaVideo) {
                        bean.duration
                    } else {
                        null
                    }
                // Only a MediaVideo supplies a duration; for any other bean the text is set to
                // null and shows empty.
                durationText.text = duration?.let { DurationFormatter.formatDuration(it) }
            }
        }
    }

    /**
     * 回调
     */
    interface OnAlbumMediaCallback : AdapterView.OnItemClickListener {

        /**
         * 选中数据改变
         */
        fun onCheckedChanged(bean: MediaBean?, selectedItems: List<MediaBean>?)

        /**
         * 数据加载完成
         */
        fun onDataLoadFinished()
    }

    companion object {
        private fun onCheckClick(
            adapter: AlbumMediaAdapter,
            c: CheckableView,
            holder: MediaItemViewHolder,
            view: View,
        ) {
            toggleSelection(adapter, c, holder)
        }

        @JvmStatic
        fun onItemClick(holder: MediaItemViewHolder, adapter: AlbumMediaAdapter, view: View) {
            // Read at tap time, so a holder that is no longer bound (position below 0) sends
            // nothing.
            val adapterPosition = holder.adapterPosition
            if (adapterPosition >= 0) {
                val callback: OnAlbumMediaCallback? = adapter.callback
                // No parent view is passed, and the position doubles as the id, matching
                // getItemId.
                callback?.onItemClick(null, view, adapterPosition, adapterPosition.toLong())
            }
        }

        private fun toggleSelection(
            adapter: AlbumMediaAdapter,
            c: CheckableView,
            holder: MediaItemViewHolder,
        ) {
            val checked: Boolean = c.isChecked
            val activity = adapter.context
            val params = adapter.params
            // The photo limit is checked only when adding; removing a pick is always allowed.
            if (!checked && MediaImportChecker.isPhotoLimitReached(adapter.selectedItems?.size, params)) {
                MediaImportChecker.showMaxPhotosToast(activity, params)
                return
            }

            val position: Int = holder.getAdapterPosition()
            if (position >= 0) {
                val bean = adapter.items?.get(position)

                // Checked in both directions: when it trips, the checker handles the user message,
                // the box is forced unchecked and selectedItems is left as it was.
                if (MediaImportChecker.isVideoOverLimit(bean, params)) {
                    MediaImportChecker.checkImportedVideo(activity, bean, params)
                    c.setChecked(false)
                    return
                }

                val selectedItems: MutableList<MediaBean>? = adapter.selectedItems

                // Not checked means this tap adds: with two picks already made, the new one gets
                // badge 3.
                if (!c.isChecked()) {
                    if (bean != null) {
                        selectedItems?.add(bean)
                    }
                    c.setNumberWithAnimation(selectedItems?.size ?: 0)
                } else {
                    // Removing shifts the later picks down, so visible badges are renumbered:
                    // removing pick 1 of 3 turns the old 2 and 3 into 1 and 2.
                    selectedItems?.remove(bean)
                    adapter.refreshVisibleItems()
                }

                // Rebinds this cell so its box and shadow match the updated list.
                adapter.notifyItemChanged(position)
                // The listener receives the adapter's own list object, not a copy.
                adapter.callback?.onCheckedChanged(bean, adapter.selectedItems)
            }
        }
    }
}

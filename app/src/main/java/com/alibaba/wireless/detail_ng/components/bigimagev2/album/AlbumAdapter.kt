/*
 * A RecyclerView adapter that shows album thumbnails taken from a MediaBannerModel. setData must
 * be called before the RecyclerView asks for the item count. Each bind looks up the item at its
 * position, then sets the selected or normal background, loads the cover image, shows the hot-sku
 * badge and the title only when they apply, and passes taps with their position to the listener
 * set through setOnItemClickListener. Each time a holder is attached to the window, an exposure
 * event is tracked for its item.
 */
package com.alibaba.wireless.detail_ng.components.bigimagev2.album

import android.app.Activity
import android.content.ContextWrapper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.track.OfferDetailTracker
import com.alibaba.wireless.R
import com.alibaba.wireless.detail_ng.components.bigimagev2.model.MediaBannerModel
import com.taobao.tao.image.ImageStrategyConfig
import com.taobao.uikit.extend.feature.features.PhenixOptions
import com.taobao.uikit.extend.feature.view.TUrlImageView

class AlbumAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Reading this before setData has run throws UninitializedPropertyAccessException, and
     * getItemCount is the first place that reads it.
     */
    lateinit var mData: MediaBannerModel
    private var listener: OnClickListener? = null

    fun setData(data: MediaBannerModel) {
        mData = data
    }

    fun setOnItemClickListener(listener: OnClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return mData.albumSize
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        // When no item is found, nothing is updated, so a recycled holder keeps whatever an
        // earlier bind showed.
        val model = mData.findAlbumItemInPosition(position)
        model?.let {
            // The background is chosen only at bind time, so a change to isSelect shows up only
            // after that position is rebound.
            if (it.isSelect) {
                vh.itemLayout?.setBackgroundResource(R.drawable.od_ng_album_item_selector_bg)
            } else {
                vh.itemLayout?.setBackgroundResource(R.drawable.od_ng_album_view_item_normal_bg)
            }
            vh.imageView?.setStrategyConfig(ImageStrategyConfig.Builder("od_banner_index", "30012").build())
            val phenixOptions =
                PhenixOptions().preloadWithSmall(true).scaleFromLarge(true)
            vh.imageView?.setFadeIn(true)
            vh.imageView?.setImageUrl(it.cover, phenixOptions)
            vh.itemLayout?.setOnClickListener {
                // Here it is the clicked View, not the model, and position is the value captured
                // at bind time.
                listener?.onClick(it, position)
            }

            if (vh.hotSkuIcon != null) {
                if (it.isHotSku) {
                    vh.hotSkuIcon?.visibility = View.VISIBLE
                } else {
                    vh.hotSkuIcon?.visibility = View.GONE
                }
            }
            // The title and its shadow are shown or hidden together, and a null or empty text
            // hides both.
            if (!TextUtils.isEmpty(it.text)) {
                vh.titleView?.text = it.text
                vh.titleView?.visibility = View.VISIBLE
                vh.shadowView?.visibility = View.VISIBLE
            } else {
                vh.titleView?.visibility = View.GONE
                vh.shadowView?.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.od_ng_item_album_view, parent, false)
        return ViewHolder(itemView)
    }

    interface OnClickListener {
        fun onClick(view: View, position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val itemLayout: RelativeLayout?
        val imageView: TUrlImageView?
        val shadowView: View?
        val hotSkuIcon: ImageView?
        val titleView: TextView?

        init {
            // These casts are non-null, so a layout missing any of these ids makes the holder's
            // construction throw, even though the fields are declared nullable.
            itemLayout = itemView.findViewById<View>(R.id.item_rl) as RelativeLayout
            imageView = itemView.findViewById<View>(R.id.item_iv) as TUrlImageView
            shadowView = itemView.findViewById<View>(R.id.item_rl_shadow) as View
            hotSkuIcon = itemView.findViewById<View>(R.id.od_ng_iv_hot_sku) as ImageView
            titleView = itemView.findViewById<View>(R.id.item_rl_tv) as TextView
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val vh = holder as ViewHolder
        super.onViewAttachedToWindow(holder)
        // The position is read again on every attach, so scrolling the same item back into view
        // sends another exposure event.
        val position = vh.adapterPosition
        val model = mData.findAlbumItemInPosition(position)
        model?.let {
            // Resolve the hosting activity, unwrapping one ContextWrapper level if needed
            val context = holder.itemView.context
            val activity =
                if (context is Activity) context else (if (context is ContextWrapper && context.baseContext is Activity) context.baseContext as Activity else null)
            OfferDetailTracker.trackExposeWithJson("", it.trackInfo, activity, it.utCustomMap)
        }
    }
}

/*
 * Base RecyclerView adapter for banner items, holding its own copy of the items and leaving view
 * creation and binding to subclasses. Most helpers need a MainImagerVM set through setMainImageVM:
 * its offerId is used to look up cached page data, and without it openSku and trackPlayVideo do
 * nothing and the custom entry stays hidden. Opening the SKU, and the tap on the custom entry, are
 * not handled here but posted as events on the default EventBus. Video tracking reads the current
 * video fields and curIndex, which subclasses are expected to keep up to date during playback. The
 * empty lifecycle hooks are there for subclasses to override.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail.event.OrderClickEvent
import com.alibaba.wireless.detail.util.OfferTagUtil
import com.alibaba.wireless.detail_dx.dxui.widgetnode.banner.MainImagerVM
import com.alibaba.wireless.detail_dx.model.DXOfferDetailData
import com.alibaba.wireless.detail_flow.event.OpenSkuEvent
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaOOMImageView
import com.alibaba.wireless.mediadetail.PageDataCache
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.video.player.AliVideoView

import de.greenrobot.event.EventBus

abstract class BaseBannerAdapter(list: List<BannerItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    protected var mMainImagerVM: MainImagerVM? = null

    /**
     * The adapter owns this list, so later changes to the caller's list have no effect until
     * update is called.
     */
    protected val mData = mutableListOf<BannerItem>()
    protected var mAliVideoView: AliVideoView? = null

    protected var imageService: ImageService? = ServiceManager.get(ImageService::class.java)

    protected var mOnItemClickListener: OnItemClickListener? = null
    protected var isVideoAutoPlay: Boolean = false
        /**
         * Subclasses can read this flag but only this class can assign it.
         */
        private set
    protected var progressTextView: TextView? = null
    protected var videoMute: Boolean = true


    protected var currentVideoUrl: String = ""
    protected var currentVideoId: String = ""
    protected var currentVideoContentId: String = ""


    protected var videoHasExposeProgress: Boolean = false
    protected var videoHasExposePlay: Boolean = false
    protected var currentVideoIndex = 0

    /**
     * trackPlayVideo uses this position to pick the item whose videoType is reported.
     */
    var curIndex = 0

    init {
        mData.addAll(list)
    }

    fun setMainImageVM(mainImagerVM: MainImagerVM?) {
        mMainImagerVM = mainImagerVM
    }

    fun update(list: List<BannerItem>) {
        // Lists are compared by content, so passing an equal list skips the clear and the refresh.
        // This also keeps mData from being cleared when mData itself is passed in.
        if (list != mData) {
            mData.clear()
            mData.addAll(list)
            notifyDataSetChanged()
        }
    }

    fun trackPlayVideo(eventName: String) {
        trackPlayVideo(eventName, 0L)
    }

    private fun isCustom(container: View): Boolean {
        val pageData =
            PageDataCache.getInstance().getPageData(mMainImagerVM?.offerId)
        if (pageData != null && pageData.globalData != null) {
            val globalData = pageData.globalData
            if (globalData.containsKey("newLightSkuOrder")) {
                // Only the text "true", in any case, enables the entry. A null value or any other
                // text gives false.
                return (globalData["newLightSkuOrder"] as String?).toBoolean()
            }
        }
        return false
    }

    fun addGotoCustom(container: ViewGroup, position: Int) {
        // The container must include a view with the goto_custom id, or this cast fails.
        val custom = container.findViewById<View>(R.id.goto_custom) as ImageView
        // The custom entry is shown only on the first banner page, and only when the page data
        // allows it.
        if (position == 0 && isCustom(container)) {
            val service = ServiceManager.get<ImageService>(ImageService::class.java)
            custom.visibility = View.VISIBLE
            custom.setOnClickListener { v ->
                openSku(v.context)
            }
            service.bindImage(
                custom,
                "https://img.example/imgextra/i2/goto_custom.webp"
            )
        } else {
            custom.visibility = View.GONE
        }
    }

    fun openSku(context: Context) {
        if (null != mMainImagerVM) {
            val pageData: DXOfferDetailData? =
                PageDataCache.getInstance().getPageData(mMainImagerVM!!.offerId)
            // The cached page data, which may be null, decides whether an order-click event or an
            // SKU-open event is posted.
            if (OfferTagUtil.isWaOOD(pageData)) {
                EventBus.getDefault().post(OrderClickEvent(context, mMainImagerVM!!.isMenuModel()))
            } else {
                val openSkuEvent = OpenSkuEvent(context, "jgdz")
                EventBus.getDefault().post(openSkuEvent)
            }
        }
    }

    fun trackPlayVideo(eventName: String, playTime: Long) {
        if (mMainImagerVM != null) {
            // This guards against a stale index. For example, with 3 items and curIndex 3 the item
            // is null, so videoType is null.
            val item: BannerItem? = if (mData.size > curIndex) mData[curIndex] else null

            val map = HashMap<String, String?>()
            // A missing offer model gives the text "null" here, not an absent entry.
            map["offerId"] = mMainImagerVM?.offerInfoModel?.offerId.toString()
            map["videoId"] = currentVideoId
            map["videoUrl"] = currentVideoUrl
            map["videoType"] = item?.videoType
            map["scene"] = "od"
            map["content_id"] = currentVideoContentId
            // A playTime of zero or less is left out of the map, so the one-argument overload
            // never sends a playTime.
            if (playTime > 0) {
                map["playTime"] = playTime.toString()
            }

            DetailUTHelper.commitClickEvent(eventName, map)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * The default lifecycle hooks do nothing, and subclasses override the ones they need.
     */
    open fun onParentResume() {

    }

    open fun onParentAttachedToWindow() {

    }

    open fun onParentDetachedToWindow() {

    }

    open fun onParentDestroy() {

    }

    interface OnItemClickListener {
        fun onItemClick(pos: Int, needExpose: Boolean, url: String)
    }

    /**
     * The item layout's root must be a FrameLayout that contains every id looked up here, or
     * building the holder fails.
     */
    class BannerItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        var container: FrameLayout = view as FrameLayout
        var image: AlibabaOOMImageView = view.findViewById<View>(R.id.image) as AlibabaOOMImageView
        val playIcon: ImageView = view.findViewById<View>(R.id.play_icon) as ImageView
        val videoTime: TextView = view.findViewById<View>(R.id.video_time) as TextView
        val muteIcon: ImageView = view.findViewById<View>(R.id.iv_mute) as ImageView
        val gotoCustom: ImageView = view.findViewById<View>(R.id.goto_custom) as ImageView
    }
}

/*
 * Shows a product image carousel in which pages that carry a video share one player object. The
 * player is created or moved when a page is attached to the window, not when it is bound.
 * onBindViewHolder draws the image and handles image-only pages. onViewAttachedToWindow builds or
 * reuses the player, moves its view into the attached page, wires the play, mute and image clicks
 * and registers the status callbacks. Playback and analytics state is kept in fields of
 * BaseBannerAdapter: mAliVideoView, the current video identifiers, the mute choice and the
 * once-per-attach exposure flags. The parent lifecycle hooks pause, destroy or restore that single
 * player.
 */
package com.alibaba.wireless.detail_dx.dxui.widgetnode.banner_v2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.R
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.detail_dx.bizservice.ODServiceLocator
import com.alibaba.wireless.detail_dx.bizserviceimp.VideoPlayRealtimeTrack
import com.alibaba.wireless.detail_dx.bottombar.view.RoundFrameLayout
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.ut.DetailUTHelper
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.player.AbsVideoView
import com.alibaba.wireless.video.player.AliVideoView
import com.taobao.phenix.intf.Phenix
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView

open class BannerAdapterV2(list: List<BannerItem>) : BaseBannerAdapter(list) {
    companion object {
        /**
         * Every method first asks InstrumentAPI.support whether this flag handles its string id.
         * If it does, the call is sent to surgeonFlag.surgeon$dispatch with the receiver and
         * arguments, and the body below is skipped; methods with a result return what the dispatch
         * returns.
         */
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    class EmptyHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * viewType is ignored, so every page gets the same item layout; getItemViewType still
         * reports each item's own type.
         */
        if (InstrumentAPI.support(surgeonFlag, "1")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any>(this, parent, viewType)
            ) as RecyclerView.ViewHolder
        }
        return BannerItemHolder(
            LayoutInflater.from(
                parent.context
            ).inflate(R.layout.detail_banner_view_item_v3, null).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        )
    }

    /**
     * Only the image and icon state are set here for every page. Video pages get their player and
     * click handlers later, in onViewAttachedToWindow.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, viewHolder, position))
            return
        }
        val data = mData[position]
        if (viewHolder !is BannerItemHolder) {
            return
        }
        //初始化图片
        addGotoCustom(viewHolder.itemView as ViewGroup, position)
        val holder: BannerItemHolder = viewHolder
        (ServiceManager.get<ImageService>(ImageService::class.java)).bindImage(
            holder.image,
            data.imgUrl
        )
        holder.image.scaleType = ImageView.ScaleType.CENTER_CROP
        // A page counts as a video page when videoUrl is non-empty; both null and "" mean image
        // only.
        val hasVideo = !TextUtils.isEmpty(data.videoUrl)
        holder.muteIcon.visibility = if (hasVideo) View.VISIBLE else View.GONE
        holder.playIcon.visibility = if (hasVideo) View.VISIBLE else View.GONE
        // Holders are recycled, so a holder that last showed a video page may still hold the
        // shared player's container. It is removed here so an image-only page never shows a stale
        // player.
        if (!hasVideo) { //无视频
            val view = holder.container.findViewById<View>(R.id.image_banner_video_view)
            if (view != null) {
                holder.container.removeView(view)
            }
            holder.videoTime.visibility = View.GONE
            holder.muteIcon.visibility = View.GONE
            holder.playIcon.visibility = View.GONE
            //全屏预览
            holder.image.setOnClickListener { view: View ->
                if (InstrumentAPI.support(surgeonFlag, "17")) {
                    surgeonFlag!!.`surgeon$dispatch`("17", arrayOf<Any>(this, viewHolder, view))
                    return@setOnClickListener
                }
                // This commits a "bigimage" click event keyed by the offer id, then reports the
                // adapter position to the item click listener with false and an empty string.
                DetailUTHelper.commitClickEvent(
                    view.context,
                    "bigimage",
                    object : HashMap<String?, String?>() {
                        init {
                            put("offerId", mMainImagerVM!!.offerInfoModel.offerId.toString())
                        }
                    }
                )
                mOnItemClickListener?.onItemClick(viewHolder.getAdapterPosition(), false, "")
            }
        }
    }

    /**
     * Changes the shared player to another source without creating a new player. The old stream is
     * released before setVideoPath loads the new one. The call does nothing for an empty URL or
     * when no player exists yet.
     */
    private fun changeVideo(videoUrl: String?) {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any?>(this, videoUrl))
            return
        }
        if (TextUtils.isEmpty(videoUrl)) {
            return
        }
        if (mAliVideoView == null) {
            return
        }
        val taoLiveVideoView = mAliVideoView!!.view as TaoLiveVideoView
        taoLiveVideoView.setFirstRenderTime()
        taoLiveVideoView.release()
        taoLiveVideoView.setVideoPath(videoUrl)
    }

    override fun getItemViewType(position: Int): Int {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            return surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any?>(this, position)) as Int
        }
        return mData[position].type
    }

    /**
     * Pauses only when the detached page is in range and has a video. The bounds check on
     * layoutPosition returns early for a holder whose position is already -1.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this, holder))
            return
        }
        super.onViewDetachedFromWindow(holder)
        val position = holder.layoutPosition
        if (position < 0 || position >= mData.size || TextUtils.isEmpty(mData[position].videoUrl)) {
            return
        }
        pauseVideo(holder)
    }

    /**
     * Called each time a page becomes visible. This is where the single shared player is created
     * or switched to this page's video and then moved into this page. The cast assumes every
     * holder is a BannerItemHolder, which is what onCreateViewHolder builds.
     */
    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this, viewHolder))
            return
        }
        val holder = viewHolder as BannerItemHolder
        super.onViewAttachedToWindow(holder)
        val position = holder.getLayoutPosition()
        curIndex = position
        val isVideo = !TextUtils.isEmpty(mData[position].videoUrl)
        val bannerItem = mData[position]
        //添加视频
        if (isVideo) {
            if (mAliVideoView == null) {
                mAliVideoView = genAliVideoView(
                    holder.videoTime,
                    bannerItem.videoUrl,
                    bannerItem.imgUrl,
                    holder.playIcon
                )
                // The player starts with this page's video, so its tag is the current source.
                currentVideoIndex = bannerItem.tag
            } else {
                // The tag identifies which source the player currently holds. Coming back to the
                // same video page skips changeVideo and keeps that source loaded. A different tag
                // loads the new URL.
                if (currentVideoIndex != bannerItem.tag) {
                    changeVideo(bannerItem.videoUrl)
                    currentVideoIndex = bannerItem.tag
                }
            }
            // Null identifiers are stored as "", so trackVideoExpose always sends a non-null
            // value.
            currentVideoUrl = if (bannerItem.videoUrl != null) bannerItem.videoUrl else ""
            currentVideoId = if (bannerItem.videoId != null) bannerItem.videoId else ""
            currentVideoContentId = if (bannerItem.contentId != null) bannerItem.contentId else ""
            // These flags are reset on every attach, so the play and effective-play exposures can
            // fire once each time a video page is shown again.
            videoHasExposePlay = false
            videoHasExposeProgress = false
            // The status listener is replaced on every attach and holds this holder. Player
            // callbacks therefore update the icons of the page most recently attached.
            registerVideoEvent(holder)
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            // An Android view can have only one parent. The player's view must be taken out of the
            // previous page's container before it is added again, or addView would throw.
            if (mAliVideoView!!.view.parent != null) {
                (mAliVideoView!!.view.parent as ViewGroup).removeView(mAliVideoView!!.view)
            }
            val staleContainer = holder.container.findViewById<View>(R.id.image_banner_video_view)
            if (staleContainer != null) {
                holder.container.removeView(staleContainer)
            }
            val videoContainer = RoundFrameLayout(mAliVideoView!!.view.context)
            videoContainer.run {
                addView(if (mAliVideoView != null) mAliVideoView!!.view else null)
                id = R.id.image_banner_video_view
            }
            // Inserting at child index 2 sets where the video sits in the container's drawing
            // order relative to the image and icons. The container must already have at least two
            // children.
            holder.container.addView(videoContainer, 2, params)
            holder.playIcon.visibility = View.VISIBLE
            if (videoMute) {
                holder.muteIcon.setBackgroundResource(R.drawable.video_icon_muted)
            } else {
                holder.muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted)
            }
            holder.playIcon.setOnClickListener { v ->
                if (InstrumentAPI.support(surgeonFlag, "18")) {
                    surgeonFlag!!.`surgeon$dispatch`("18", arrayOf<Any>(this, holder, v))
                    return@setOnClickListener
                }
                trackPlayVideo("video_manual_play")
                if (mAliVideoView != null && mAliVideoView!!.view != null) {
                    mAliVideoView!!.view.visibility = View.VISIBLE
                }
                holder.playIcon.visibility = View.GONE
                if (mAliVideoView != null) {
                    mAliVideoView!!.play()
                }
            }
            if (mAliVideoView != null && mAliVideoView!!.view != null) {
                mAliVideoView!!.view.visibility = View.INVISIBLE
            }
            holder.playIcon.visibility = View.VISIBLE
            // Toggles the player's current mute state. The choice is also stored in videoMute, so
            // later attaches pick the matching icon and onParentResume restores it.
            holder.muteIcon.setOnClickListener { v ->
                if (InstrumentAPI.support(surgeonFlag, "19")) {
                    surgeonFlag!!.`surgeon$dispatch`("19", arrayOf<Any>(this, holder, v))
                    return@setOnClickListener
                }
                if (mAliVideoView!!.muted) {
                    videoMute = false
                    holder.muteIcon.setBackgroundResource(R.drawable.video_icon_not_muted)
                    mAliVideoView!!.setMuted(false)
                } else {
                    videoMute = true
                    holder.muteIcon.setBackgroundResource(R.drawable.video_icon_muted)
                    mAliVideoView!!.setMuted(true)
                }
            }
            // On a video page, tapping the image pauses the player and shows the play icon before
            // passing the adapter position to the item click listener.
            holder.image.setOnClickListener { v ->
                if (InstrumentAPI.support(surgeonFlag, "20")) {
                    surgeonFlag!!.`surgeon$dispatch`("20", arrayOf<Any>(this, holder, viewHolder, v))
                    return@setOnClickListener
                }
                trackPlayVideo("banner_playVideo")
                if (mAliVideoView != null) {
                    mAliVideoView!!.pause()
                }
                holder.playIcon.visibility = View.VISIBLE
                mOnItemClickListener?.onItemClick(viewHolder.getAdapterPosition(), false, "")
            }
            // Progress text goes to the latest attached page's time label; onTimeUpdate writes
            // into this field.
            progressTextView = holder.videoTime
            trackVideoExpose("od_banner_video_expo")
        } else {
            holder.videoTime.visibility = View.GONE
            holder.playIcon.visibility = View.GONE
        }
    }

    /**
     * A null holder, as sent by onParentDetachedToWindow, pauses the player without touching any
     * icon. pause is called only while the player reports isPlaying.
     */
    private fun pauseVideo(holder: RecyclerView.ViewHolder?) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any?>(this, holder))
            return
        }
        if (holder is BannerItemHolder) {
            holder.playIcon.visibility = View.VISIBLE
        }
        if (mAliVideoView != null && mAliVideoView!!.isPlaying) {
            mAliVideoView!!.pause()
        }
    }

    /**
     * If auto play is on and playback has reached at least 3 on the player's clock, an
     * auto-play-after-3 event with that time is recorded before the player is destroyed.
     */
    private fun destroyVideo() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
            return
        }
        if (mAliVideoView != null) {
            if (isVideoAutoPlay) {
                if (mAliVideoView!!.currentTime >= 3) {
                    trackPlayVideo("video_auto_play_after_3", mAliVideoView!!.currentTime)
                }
            }
            mAliVideoView!!.destroy()
        }
    }

    /**
     * Returns the existing player when there is one, so repeated calls never create a second
     * instance. It returns null only when no player exists and the label has no context.
     */
    private fun genAliVideoView(
        videoTime: TextView,
        videoUrl: String,
        imgUrl: String,
        playIcon: View
    ): AliVideoView? {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any>(this, videoTime, videoUrl, imgUrl, playIcon)
            ) as AliVideoView
        }
        val context = videoTime.context
        if (mAliVideoView == null) {
            if (videoTime.context == null) {
                return mAliVideoView
            }
            val trackInfoDo =
                if (mMainImagerVM!!.trackInfo != null) mMainImagerVM!!.trackInfo.getClickArgs(
                    "videoPlay"
                ) else null
            // New players start without controls and muted, whatever videoMute holds. The mute
            // icon set later in onViewAttachedToWindow follows videoMute rather than this initial
            // state.
            mAliVideoView =
                AliVideoView(context, videoUrl, false, false, trackInfoDo)
            mAliVideoView!!.setControls(false)
            mAliVideoView!!.muted = true
            // The banner image is fetched with Phenix and set as the player's cover once it loads.
            // The listener returns false.
            Phenix.instance().load(imgUrl).succListener { succPhenixEvent ->
                if (InstrumentAPI.support(surgeonFlag, "21")) {
                    return@succListener surgeonFlag!!.`surgeon$dispatch`(
                        "21",
                        arrayOf(this@BannerAdapterV2, succPhenixEvent)
                    ) as Boolean
                }
                ((if (mAliVideoView != null) mAliVideoView!!.view else null) as TaoLiveVideoView).setCoverImg(
                    if (succPhenixEvent != null) succPhenixEvent.drawable else null,
                    true
                )
                false
            }.fetch()
        }
        return mAliVideoView
    }

    private fun registerVideoEvent(viewHolder: BannerItemHolder) {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf<Any>(this, viewHolder))
            return
        }
        // The anonymous listener has its own surgeonFlag, which hides the companion's. Its ids "1"
        // to "9" are checked apart from the adapter's ids.
        mAliVideoView!!.setOnVideoStatusListener(object : AbsVideoView.IOnVideoStatusListener {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun onStart() {
                if (InstrumentAPI.support(surgeonFlag, "3")) {
                    surgeonFlag!!.`surgeon$dispatch`("3", arrayOf<Any>(this))
                    return
                }
                // The play exposure is sent at most once per attach because videoHasExposePlay is
                // reset only in onViewAttachedToWindow.
                if (!videoHasExposePlay) {
                    videoHasExposePlay = true
                    trackVideoExpose("od_banner_video_play")
                }
                viewHolder.playIcon.visibility = View.GONE
                viewHolder.gotoCustom.visibility = View.GONE
                // The realtime play track runs only when the service locator provides
                // VideoPlayRealtimeTrack and an offer model is present. It is passed the offer id,
                // an empty string and the view model's videoId.
                val track =
                    ODServiceLocator.getInstance().get(VideoPlayRealtimeTrack::class.java)
                if (track != null) {
                    if (mMainImagerVM != null && mMainImagerVM!!.offerInfoModel != null) {
                        track.execute(
                            mMainImagerVM!!.offerInfoModel.offerId,
                            "",
                            if (mMainImagerVM != null) mMainImagerVM!!.videoId else null
                        )
                    }
                }
            }

            override fun onPause() {
                if (InstrumentAPI.support(surgeonFlag, "5")) {
                    surgeonFlag!!.`surgeon$dispatch`("5", arrayOf<Any>(this))
                    return
                }
                // When playback pauses, the play icon and the gotoCustom overlay come back;
                // onStart hides both.
                viewHolder.playIcon.visibility = View.VISIBLE
                viewHolder.gotoCustom.visibility = View.VISIBLE
            }

            override fun onError(code: Long) {
                if (InstrumentAPI.support(surgeonFlag, "2")) {
                    surgeonFlag!!.`surgeon$dispatch`("2", arrayOf<Any>(this, code))
                    return
                }
                ToastUtil.showToast("该视频不能播放")
            }

            override fun onStalled() {
                if (InstrumentAPI.support(surgeonFlag, "4")) {
                    surgeonFlag!!.`surgeon$dispatch`("4", arrayOf<Any>(this))
                    return
                }
            }

            override fun onTimeUpdate(time: Long) {
                if (InstrumentAPI.support(surgeonFlag, "6")) {
                    surgeonFlag!!.`surgeon$dispatch`("6", arrayOf<Any>(this, time))
                    return
                }
                // The effective-play exposure fires once per attach, on the first update at 5 or
                // more.
                if (!videoHasExposeProgress && time >= 5) {
                    trackVideoExpose("od_banner_effective_video_play")
                    videoHasExposeProgress = true
                }
                // time is split into minutes and seconds, each padded to two digits when below 10.
                // For example, 125 gives m = 2 and s = 5, shown as "02:05". At 600 or more the
                // minutes print as they are, so 600 gives "10:00", and past 99 minutes the field
                // grows to three digits.
                val s = time % 60
                val m = time / 60
                val progress = StringBuilder()
                if (m > 9) {
                    progress.append(m)
                } else {
                    progress.append("0").append(m)
                }
                progress.append(":")
                if (s > 9) {
                    progress.append(s)
                } else {
                    progress.append("0").append(s)
                }
                if (progressTextView != null) {
                    progressTextView!!.text = progress
                }
            }

            override fun onPrepared() {
                if (InstrumentAPI.support(surgeonFlag, "8")) {
                    surgeonFlag!!.`surgeon$dispatch`("8", arrayOf<Any>(this))
                    return
                }
            }

            override fun onBufferEnd() {
                if (InstrumentAPI.support(surgeonFlag, "7")) {
                    surgeonFlag!!.`surgeon$dispatch`("7", arrayOf<Any>(this))
                    return
                }
            }

            // At completion the play icon comes back so the video can be started again. gotoCustom
            // stays as onStart left it.
            override fun onComplete() {
                if (InstrumentAPI.support(surgeonFlag, "1")) {
                    surgeonFlag!!.`surgeon$dispatch`("1", arrayOf<Any>(this))
                    return
                }
                trackVideoExpose("od_banner_video_complete")
                viewHolder.playIcon.visibility = View.VISIBLE
            }

            override fun onFirstFrameRendered() {
                if (InstrumentAPI.support(surgeonFlag, "9")) {
                    surgeonFlag!!.`surgeon$dispatch`("9", arrayOf<Any>(this))
                    return
                }
            }
        })
    }

    /**
     * The exposure uses curIndex, the last attached position, for videoType; videoType is null
     * when curIndex is past the list end. For offerId, toString on a null chain yields the text
     * "null". content_id and videoId come from the values saved at attach time.
     */
    private fun trackVideoExpose(utTag: String) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf<Any>(this, utTag))
            return
        }
        val args = HashMap<String, String?>()
        val bannerItem = if (mData.size > curIndex) mData[curIndex] else null
        args["videoType"] = if (bannerItem != null) bannerItem.videoType else null
        args["offerId"] = mMainImagerVM?.offerInfoModel?.offerId.toString()
        args["content_id"] = currentVideoContentId
        args["videoId"] = currentVideoId
        DetailUTHelper.commitExposureEvent(utTag, args)
    }

    override fun getItemCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            return surgeonFlag!!.`surgeon$dispatch`("12", arrayOf<Any>(this)) as Int
        }
        return mData.size
    }

    override fun onParentAttachedToWindow() {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`("13", arrayOf<Any>(this))
            return
        }
    }

    /**
     * Leaving the window pauses the shared player but keeps it alive, so it can continue later.
     */
    override fun onParentDetachedToWindow() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf<Any>(this))
            return
        }
        pauseVideo(null)
    }

    /**
     * Only here is the player destroyed. The field is not cleared in this method.
     */
    override fun onParentDestroy() {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`("15", arrayOf<Any>(this))
            return
        }
        destroyVideo()
    }

    /**
     * Restores the user's last mute choice after a resume. Nothing is restored when no player has
     * been created.
     */
    override fun onParentResume() {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf<Any>(this))
            return
        }
        if (mAliVideoView != null) {
            if (mAliVideoView != null) {
                mAliVideoView!!.muted = videoMute
            }
        }
    }

}

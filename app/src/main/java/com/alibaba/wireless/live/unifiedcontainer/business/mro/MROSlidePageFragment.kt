/*
 * Plays one page of a vertical video slider, reports player lifecycle changes as numeric
 * MROVideoStatusEvent codes, and records page views and playback durations for tracking.
 * refreshVideo takes the stream URL from the feed's first offer and keeps it in streamUrl. The
 * listener from getVideoStatusListener reuses that URL to replay the video on completion.
 * playStreamTime is shared state: startVideo and onPrepared set it, and onCompletion reads it to
 * work out the duration that traceMroPlayerEnd reports. trackPv also updates the controller's
 * preContentId, so each page view reports the content shown before it.
 */
package com.alibaba.wireless.live.unifiedcontainer.business.mro

import android.text.TextUtils
import android.view.View

import com.alibaba.wireless.R
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.live.business.mro.MROHomeVideoArgsProvider
import com.alibaba.wireless.live.unifiedcontainer.BaseSlidePageFragment
import com.alibaba.wireless.livecore.event.IMroJsAdaptInterface
import com.alibaba.wireless.livecore.mro.MROVideoStatusEvent
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.ut.SpmManager
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.ut.util.PageUtil
import com.alibaba.wireless.util.timestamp.TimeStampManager
import com.taobao.taolive.sdk.ui.view.VideoStatusImpl

import tv.danmaku.ijk.media.player.IMediaPlayer

class MROSlidePageFragment: BaseSlidePageFragment<MROSlideResponseBean.MROVideoFeed>(), IMroJsAdaptInterface {

    override fun getLayoutId(): Int = R.layout.home_mro_video_page_fragment

    override fun getPageName(): String = "MROViewingPage"

    /**
     * Every callback posts a status code through MROVideoStatusEvent, so the page's other
     * listeners can follow the player's state.
     */
    override fun getVideoStatusListener(): VideoStatusImpl {
        return object : VideoStatusImpl() {
            override fun onPrepared() {
                // Starts a new play cycle; onCompletion subtracts this value from the server time
                // to get the cycle's duration.
                playStreamTime = TimeStampManager.getServerTime()
                MROVideoStatusEvent.postVideoStatus(0)
                Log.d("BaseSlidePageFragment", "onPrepared")
            }

            override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
                MROVideoStatusEvent.postVideoStatus(10)
                Log.d("BaseSlidePageFragment", "onError")
                return false
            }

            override fun onInfo(mp: IMediaPlayer?, what: Long, extra: Long, payload: Any?): Boolean {
                when (what.toInt()) {
                    IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        Log.d("BaseSlidePageFragment", "MEDIA_INFO_VIDEO_RENDERING_START")
                        MROVideoStatusEvent.postVideoStatus(12)
                        mVideoCoverImage?.visibility = View.GONE
                        // Once the first frame renders, this flag makes refreshVideo return early,
                        // so the running stream is not reloaded.
                        isRefreshVideo = true
                        // A page that is off screen when its first frame arrives is paused, so
                        // only the visible page keeps playing.
                        if (!isShow) {
                            mVideoFrame?.pausePlay()
                        }
                    }
                }
                return true
            }

            override fun onCompletion(mp: IMediaPlayer?) {
                MROVideoStatusEvent.postVideoStatus(1)
                // Replays the same streamUrl so the video loops, then reapplies the rate if one is
                // set so the loop keeps its speed.
                mVideoFrame!!.playStreamUrl(streamUrl, false, true)
                rate?.let {
                    mVideoFrame!!.setPlayRate(it)
                }
                Log.d("BaseSlidePageFragment", "onCompletion")

                // Reports the cycle as full ("1"); for example, a cycle prepared at 1000 and
                // completed at 16000 sends duration_time "15000".
                traceMroPlayerEnd(getPlayerTrackInfo(), "1", playStreamTime, TimeStampManager.getServerTime())
                if (!isShow) {
                    mVideoFrame?.setMute(true)
                }
            }

            override fun onAnchorBack() {
                MROVideoStatusEvent.postVideoStatus(1)
                Log.d("BaseSlidePageFragment", "onAnchorBack  reloadVideo")
            }

            override fun onAnchorLeave() {
                MROVideoStatusEvent.postVideoStatus(3)
                Log.d("BaseSlidePageFragment", "onAnchorLeave")
            }

            override fun onEnd() {
                MROVideoStatusEvent.postVideoStatus(8)
                Log.d("BaseSlidePageFragment", "onEnd")
            }
        }
    }

    override fun startVideo() {
        super.startVideo()
        // Resets the cycle start whenever this page starts its video.
        playStreamTime = TimeStampManager.getServerTime()
    }

    override fun trackPv() {
        super.trackPv()
        val pageProperty = HashMap<String, String?>()
        // Without an MROSlidePageController, preContentId and index go out as null.
        var adapterInterface = mController as? MROSlidePageController
        val provider = MROHomeVideoArgsProvider.instance
        pageProperty["firstSceneName"] = provider.sceneName
        pageProperty["contentId"] = provider.videoId?.toString()
        pageProperty["preContentId"] = adapterInterface?.preContentId
        pageProperty["index"] = adapterInterface?.getCurrentIndex()?.toString()
        pageProperty["url"] = provider.url
        if (adapterInterface != null) {
            adapterInterface.preContentId = provider.videoId?.toString() ?: ""
        }
        DataTrack.getInstance().updatePageProperty(activity, pageProperty)
        var data = mData
        var spmd: String? = null
        if (data != null) {
            spmd = data.trackInfo?.get("spmd")?.toString()
        }
        // Uses the feed's trackInfo spmd when it is present; otherwise the fixed default spm value
        // is sent.
        if (!TextUtils.isEmpty(spmd)) {
            SpmManager.getInstance().addSpmCnt("Page_MROViewingPage", spmd, "custom")
        } else {
            SpmManager.getInstance().addSpmCnt("Page_MROViewingPage", "a26g8.27844144.0.0", "custom")
        }
    }

    /**
     * Stays 0 until the first start or prepare; it is read by onCompletion.
     */
    var playStreamTime = 0L

    override fun utLiveLog(eventId: Int) {
        val trackInfo = mData?.trackInfo
        val h = HashMap<String, String?>()
        // Sends null when no data is bound.
        h["trackInfo"] = trackInfo?.toJSONString()
        DataTrack.getInstance().customEvent(null, eventId, "", "", "", h)
    }

    /**
     * The stream loads only when the frame exists, the feed exists and it has at least one offer
     * item. A true pause only mutes the page; the actual pause happens in onInfo once rendering
     * starts on a hidden page.
     */
    override fun refreshVideo(pause: Boolean) {
        if (isRefreshVideo) {
            return
        }
        mVideoFrame?.let { videoFrame ->
            mVideoFeed?.let { videoFeed ->
                if (videoFeed.offerItemList.orEmpty().size > 0) {
                    streamUrl = videoFeed.offerItemList?.get(0)?.selection?.playUrl
                    videoFrame.playStreamUrl(streamUrl, false, true)
                }
            }
        }
        if (pause) {
            mVideoFrame?.setMute(true)
        }
    }

    /**
     * Only an MROSlidePageController receives the call; with any other controller nothing happens.
     */
    override fun enableScroll(enable: Boolean) {
        (mController as? MROSlidePageController)?.let { adapterInterface ->
            adapterInterface.enableScroll(enable)
        }
    }

    /**
     * isFirst is ignored; appearState stops pageAppear from running again while the page is
     * already visible.
     */
    override fun outerAppear(isFirst: Boolean) {
        if (appearState) {
            return
        }
        pageAppear()
    }

    fun getPlayerTrackInfo() : HashMap<String, String> {
        val trackInfoMap = HashMap<String, String>()
        // Uses the empty string when there is no data or trackInfo.
        val trackInfo = mData?.trackInfo?.toString() ?: ""
        trackInfoMap["trackInfo"] = trackInfo
        return trackInfoMap
    }

    /**
     * Mutates args in place and adds spm view values only when spm-cnt is absent. A null isFull is
     * stored as "" in args but is passed unchanged as the event argument. Exceptions are printed,
     * not thrown, so a tracking failure cannot break the player callback.
     */
    fun traceMroPlayerEnd(args: HashMap<String, String>, isFull: String?, startTime: Long, endTime: Long){
        try {
            var duration_time: Long = endTime - startTime
            args["full"] = if (isFull == null) "" else isFull
            args["duration_time"] = duration_time.toString()
            if (!args.containsKey("spm-cnt")) {
                args.putAll(SpmDataCenter.getInstance().getSpmViewValues(PageUtil.getPageName(),"",""))
            }
            DataTrack.getInstance().customEvent("multiInstanceVideoPlayer_ipv", 12004,  "multiInstanceVideoPlayer", isFull, duration_time.toString(), args)
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
}

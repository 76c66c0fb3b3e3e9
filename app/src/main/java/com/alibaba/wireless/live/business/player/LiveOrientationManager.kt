/*
 * Switches the player into a full-screen live, replay or single-offer frame inside the given
 * container and attaches an interactive overlay layer to it. showFrame reads the feed stored by
 * setLiveFeed and picks the frame type from the video status. It builds an InteractiveFrame from
 * feed and streamer fields, moves the VideoFrame to full screen and requests a matching activity
 * orientation. The shown frame is kept in hostFrame, and refreshInteractionLayer and the lifecycle
 * methods only reach it there, so they do nothing until showFrame has succeeded. Every instance
 * hands the same companion EventCenter to each frame it creates.
 */
package com.alibaba.wireless.live.business.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import com.alibaba.wireless.container.zenlarex.preload.H5PreloadRequestManager
import com.alibaba.wireless.event.core.EventCenter
import com.alibaba.wireless.live.business.player.core.LiveArgsProvider
import com.alibaba.wireless.live.business.player.event.ILivePageCallback
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData.NextLiveFeed
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveSingleOfferDetailData
import com.alibaba.wireless.live.common.UTTypes
import com.alibaba.wireless.live.core.LiveDataProvider
import com.alibaba.wireless.live.frame.screen.FullScreenFrame
import com.alibaba.wireless.live.frame.screen.FullScreenLiveFrame
import com.alibaba.wireless.live.frame.screen.FullScreenReplayFrame
import com.alibaba.wireless.live.frame.screen.FullScreenSingleOfferFrame
import com.alibaba.wireless.livecore.bean.StyleData
import com.alibaba.wireless.livecore.component.InteractiveFrame
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.frame.IFrame
import com.alibaba.wireless.weex.data.utils.RocUtils
import com.taobao.taolive.sdk.core.TBLiveRuntime
import com.taobao.taolive.sdk.model.common.VideoInfo
import com.taobao.taolive.sdk.ui.component.VideoFrame
import java.util.HashMap

class LiveOrientationManager(context: Context, container: ViewGroup, videoFrame: VideoFrame) {

  /**
   * Set only by showFullScreen; stays null until a full-screen frame has been shown.
   */
  private var hostFrame: IFrame? = null

  /**
   * setScreenOrientation does nothing while this is null.
   */
  var mActivity: Activity? = null
  private val mContext: Context = context
  private val mContainer: ViewGroup = container
  private val mVideoFrame: VideoFrame = videoFrame
  private var mLivePageCallback: ILivePageCallback? = null

  private var mLiveFeed: NextLiveFeed? = null

  private var interactiveFrame: InteractiveFrame? = null
  private var replayInteractiveFrame: InteractiveFrame? = null
  /**
   * Holds whatever getInteractiveUrl last resolved; it is overwritten on each call.
   */
  private var interactiveUrl: String? = null

  private var offerId: String? = null
  /**
   * Read only for replay status, where true selects the single-offer frame over the plain replay
   * frame.
   */
  var isSingleOffer: Boolean = false

  /**
   * Prefers the feed's configured weexUrl when it is non-empty. It falls back to the global
   * LiveDataManager URL when there is no feed, no config or an empty weexUrl.
   */
  private fun getInteractiveUrl(): String? {
    return if (mLiveFeed != null && mLiveFeed!!.configInfo != null) {
      if (!TextUtils.isEmpty(mLiveFeed!!.configInfo?.weexUrl)) {
        interactiveUrl = mLiveFeed?.configInfo?.weexUrl
        interactiveUrl
      } else {
        interactiveUrl = LiveDataManager.getInstance().interactiveUrl
        interactiveUrl
      }
    } else {
      interactiveUrl = LiveDataManager.getInstance().interactiveUrl
      interactiveUrl
    }
  }

  fun initInteractiveFrame(feedId: String?, streamerLoginId: String?, url: String?, isLive: Boolean) {
    // Always built non-landscape; showing a live-status frame later replaces this field with a
    // frame built from the feed.
    interactiveFrame = InteractiveFrame(mContext, false, url, isLive).apply {
      apply {
        this.appendPageParams(feedId, streamerLoginId)
        setEventCenter(mFrameCommonEventCenter)
      }
    }
  }

  fun setLiveFeed(liveFeed: NextLiveFeed?) {
    mLiveFeed = liveFeed
  }

  /**
   * A null feed yields null, but a feed without liveVideo or sharedInfo throws at the non-null
   * assertions. Status 0 or 3 counts as live, the same test setupFullScreenFrame uses.
   */
  private fun initInteractiveFrameInternal(liveFeed: NextLiveFeed?, url: String?): InteractiveFrame? {
    if (liveFeed == null) {
      return null
    }

    val liveVideo = liveFeed.liveVideo!!
    val sharedInfo = liveFeed.sharedInfo!!
    val isLive = liveVideo.status == 0 || liveVideo.status == 3

    val paramsMap = HashMap<String, String>().apply {
      this["streamerUserId"] = sharedInfo.streamerUserId
      this["streamerMemberId"] = sharedInfo.streamerMemberId
      this["streamerCompanyName"] = sharedInfo.streamerCompanyName
      this["feedTitle"] = sharedInfo.feedTitle
      this["liveId"] = liveFeed.liveId
      if (!TextUtils.isEmpty(liveFeed.offerIds)) {
        this["offerIds"] = liveFeed.offerIds
      }
      // Falls back in order: video topic type, then shared topic type, then "normal". For example,
      // null and "x" give "x", and two nulls give "normal".
      this["liveTopicType"] = liveVideo.liveTopicType ?: sharedInfo.topicType ?: "normal"
    }
    paramsMap["urlQuery"] = UTTypes.mUriQuery
    paramsMap["feedId"] = liveFeed.feedId
    paramsMap["streamerLoginId"] = sharedInfo.streamerLoginId
    // offerId is added only when UTTypes holds one, so the page params may lack that key.
    UTTypes.mOfferId?.let { paramsMap["offerId"] = it }

    return InteractiveFrame(mContext, liveVideo.landScape, url, isLive).apply {
      initRenderUrl(url, liveFeed.feedId, sharedInfo.streamerLoginId)
      appendPageParams(paramsMap)
      setEventCenter(mFrameCommonEventCenter)
    }
  }

  fun setOfferId(offerId: String?) {
    this.offerId = offerId
  }

  fun showFrame() {
    // Nothing is shown when no feed or no liveVideo is stored. The video's landScape flag drives
    // both the frame layout and the orientation request.
    val liveVideo = mLiveFeed?.liveVideo
    if (liveVideo != null) {
      showFullScreen(setupFullScreenFrame(liveVideo, liveVideo.landScape), liveVideo.landScape)
    }
  }

  private fun showFullScreen(frame: FullScreenFrame?, bLandscape: Boolean) {
    if (frame == null)
      return

    // hostFrame is recorded before the video is moved, so later lifecycle calls reach this frame.
    // Touch on the video is blocked while the full-screen frame sits over it.
    hostFrame = frame
    mVideoFrame.toFullscreen()
    mVideoFrame.blockTouchEvent(true)
    frame.setBackView(mVideoFrame.contentView)
    setScreenOrientation(bLandscape)
  }

  private fun setupFullScreenFrame(videoInfo: VideoInfo?, isLandScape: Boolean): FullScreenFrame? {
    var videoInfo = videoInfo
    var fullScreenFrame: FullScreenFrame? = null
    if (videoInfo == null) {
      // Falls back to the global video info when the caller passes none; null from both sources
      // means no frame.
      videoInfo = LiveDataManager.getInstance().videoInfo
    }
    if (videoInfo == null)
      return null

    // The container is cleared before the status check, so a status other than 0, 1 or 3 leaves it
    // empty and returns null.
    mContainer.removeAllViews()
    if (videoInfo.status == 0 || videoInfo.status == 3) {
      val frame = FullScreenLiveFrame(mContext, isLandScape, true)
      // The live overlay gets a null render URL, while both replay branches below pass an empty
      // string.
      interactiveFrame = initInteractiveFrameInternal(mLiveFeed, null)
      frame.setInteractiveFrame(interactiveFrame)
      frame.setFrameCommonEventCenter(mFrameCommonEventCenter)
      frame.onCreateView(mContainer)
      frame.setupPlayerController2(mVideoFrame)
      // Only the live frame receives the page callback; replay frames are never given it.
      frame.setLivePageCallback(mLivePageCallback)
      fullScreenFrame = frame

    } else if (videoInfo.status == 1) {
      replayInteractiveFrame = if (isSingleOffer) {
        val liveDataProvider = TBLiveRuntime.getInstance().liveDataProvider
        // The cast throws ClassCastException if the runtime's provider is of another type.
        val liveDetailResponseData = (liveDataProvider as LiveDataProvider).singleDetailData
        val timeShiftOffer = AliLiveSingleOfferDetailData.convertTimeShiftOffer(liveDetailResponseData)
        fullScreenFrame = FullScreenSingleOfferFrame(mContext, isLandScape, false, timeShiftOffer)
        initInteractiveFrameInternal(mLiveFeed, "")
      } else {
        fullScreenFrame = FullScreenReplayFrame(mContext, isLandScape, false)
        initInteractiveFrameInternal(mLiveFeed, "")
      }
      fullScreenFrame.setInteractiveFrame(replayInteractiveFrame)
      fullScreenFrame.setFrameCommonEventCenter(mFrameCommonEventCenter)
      fullScreenFrame.onCreateView(mContainer)
      fullScreenFrame.setupPlayerController2(mVideoFrame)
    }
    return fullScreenFrame
  }

  /**
   * Only a fixed portrait or fixed landscape request is flipped. Any other requested orientation
   * is left as it was.
   */
  private fun setScreenOrientation(landscape: Boolean) {
    mActivity?.run {
      if (landscape) {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
          requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
      } else {
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
          requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
      }
    }
  }

  //刷新互动层信息
  fun refreshInteractionLayer() {
    val interactiveUrl = getInteractiveUrl()
    val status = mLiveFeed?.liveVideo?.status
    refreshInteractionLayer(interactiveUrl, status)
  }

  /**
   * Submits the resolved interactive page to the H5 preloader so its data can be fetched before
   * the overlay is shown.
   */
  fun prefetchInteractionData() {
    val url = getInteractiveUrl()
    val uri = Uri.parse(url)
    if (uri != null) {
      H5PreloadRequestManager.getInstance().submitPage(uri)
    }
  }

  //刷新互动层信息
  fun refreshInteractionLayer(interactiveUrl: String?, status: Int?) {
    val frame = hostFrame
    // The overlay refresh applies only when a full-screen frame is currently hosted.
    if (frame != null && frame is FullScreenFrame) {
      frame.initPopFrame(setupStyleData(interactiveUrl, status))
    }
  }

  fun setLivePageCallback(callback: ILivePageCallback) {
    mLivePageCallback = callback
  }

  private fun setupStyleData(interactiveUrl: String?, status: Int?): StyleData {
    val styleData = StyleData()
    // An empty URL returns a default StyleData with none of these fields set. Status 1 (replay)
    // maps to scene 3, and anything else, including null, maps to scene 0.
    if (!TextUtils.isEmpty(interactiveUrl)) {
      styleData.url = setupInteractionBizArgs(interactiveUrl!!, LiveArgsProvider.instance.urlFromIntent)
      styleData.renderType = if (RocUtils.isWeex(styleData.url)) "weex" else "h5"
      styleData.frame = "fullScreen"
      styleData.level = 0
      styleData.showType = "Add"
      styleData.tagName = "12345"
      if (status == 1) {
        styleData.setScene(3)
      } else {
        styleData.setScene(0)
      }
    }
    return styleData
  }

  /**
   * Copies from the launch URL only the "adc" parameter and parameters prefixed "__bizTrack_"; all
   * others are skipped.
   */
  private fun setupInteractionBizArgs(interactiveUrl: String, urlFromIntent: String?): String {
    val sb = StringBuilder(interactiveUrl)
    val uri = Uri.parse(urlFromIntent)
    if (uri != null) {
      val params = uri.queryParameterNames
      for (param in params) {
        // 仅携带列表中的参数
        if ("adc" != param && !param.startsWith("__bizTrack_")) {
          continue
        }
        // Each value is appended URL-encoded with a leading "&", so the interactive URL is assumed to
        // already have a query string. For example, "x?a=1" with launch param adc=7 becomes
        // "x?a=1&adc=7".
        sb.append("&").append(param).append("=").append(Uri.encode(uri.getQueryParameter(param)))
      }
    }
    return sb.toString()
  }

  fun resume() {
    // Each lifecycle call below is forwarded to the hosted frame and is a no-op before a frame is
    // shown.
    if (hostFrame != null) {
      hostFrame!!.onResume()
    }
  }

  fun pause() {
    if (hostFrame != null) {
      hostFrame!!.onPause()
    }
  }

  fun destroy() {
    if (hostFrame != null) {
      hostFrame!!.onDestroy()
    }
  }

  fun stop() {
    if (hostFrame != null) {
      hostFrame!!.onStop()
    }
  }

  fun clearAll() {
    // Resets the hosted frame's content but keeps the reference, so later lifecycle calls still
    // reach it.
    if (hostFrame != null) {
      hostFrame!!.reset()
    }
  }

  val isResumed: Boolean
    get() {
      // Reports false when no frame has been shown yet.
      return if (hostFrame != null) {
        hostFrame!!.isResumed
      } else false
    }


  companion object {
    /**
     * One EventCenter lives in the companion object, so frames from every manager instance publish
     * and listen on the same center.
     */
    private val mFrameCommonEventCenter = EventCenter()
  }
}

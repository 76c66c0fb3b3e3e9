/*
 * Runs a vertical, swipe-through feed of live rooms. It extends a paged media controller over a
 * ViewPager2, owns one shared live video engine, and points that engine at a new room whenever a
 * new page is selected. Engine status callbacks store room info, seed the feed with the first room
 * and refresh the current page. Scroll callbacks work out the swipe direction, preload the page
 * sliding in, and pause it if the swipe ends elsewhere. More rooms are fetched by a preload
 * request and appended on the main thread, while engine messages and event-bus events are routed
 * to the gift manager, the web layer and the interactive event center.
 */
package com.alibaba.wireless.live.business.player.core

import android.content.Intent
import android.os.Looper
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.R
import com.alibaba.wireless.bobo.config.BoBoEvent
import com.alibaba.wireless.bobo.config.Env
import com.alibaba.wireless.bobo.config.Event
import com.alibaba.wireless.bobo.config.Scene
import com.alibaba.wireless.bobo.monitor.BoBoTrace
import com.alibaba.wireless.bobo.runtime.BoBoRuntime
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.live.LiveSDKInitializer
import com.alibaba.wireless.live.business.list.Tab2StandActivity
import com.alibaba.wireless.live.business.player.event.LiveEvent
import com.alibaba.wireless.live.business.player.fragment.LiveVideoPageFragment
import com.alibaba.wireless.live.business.player.gift.GiftContentMessage
import com.alibaba.wireless.live.business.player.gift.GiftTopNotifyMessage
import com.alibaba.wireless.live.business.player.gift.IGiftNotifyCallback
import com.alibaba.wireless.live.business.player.gift.IGiftProcessor
import com.alibaba.wireless.live.business.player.gift.IGiftSubProcessor
import com.alibaba.wireless.live.business.player.gift.LiveGiftManager
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponse
import com.alibaba.wireless.live.business.player.mtop.detail.AliLiveRoomSwitchPreloadResponseData.NextLiveFeed
import com.alibaba.wireless.live.core.LiveDataProvider
import com.alibaba.wireless.live.util.LiveSpaceXConfig
import com.alibaba.wireless.live.util.SwitchPreloadDataAdapter
import com.alibaba.wireless.livecore.common.UTCoreTypes
import com.alibaba.wireless.livecore.core.LiveDataManager
import com.alibaba.wireless.livecore.event.InteractiveEvent
import com.alibaba.wireless.livecore.event.LiveEventCenter
import com.alibaba.wireless.livecore.event.PowermsgCenter
import com.alibaba.wireless.livecore.mtop.LiveOfferData.Offer
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailData.LiveDetailData
import com.alibaba.wireless.livecore.util.LivePerformanceUtils
import com.alibaba.wireless.livecore.util.LiveVideoConstant
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.share.micro.share.ShareClickEvent
import com.alibaba.wireless.ut.DataTrack
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import com.alibaba.wireless.util.ToastUtil
import com.alibaba.wireless.video.core.MediaController
import com.taobao.tao.powermsg.common.PowerMessage
import com.taobao.taolive.sdk.core.TBLiveRuntime
import com.taobao.taolive.sdk.core.TBLiveVideoEngine
import com.taobao.taolive.sdk.core.interfaces.IVideoStatusChangeListener
import com.taobao.taolive.sdk.model.TBLiveDataModel
import com.taobao.taolive.sdk.model.TBMessageProvider
import com.taobao.taolive.sdk.model.common.VideoInfo
import com.taobao.taolive.sdk.model.message.MessageTypeFilter
import com.taobao.taolive.sdk.utils.TaoLog
import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode
import mtopsdk.mtop.util.ErrorConstant

/**
 * 直播间视频控制器
 * 直播详情页控制器
 */
class LiveVideoPageController(fragment: Fragment) :
    MediaController<NextLiveFeed>(fragment),
    TBMessageProvider.IMessageListener,
    IVideoStatusChangeListener,
    IGiftProcessor {

  init {
    // Writes a static field on MediaController, so the value applies to every controller in the
    // process, not only this instance.
    MediaController.LOAD_MORE_OFFSET = 1
  }

  private val imageService = ServiceManager.get(ImageService::class.java) as ImageService
  /**
   * Shared singleton that this controller changes as rooms change (feedId, userId, loginId,
   * sessionId), so later requests and engine starts read the current room.
   */
  private val liveArgs = LiveArgsProvider.instance

  /**
   * Set by the BACK_TO_LIVE event and cleared in the init-success branch of onStatusChange; while
   * true it also stops the delayed time-shifting close event.
   */
  private var isBackLive = false

  /**
   * Stays -1 until the first onItemSelected; marked volatile so readers on other threads see the
   * latest page.
   */
  @Volatile
  private var mCurrentVideoPosition = -1

  /**
   * Reset to SLIDE_DIRECTION_DEFAULT at page boundaries and when scrolling goes idle, so each
   * gesture works out its direction afresh.
   */
  private var lastSlideDirection = SLIDE_DIRECTION_DEFAULT
  /**
   * -1 means no sample has been taken yet in the current gesture; onItemScrolled snaps it to 0 or
   * the screen height on the first callback.
   */
  private var lastPositionOffsetPixels = -1
  /**
   * Starts at 1 and is post-incremented on each loadMore request, so the first request sends 1 and
   * the next sends 2, whether or not the earlier request succeeded.
   */
  private var pageIndex = 1

  // 读取后即清空，只取一次
  var loadMoreRequestLoadTime: Long? = null
    get() {
      // If a load stores 230, the first read returns 230 and any further read returns null until
      // the next successful load.
      val time = field
      field = null
      return time
    }
  /**
   * True until the first init-success adds the first feed item; while true, onItemSelected neither
   * pauses the previous page nor restarts the engine.
   */
  private var mIsFirstEntry = true
  /**
   * 上一次预加载的视频流的位置
   */
  private var mPreloadVideoPosition = -1

  /**
   * 视频控制器
   */
  private var mVideoEngine: TBLiveVideoEngine? = null

  /**
   * 用户是否正在滑动
   */
  private var mScrollState = SCROLL_STATE_IDLE

  /**
   * Page currently bound to the engine; status callbacks such as onLiveInit and onLiveInitSuccess
   * are forwarded to it.
   */
  private var mLiveVideoPageView: LiveVideoPageView? = null
  /**
   * Page being preloaded during the current swipe; it is cleared when scrolling returns to idle.
   */
  private var mPreloadLiveVideoPageView: LiveVideoPageView? = null

  /**
   * 视频信息
   */
  private var mVideoInfo: VideoInfo? = null
  private var mCoverImg: ImageView? = null
  /**
   * Created in initEnv with this controller as its processor, so gift display comes back through
   * showGiftTopNotify and showGiftLottie.
   */
  private var mLiveGiftManager: LiveGiftManager? = null

  /**
   * Swipe direction values that onItemScrolled turns into the position of the page to preload.
   */
  companion object {
    /**
     * 未滚动或者已经滚动过了，需要做判断的
     */
    const val SLIDE_DIRECTION_DEFAULT = 0
    /**
     * 滑动到了下一页
     */
    const val SLIDE_DIRECTION_UP = 1
    /**
     * 滑动到了上一页
     */
    const val SLIDE_DIRECTION_DOWN = 2
  }

  /**
   * initEnv has to run first, because it sets up the SDK, the data provider and the engine; the
   * runtime is then given the current live id, load traces are started, and the cover from the
   * launch args is shown until video arrives.
   */
  override fun onCreate() {
    super.onCreate()
    initEnv()
    BoBoRuntime.init(
      mActivity.applicationContext, Env(
        "BOBO", Scene.AUDIENCE_LIVE_ROOM,
        LiveDataManager.getInstance().get1688LiveId()
      )
    )
    enterRoomPerformanceTrace()
    mCoverImg = view.findViewById<View>(R.id.container_bg) as ImageView
    imageService.bindImage(mCoverImg, LiveArgsProvider.instance.coverImg)
  }

  override fun getLayoutId(): Int {
    return R.layout.live_video_fragment
  }

  /**
   * References to fragments, the adapter and helpers are dropped, and the adapter is detached from
   * the ViewPager2 first, so the controller no longer keeps page views alive.
   */
  override fun onDestroy() {
    super.onDestroy()
    BoBoRuntime.unInit()
    mVideoEngine?.destroy()
    mSDKInitializer?.destroy()
    mSDKInitializer = null
    mCurrentFragment = null
    mPreloadLiveVideoPageView = null
    mLiveVideoPageView = null
    mParentFragment = null
    mViewPager2.setAdapter(null)
    mFragmentAdapter = null
    mLiveGiftManager = null
  }

  override fun initView() {
    super.initView()
    mFragmentAdapter = LiveVideoMediaAdapter(mParentFragment, this)
    mViewPager2.setAdapter(mFragmentAdapter)
  }

  /**
   * Kept so that onDestroy can destroy and release it.
   */
  private var mSDKInitializer: LiveSDKInitializer? = null

  /**
   * The engine singleton is fetched and the listeners registered only on the first call. Each call
   * copies feedId and userId from liveArgs, so callers must update liveArgs first. When restart is
   * true, the previous room info is cleared before start, so the status callbacks that follow
   * describe the new room. The message filter accepts every type, which leaves filtering to
   * onMessageReceived.
   */
  private fun initVideoEngine(restart: Boolean) {
    TaoLog.Logd("MediaController", "initVideoEngine------")
    if (mVideoEngine == null) {
      mVideoEngine = TBLiveVideoEngine.getInstance()?.apply {
        registerStatusChangeListener(this@LiveVideoPageController)
        registerMessageListener(this@LiveVideoPageController, object : MessageTypeFilter() {
          override fun filter(msgType: Int): Boolean {
            return true
          }
        })
      }
    }
    mVideoEngine?.apply {
      setParams(liveArgs.feedId, liveArgs.userId, null, null, null)
      if (restart) {
        destroyRoomInfo()
      }
      start()
    }
    // 动态消息相关
    PowermsgCenter.getInstance().init()
  }

  /**
   * Starts the engine again with its current params, without clearing room info.
   */
  fun restartVideoEngine() {
    mVideoEngine?.start()
  }

  /**
   * The demand offer id and single offer id go into the SDK data provider before the engine
   * starts, so the first room request carries them.
   */
  private fun initEnv() {
    mSDKInitializer = LiveSDKInitializer.getInstance()
    mSDKInitializer?.init()

    (TBLiveRuntime.getInstance().liveDataProvider as LiveDataProvider).apply {
      if (!TextUtils.isEmpty(liveArgs.demandOfferId)) {
        setDemandOfferId(liveArgs.demandOfferId)
      }
      if (liveArgs.isSingleOffer()) {
        setSingleOfferId(liveArgs.offerId)
      }
    }

    initVideoEngine(false)
    mLiveGiftManager = LiveGiftManager(this)
  }

  /**
   * Builds a feed item from liveArgs and mVideoInfo. When mVideoInfo is not a LiveDetailData,
   * liveVideo, feedTitle and liveId are null and offerIds is the empty string.
   */
  private fun setupLiveFeed(): NextLiveFeed {
    return NextLiveFeed().apply {
      feedId = liveArgs.feedId

      liveVideo = mVideoInfo as? LiveDetailData

      sharedInfo = NextLiveFeed.SharedInfoBean().apply {
        streamerLoginId = liveArgs.loginId
        streamerUserId = liveArgs.userId
        streamerMemberId = LiveDataManager.getInstance().streamerMemberId
        streamerCompanyName = LiveDataManager.getInstance().streamerCompanyName
        feedTitle = (mVideoInfo as? LiveDetailData)?.feedModel?.title
      }

      configInfo = NextLiveFeed.ConfigInfoBean().apply {
        weexUrl = LiveDataManager.getInstance().interactiveUrl
      }

      liveId = (mVideoInfo as? LiveDetailData)?.feedModel?.id
      offerIds = (mVideoInfo as? LiveDetailData)?.feedModel?.offerIds ?: ""

      userId = liveArgs.userId
      sessionId = liveArgs.sessionId
    }
  }

  /**
   * The request anchors on demandOfferId when it is non-null, otherwise on the offerId of the last
   * item in the adapter. It asks for live rooms in the DOWN direction and starts a trace that the
   * success path ends.
   */
  override fun loadMore() {
    BoBoTrace.startTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME)
    with(liveArgs) {
      SwitchPreloadDataAdapter.getPreloadSwitchLiveAndDemandFeed(
        feedId,
        demandOfferId ?:
        // 获取最后一个player
        (mFragmentAdapter.getData(mFragmentAdapter.allData.size - 1) as NextLiveFeed).offerId.toString(),
        "live",
        "DOWN",
        scene, resourceType, resourceId, sessionId, pageIndex++, urlFromIntent,
        object : NetDataListener {
          override fun onDataArrive(netResult: NetResult?) {

            // Only successful responses of the expected type are handled; any other result is
            // dropped without a retry.
            if (netResult != null &&
              netResult.isApiSuccess && netResult.isSuccess && netResult.data is AliLiveRoomSwitchPreloadResponse
            ) {
              val response = netResult.data as AliLiveRoomSwitchPreloadResponse
              val nextLiveFeeds: List<NextLiveFeed>? = response.data?.nextFeeds
              nextLiveFeeds?.let {
                // The trace value is divided by 1000000; for example, 250000000 is stored as 250.
                loadMoreRequestLoadTime = BoBoTrace.endTrace(LiveVideoConstant.LIVEROOM_SLIDE_UPDOWN_REQUEST_LOAD_TIME) / 1000000
                if (nextLiveFeeds.isNotEmpty() && nextLiveFeeds[0] != null && !TextUtils.isEmpty(nextLiveFeeds[0]?.sessionId)) {
                  // The session id of the first new feed is carried into the next loadMore
                  // request.
                  liveArgs.sessionId = nextLiveFeeds[0]?.sessionId
                }
                updateData(nextLiveFeeds)
              }
            }
          }

          override fun onProgress(tag: String?, current: Int, total: Int) {}
        }
      )
    }
  }

  /**
   * The network callback may arrive on a background thread, and adapter changes are made on the
   * main thread, so off-main calls are posted through Handler_.
   */
  private fun updateData(liveFeeds: List<NextLiveFeed>) {
    if (Looper.getMainLooper() != Looper.myLooper()) {

      Handler_.getInstance().post {
        addData(liveFeeds)
      }
    } else {
      addData(liveFeeds)
    }
  }

  /**
   * Example with a screen height of 2000: dragging up from page 3 gives position 3 and 100 pixels.
   * The last value snaps to 0, 0+1 <= 100 < 2000 gives UP, and page 4 is preloaded. Dragging down
   * gives position 2 and 1900 pixels. The last value snaps to 2000, 2000 > 1900 gives DOWN, and
   * page 2 is preloaded.
   */
  override fun onItemScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    super.onItemScrolled(position, positionOffset, positionOffsetPixels)
    val screenHeight = DisplayUtil.getScreenHeight()
    if (lastPositionOffsetPixels == -1) {
      lastPositionOffsetPixels = if (positionOffsetPixels < screenHeight / 2) 0 else screenHeight
    }

    // 此时已经是拖拽了
    if (lastSlideDirection == SLIDE_DIRECTION_DEFAULT) {
      lastSlideDirection = getSlideDirection(positionOffset, positionOffsetPixels, screenHeight)
    }
    // An offset of exactly 0 or a full screen means a page boundary was reached, so the next
    // callback decides the direction again.
    if (positionOffsetPixels == 0 || positionOffsetPixels == screenHeight) {
      lastSlideDirection = SLIDE_DIRECTION_DEFAULT
    }
    // 此时已经是拖拽了
    val nextVideoPosition = when (lastSlideDirection) {
      SLIDE_DIRECTION_UP -> position + 1
      SLIDE_DIRECTION_DOWN -> position
      else -> -1
    }
    // The range check drops the -1 of an undecided direction and any position beyond the loaded
    // items.
    if (nextVideoPosition in 0 until mFragmentAdapter.itemCount) {
      if (mCurrentVideoPosition == nextVideoPosition) {
        return
      }
      // 说明正在滚动
      // 预加载即将滑入的直播间
      mPreloadLiveVideoPageView = getFragment(nextVideoPosition) as LiveVideoPageView?
      mPreloadLiveVideoPageView?.apply {
        preloadVideoStream()
        preloadComponent()
        mPreloadVideoPosition = nextVideoPosition
      }
    }
    lastPositionOffsetPixels = positionOffsetPixels
  }

  /**
   * Repeated calls for the current position are ignored. After the first entry, the old page is
   * paused if the current fragment differs from it. The selected feed is then copied into liveArgs
   * (loginId from liveVideo, falling back to sharedInfo) and the engine is restarted. On the very
   * first selection the engine was already started with the launch args, so this step is skipped.
   */
  override fun onItemSelected(position: Int) {
    TaoLog.Logd("MediaController", "onItemSelected position=$position")
    if (currentVideoPosition == position) {
      // 已经回调过了
      return
    }
    mCurrentVideoPosition = position
    if (!mIsFirstEntry && mLiveVideoPageView !== mCurrentFragment) {
      mLiveVideoPageView?.pausePlay()
    }
    if (mLiveVideoPageView != null) {
      mFragmentAdapter.getData(position).apply {
        liveArgs.feedId = feedId
        liveArgs.userId = userId
        liveArgs.loginId = liveVideo?.loginId ?: sharedInfo?.streamerLoginId
        initVideoEngine(true)
      }
    }

    // 记录当前位置的player
    mLiveVideoPageView = mCurrentFragment as LiveVideoPageView?

    super.onItemSelected(position)
  }

  /**
   * When the gesture settles, a preloaded page that did not become current is paused, and all
   * swipe tracking is reset for the next gesture.
   */
  override fun onItemScrollStateChanged(state: Int) {
    super.onItemScrollStateChanged(state)
    mScrollState = state

    if (state == SCROLL_STATE_IDLE) {
      // 停止所有的预下载的视频
      if (mPreloadVideoPosition != -1 && mPreloadVideoPosition != mCurrentVideoPosition) {
        mPreloadLiveVideoPageView?.pausePlay()
      }

      //重置
      mPreloadLiveVideoPageView = null
      lastPositionOffsetPixels = -1
      mPreloadVideoPosition = -1
      lastSlideDirection = SLIDE_DIRECTION_DEFAULT
    }
  }

  /**
   * A direction is only decided while the user is dragging and the offset is nonzero. Growth of at
   * least one pixel below the screen height means UP; a shrinking offset or one beyond the screen
   * height means DOWN. Equal samples return DEFAULT, so the next callback tries again.
   */
  private fun getSlideDirection(positionOffset: Float, positionOffsetPixels: Int, screenHeight: Int): Int {
    if (mScrollState == SCROLL_STATE_DRAGGING && positionOffset != 0f) {
      if (lastPositionOffsetPixels + 1 <= positionOffsetPixels && positionOffsetPixels < screenHeight) {
        return SLIDE_DIRECTION_UP
      } else if (lastPositionOffsetPixels > positionOffsetPixels || positionOffsetPixels > screenHeight) {
        return SLIDE_DIRECTION_DOWN
      }
    }
    return SLIDE_DIRECTION_DEFAULT
  }

  override fun onHideCoverView() {
    TODO("Not yet implemented")
  }

  override fun onVideoLoopComplete() {
    TODO("Not yet implemented")
  }

  override fun getCurrentVideoPosition() = mCurrentVideoPosition

  /**
   * The engine delivers every message type; only type 1018 is handled here and the rest are
   * ignored.
   */
  override fun onMessageReceived(msgType: Int, msg: Any?) {
    if (msgType == 1018) {
      // 动态消息的类型
      handleGiftMessage(msg)
    }
  }

  /**
   * The PowerMessage payload is decoded as UTF-8 JSON text and dispatched by type. Parse failures
   * are logged and dropped, so one bad message does not escape the listener.
   */
  private fun handleGiftMessage(msg: Any?) {
    if (msg !is PowerMessage) {
      return
    }
    if (70001 == msg.type) {
      try {
        // 礼物送出的消息类型
        JSONObject.parseObject(String(msg.data))?.let {
          val userInfo = it["giftInfo"]
          // The raw giftInfo value is passed to the gift manager together with the message type,
          // without conversion.
          mLiveGiftManager?.onMessage(msg.type, userInfo)
        }
      } catch (e: Exception) {
        Log.d("GiftMessage", "exception:$e")
      }
    }
    if (70002 == msg.type) {
      try {
        // 礼物大礼物送出的消息类型
        JSONObject.parseObject(String(msg.data))?.let {
          val json = it["giftInfoList"]
          // giftInfoList is read as a JSON string holding an array of top-notify messages.
          val topNotifyMessages = JSON.parseArray(
            json as? String,
            GiftTopNotifyMessage::class.java
          )
          topNotifyMessages?.reversed()
          mLiveGiftManager?.postTopNotifyMessage(topNotifyMessages)
        }
      } catch (e: Exception) {
        Log.d("GiftMessage", "exception:$e")
      }
    }
    if (70003 == msg.type) {
      sendGiftCoinMessageToWeb(msg.data)
    }
  }

  /**
   * 礼物送出的消息发送给前端js
   */
  private fun sendGiftCoinMessageToWeb(data: ByteArray) {
    // Adds the current live id as feedId to the payload and posts it to the web layer as a
    // reciveGoldIngotModel event; malformed JSON is logged and nothing is posted.
    try {
      JSONObject.parseObject(String(data))?.let {
        it.put("feedId", LiveDataManager.getInstance().tbLiveId)
        WVStandardEventCenter.postNotificationToJS("reciveGoldIngotModel", it.toJSONString())
      }
    } catch (e: Exception) {
      Log.d("GiftCoinMessage", "exception:$e")
    }
  }

  /**
   * Lets other components queue a lottie gift through the same gift manager.
   */
  fun showLottieMessage(giftTopMessage: GiftContentMessage?) {
    mLiveGiftManager?.addLottieGift(giftTopMessage)
  }

  /**
   * Each status is tracked under the label shown in its branch; only some of them also notify the
   * current page or trigger an automatic skip.
   */
  override fun onStatusChange(status: Int, info: Any?) {

    when (status) {
      -1 -> {
        trackLivePlayerData("STATUS_IDLE", "info", "NULL")
      }

      0 -> {
        // 视频初始化
        val endTrace = BoBoTrace.endTrace(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME) / 1000000
        LivePerformanceUtils.track(LiveVideoConstant.LIVEROOM_CONTAINER_INIT_TIME, endTrace)
        trackLivePlayerData("STATUS_INIT", "info", "NULL")
        mLiveVideoPageView?.onLiveInit(info)
      }

      1 -> {
        trackLivePlayerData("STATUS_INIT_SUCCESS", "info", "NULL")
        // Info that is not a data model stops here, after the status has been tracked.
        if (info !is TBLiveDataModel) return
        info.mVideoInfo.also {
          mVideoInfo = it
        }
        // Without a broadcaster, the room info is kept but liveArgs and the pages are left
        // untouched.
        if (mVideoInfo?.broadCaster == null) {
          return
        }
        mVideoInfo?.apply {
          // liveArgs is updated from the room the engine actually loaded, so later requests and
          // setupLiveFeed use it.
          liveArgs.feedId = liveId
          liveArgs.userId = broadCaster.accountId
          (mVideoInfo as? LiveDetailData)?.let {
            liveArgs.loginId = it.loginId
          }
        }
        // The first success seeds the adapter with a single feed for this room. Later successes
        // refresh the current page only when the video info status is 1 and the return is not from
        // a back-to-live event.
        if (mIsFirstEntry) {
          addData(listOf(setupLiveFeed()))
          mIsFirstEntry = false
        } else if (mVideoInfo != null && mVideoInfo?.status == 1 && !isBackLive) {
          val liveFeed = setupLiveFeed()
          mLiveVideoPageView?.showByStatus(liveFeed)
        }

        // After a back-to-live event, the item at the current position is replaced without an
        // adapter notification, and the existing page is refreshed directly; the flag is then
        // cleared.
        if (isBackLive) {
          val liveFeed = setupLiveFeed()
          mLiveVideoPageView?.setPreloadVideoAndRoomState(false)
          mFragmentAdapter.updateItemNotNotify(liveFeed, currentVideoPosition)
          mLiveVideoPageView?.showByStatus(liveFeed)
          isBackLive = false
        }
        mLiveVideoPageView?.onLiveInitSuccess(info)
      }

      // The page is told about the failure and an automatic skip is tried. A locked-API result
      // shows a toast and stops there; any other failure may leave to the tab screen through
      // holdOnCuts.
      2 -> {
        trackLivePlayerData("STATUS_INIT_FAIL", "error", "10010")
        mLiveVideoPageView?.onLiveInitFail(info)
        autoSkipErrorStream(status)
        if (info is String && ErrorConstant.isApiLockedResult(info)) {
          ToastUtil.showToast("人太多了,挤不进去")
          return
        }
        holdOnCuts()
      }

      3 -> {
        autoSkipErrorStream(status)
        trackLivePlayerData("STATUS_ANCHOR_LEAVE", "error", "10011")
      }

      4 -> {
        trackLivePlayerData("STATUS_ANCHOR_BACK", "info", "NULL")
      }

      5 -> {
        trackLivePlayerData("STATUS_ANCHOR_END", "info", "NULL")
        mLiveVideoPageView?.onLiveAnchorEnd(info)
      }
    }
  }

  /**
   * Only when the room was opened from a shortcut does this open Tab2StandActivity and finish the
   * current activity.
   */
  private fun holdOnCuts() {
    if (isFromShortCuts()) {
      val intent = Intent(mActivity, Tab2StandActivity::class.java)
      mActivity?.apply {
        startActivity(intent)
        finish()
      }
    }
  }

  /**
   * Returns false when there is no activity or intent; otherwise it compares the fromSource extra
   * with "shortCuts".
   */
  private fun isFromShortCuts(): Boolean {
    val activity = mActivity ?: return false
    val intent = activity.intent ?: return false
    return TextUtils.equals("shortCuts", intent.getStringExtra("fromSource"))
  }

  /**
   * Properties come from the room currently held in LiveDataManager; context is always null and
   * errorMsg defaults to "NULL".
   */
  private fun trackLivePlayerData(status: String, level: String, errorCode: String, errorMsg: String = "NULL") {
    val properties = HashMap<String, String?>()
    properties.put("level", level)
    properties["houseId"] = LiveDataManager.getInstance().houseNo
    properties["liveId"] = LiveDataManager.getInstance().get1688LiveId()
    properties["userId"] = LiveDataManager.getInstance().streamerUserId
    properties["feedId"] = LiveDataManager.getInstance().tbLiveId
    properties["context"] = null
    properties["errorCode"] = errorCode
    properties["errorMsg"] = errorMsg
    properties["status"] = status
    DataTrack.getInstance().viewClick("CBULivePlayer", "playerQualityEvent", properties)
  }

  /**
   * Looks a page up by the ViewPager2 fragment tag "f" plus the item id, so item id 42 is found
   * under "f42". Detached or removing fragments come back as null, so callers never drive a page
   * that is being torn down.
   */
  private fun getFragment(position: Int): Fragment? {
    if (mParentFragment == null || mFragmentAdapter == null) {
      return null
    }
    val name = "f" + mFragmentAdapter.getItemId(position)
    val mFragmentManager = mParentFragment!!.childFragmentManager
    val fragment = mFragmentManager.findFragmentByTag(name)
    return if (fragment != null && (fragment.isDetached || fragment.isRemoving)) {
      null
    } else {
      fragment
    }
  }

  fun getCurrentFragment() = getFragment(currentVideoPosition)

  /**
   * Runs on the main thread and only when the launch args enable it. Each branch turns the event's
   * JSON parameters into an interactive event or into page tracking properties.
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  fun onBoBoEvent(boBoEvent: BoBoEvent) {
    if (liveArgs.isBoBoOfferEnable) {
      // 播放分时播
      if (boBoEvent.event == Event.EVENT_SWITCH_TIME_SHIFTING) {
        // A time-shifting event must carry a param; it is converted to an Offer and posted as
        // interactive event 5018.
        val jsonObject = boBoEvent.param!!
        val offer = JSON.parseObject(jsonObject.toJSONString(), Offer::class.java)
        LiveEventCenter.getDefault().post(InteractiveEvent(5018, offer))

        // UT页面传递
        try {
          // The ABTest value from trackInfo is merged with the common UT args into the page
          // properties; failures are printed and do not stop the rest of the handler.
          val abTest = jsonObject.getJSONObject("trackInfo").getString("ABTest")
          val utParams = HashMap<String, String>()
          val tbLiveId = LiveDataManager.getInstance().tbLiveId
          utParams["object_id"] = tbLiveId
          utParams["getPreferExplainOffer"] = abTest
          val utArgs = UTCoreTypes.getUtArgs()
          utParams.putAll(utArgs)
          DataTrack.getInstance().updatePageProperty(mActivity, utParams)
        } catch (e: Exception) {
          e.printStackTrace()
        }

        // 分时播的浮层在 duration 秒后自动关闭
        offer.selection?.duration?.let {
          if (!TextUtils.isEmpty(it)) {
            try {
              // The duration is parsed as a double and truncated: "12.7" becomes 12, and
              // interactive event 5019 is posted 12000 ms later unless a back-to-live event is in
              // progress by then.
              val timeShifting = it.toDouble().toInt()
              Handler_.getInstance()
                .postDelayed({
                  if (!isBackLive) {
                    LiveEventCenter.getDefault().post(InteractiveEvent<Any?>(5019, null))
                  }
                }, timeShifting * 1000L)
            } catch (e: Exception) {
              e.printStackTrace()
            }
          }
        }
      } else if (boBoEvent.event == Event.EVENT_SHOW_OFFER_EXPLAIN) {
        // 播放智能讲解
        val jsonObject = boBoEvent.param
        try {
          // Same tracking update as the time-shifting branch; a missing param or trackInfo is
          // caught by the handler.
          val abTest = jsonObject!!.getJSONObject("trackInfo").getString("ABTest")
          val utParams = HashMap<String, String>()
          val tbLiveId = LiveDataManager.getInstance().tbLiveId
          utParams["object_id"] = tbLiveId
          utParams["getPreferExplainOffer"] = abTest
          val utArgs = UTCoreTypes.getUtArgs()
          utParams.putAll(utArgs)
          DataTrack.getInstance().updatePageProperty(mActivity, utParams)
        } catch (e: Exception) {
          e.printStackTrace()
        }
      } else if (boBoEvent.event == Event.EVENT_SHOW_OFFER_HINT) {
        // 小助手提示
        val jsonObject = boBoEvent.param
        // A missing or empty hint posts nothing.
        val hint = jsonObject?.getString("offerHint") ?: ""
        if (!TextUtils.isEmpty(hint)) {
          LiveEventCenter.getDefault().post(InteractiveEvent(5043, hint))
        }
      } else if (boBoEvent.event == Event.EVENT_ASK_OFFER_EXPLAIN) {
        // 询问问题
        val jsonParam = HashMap<String, String>()
        val jsonObject = boBoEvent.param
        val hint = jsonObject?.getString("offerHint") ?: ""
        if (!TextUtils.isEmpty(hint)) {
          jsonParam.put("hint", hint)
        }
        // Event 5011 is posted every time; the map holds a hint only when one is present and is
        // otherwise empty.
        LiveEventCenter.getDefault().post(InteractiveEvent(5011, jsonParam))
      }
    }
  }

  /**
   * BACK_TO_LIVE sets the demand offer to the launch offer id and restarts the engine, and the
   * next init-success then rebuilds the current item. KEY_BACK_DOWN tells the current page that
   * the room is closing.
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  fun onLiveEvent(event: LiveEvent) {
    TaoLog.Logd("MediaController", "onLiveEvent EventType=" + event.type.name)
    if (event.type == LiveEvent.EventType.BACK_TO_LIVE) {
      // 回到直播
      isBackLive = true
      (TBLiveRuntime.getInstance().liveDataProvider as LiveDataProvider)
        .setDemandOfferId(liveArgs.offerId)
      initVideoEngine(true)
    } else if (event.type == LiveEvent.EventType.KEY_BACK_DOWN) {
      // 直播间关闭事件
      mLiveVideoPageView?.onLiveClose()
    }
  }

  /**
   * Adds a shortcut through the current page only when that page is a LiveVideoPageFragment;
   * otherwise the event is ignored.
   */
  @Subscribe(threadMode = ThreadMode.MainThread)
  fun onDesktopEvent(event: ShareClickEvent) {
    (getCurrentFragment() as? LiveVideoPageFragment)?.addShortCuts()
      ?: return
  }

  /**
   * Set only while the fake drag runs, so a nested call raised during the drag returns without
   * starting a second skip.
   */
  private var inAutoSkipStream = false

  /**
   * A skip needs the remote switch on, no skip already running, a non-empty adapter, and a current
   * position other than 0. Status 2 and 3 each show their own toast and errorType; other statuses
   * only record tracking data. User input is disabled during the fake drag so a real touch cannot
   * interfere with it.
   */
  fun autoSkipErrorStream(status: Int) {
    val currentVideoPosition = getCurrentVideoPosition()
    val canSwitch = LiveSpaceXConfig.isAutoSkipErrorStreamOn() &&
      !inAutoSkipStream &&
      mFragmentAdapter.itemCount != 0 &&
      currentVideoPosition != 0
    if (canSwitch) {
      val params = HashMap<String, String>(2)
      when (status) {
        2 -> {
          ToastUtil.showToast(mActivity?.getString(R.string.auto_skip_stream_player_error))
          params["errorType"] = "PLAYER_ERROR"
        }
        3 -> {
          ToastUtil.showToast(mActivity?.getString(R.string.auto_skip_stream_anchor_leave))
          params["errorType"] = "ANCHOR_LEAVE"
        }
      }
      inAutoSkipStream = true
      mViewPager2.isUserInputEnabled = false
      mViewPager2.beginFakeDrag()
      // Drags half a screen height in the negative direction, which in ViewPager2 moves toward the
      // next page.
      mViewPager2.fakeDragBy(-1.0f * DisplayUtil.getScreenHeight() / 2)
      mViewPager2.endFakeDrag()
      mViewPager2.isUserInputEnabled = true
      inAutoSkipStream = false

      // The feedId is read after the drag, so it is whatever liveArgs holds at that moment.
      if (!TextUtils.isEmpty(liveArgs.feedId)) {
        params["feedId"] = liveArgs.feedId!!
      }
      Log.d("switch--->", "autoSkipErrorStream liveId: ${liveArgs.feedId}")
      DataTrack.getInstance().customEvent(
        "", "liveRoom_autoSkipErrorStream", params
      )
    }
  }

  /**
   * Starts two load traces on entering the room.
   */
  private fun enterRoomPerformanceTrace() {
    BoBoTrace.startTrace("Room_LiveLoad")
    BoBoTrace.startTrace("Room_ReplayLoad")
  }

  /**
   * Forwarded only when the current page implements IGiftSubProcessor; otherwise the message is
   * dropped and the callback is not called.
   */
  override fun showGiftTopNotify(msg: GiftTopNotifyMessage, notifyCallback: IGiftNotifyCallback) {
    (getCurrentFragment() as? IGiftSubProcessor)?.showGiftTopNotify(msg, notifyCallback)
  }

  override fun showGiftLottie(msg: GiftContentMessage, notifyCallback: IGiftNotifyCallback) {
    (getCurrentFragment() as? IGiftSubProcessor)?.showGiftLottie(msg, notifyCallback)
  }

  /**
   * Has no effect unless the current fragment is a LiveVideoPageFragment.
   */
  fun setMute(isMute: Boolean) {
    (mCurrentFragment as? LiveVideoPageFragment)?.setMute(isMute)
  }

  /**
   * Forwards the full-screen state only to a LiveVideoPageFragment.
   */
  fun isHalfScreenFullScreen(isFullState: Boolean) {
    (mCurrentFragment as? LiveVideoPageFragment)?.setHalfScreenFullState(isFullState)
  }
}

/*
 * Plays a video into a TextureView while the actual media player lives in a shared recycler slot
 * looked up by token, so a player can be released, pooled and rebuilt underneath the view. Control
 * enters through startVideo, playVideo, prepareToFirstFrame, asyncPrepare, pauseVideo and seekTo,
 * and through surface, activity-lifecycle and player callbacks; each reads and writes the
 * recycler's numeric state, pendingAction, paused, seekPosition and volume fields. initMediaPlayer
 * or initMediaPlayerAfterRecycle obtains or rebuilds the player, initPlayer configures it, and
 * prepareAysnc starts preparation whose onPrepared callback decides whether to start, pause or
 * replay a pending action. A Handler loop on this view's thread reports playback progress while
 * the state allows it.
 */
package com.taobao.avplayer.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.taobao.adapter.FirstRenderAdapter;
import com.taobao.adapter.ITLogAdapter;
import com.taobao.avplayer.DWAspectRatio;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.common.IDWSurfaceTextureListener;
import com.taobao.media.MediaAdapteManager;
import com.taobao.message.datasdk.facade.dataCompose.NtfStatusUpdateMapper;
import com.taobao.taobaoavsdk.recycle.AppInitializer;
import com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler;
import com.taobao.taobaoavsdk.widget.media.MeasureHelper;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import appcontext.AppContextHolder;

import configutils.MarqueeAdapter2;

import decoder.DecoderConfig;

import app.display.DisplayUtils;

import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;

import com.taobao.taobaoavsdk.util.DWLogUtils;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.InnerStartFuncListener;
import tv.danmaku.ijk.media.player.MonitorMediaPlayer;
import tv.danmaku.ijk.media.player.NativeMediaPlayer;
import tv.danmaku.ijk.media.player.TaobaoMediaPlayer;

/**
 * Acts as its own listener for the recycler, the TextureView, the application's activity
 * lifecycle, every player callback and its own Handler, so all player events arrive on these
 * methods rather than on separate objects.
 */
public class TextureVideoView extends BaseVideoView implements MediaPlayerRecycler.OnRecycleListener,
    TextureView.SurfaceTextureListener,
    Application.ActivityLifecycleCallbacks,
    IMediaPlayer.OnPreCompletionListener,
    IMediaPlayer.OnLoopCompletionListener,
    Handler.Callback, FirstRenderAdapter, InnerStartFuncListener {

  private static String TAG = "TextureVideoView";

  /**
   * The only message kind this view's Handler handles; sendUpdateProgressMsg and handleMessage
   * keep one delayed message of this kind in flight.
   */
  private static final int UPDATE_PROGRESS = 0;
  /**
   * Delay in milliseconds between progress ticks, passed to sendEmptyMessageDelayed; normal videos
   * tick every 200 and the constructor lowers it to 100 for others.
   */
  private int UPDATE_PROGRESS_TIME = 200;

  /**
   * SDK threshold for keeping one SurfaceTexture across detach and reattach; below it a new
   * Surface is built and released with each texture. The constructor can lower it to 18 from the
   * config adapter.
   */
  private int SDK_INT_FOR_OPTIMIZE = 21;

  private int SDK_INT_FOR_OUTPUTSURFACE_OPTIMIZE = 23;

  /**
   * Set once audio focus has been requested so onPrepared and setVolume ask for it at most once;
   * destroy abandons focus only when this is set.
   */
  boolean mRequestAudioFocus;
  /**
   * Marks that the first-render start time has been taken for the current start, so startVideo
   * does not reset mStartTime on repeated calls; errors clear it.
   */
  boolean mStartForFirstRender;
  /**
   * Set by the first-render info event; playVideo stops retaking the start time once it is true.
   */
  boolean mNotifyedVideoFirstRender;
  /**
   * Set when a recycled player is restarted after pendingAction 4, so onPrepared reports
   * notifyVideoStart instead of notifyVideoPlay.
   */
  boolean mCompeleteBfRelease;
  /**
   * Set only by destroy; onPrepared, onCompletion, onError, surface-available and setVideoPath all
   * bail out once it is true, and release records state 7 instead of 6.
   */
  boolean mDestoryed;

  /**
   * Cleared when this view's activity pauses and set when it resumes; every start path checks it,
   * so a prepared player stays paused while the activity is in the background.
   */
  private boolean mActivityAvailable = true;
  /**
   * First-render start timestamp in milliseconds; onInfo reports it as RENDER_START_TIME, and a
   * value of 0 forces RENDER_END_TIME to 0 as well.
   */
  private long mStartTime = 0;
  private AudioManager mAudioManager;
  private TextureView mTextureView;
  private Handler mHandler;
  /**
   * The texture kept from the first onSurfaceTextureAvailable so it can be handed back to the
   * TextureView on later attachments, on SDKs at or above the threshold.
   */
  private SurfaceTexture mSurfaceTexture;
  /**
   * Cached duration; getDuration fills it from the player once and afterwards returns the cached
   * positive value.
   */
  private int mDuration;
  private boolean mLooping;
  private boolean mVideoAutoPaused;
  private int mVideoRotationDegree;
  private boolean mNormalVideo;
  /**
   * Token passed in by the caller; empty means this view owns a freshly generated recycler token,
   * non-empty means the player may be shared with another view that used the same token, which
   * enables the surface and layout rebinding in several methods.
   */
  private String mReuseToken;
  /**
   * When true, the first successful playVideo under a reuse token reports notifyVideoStart instead
   * of notifyVideoPlay, then clears itself.
   */
  private boolean mNeedNotifyVideoStartWhenResuseToken;

  /**
   * Config switch; when true prepareAysnc sets player property 11007 to 1 for a recycled recycler.
   * Forced to false when no config adapter exists.
   */
  private boolean mEnableFixRecycleInit = true;

  /**
   * Last computed buffer value, returned whenever the player or duration cannot supply a fresh
   * one.
   */
  private int mCurrentBufferPercent = 0;

  private InnerStartFuncListener mInnerStartFuncListener;

  private FirstRenderAdapter mFirstRenderAdapter;//首帧接口

  private IDWSurfaceTextureListener mSurfaceTextureListener;
  /**
   * Config switch controlling whether prepareToFirstFrame marks the context flag before checking
   * the error state or only when it actually rebuilds the player.
   */
  private boolean mFixPrepareToFirstFrameState = true;

  public TextureVideoView(DWContext mDWContext, boolean normalVideo) {
    this(mDWContext, normalVideo, null);
  }

  /**
   * Requires a non-null DWContext, since its activity is read before any null check. The recycler
   * is obtained here so later calls can read mMediaPlayerRecycler.state without null checks.
   */
  public TextureVideoView(DWContext mDWContext, boolean normalVideo, String token) {
    super(mDWContext.getActivity());

    AdapterForTLog.loge("AVSDK", "TextureVideoView new " + this + ", " + normalVideo + " , " + token);

    this.mDWContext = mDWContext;

    setAspectRatio();

    mMeasureHelper.setPanoType(mDWContext.mPanoType);

    if (mDWContext != null && mDWContext.mConfigAdapter != null
        && !TextUtils.isEmpty(mDWContext.mFrom)) {
      if (mDWContext.mConfigAdapter.supportOptimizeForTexture(mDWContext.mFrom)) {
        SDK_INT_FOR_OPTIMIZE = 18;
      }
    }

    mAudioManager = (AudioManager) mDWContext.getActivity().getApplicationContext()
        .getSystemService(Context.AUDIO_SERVICE);

    mHandler = new Handler(this);

    mNormalVideo = normalVideo;

    // UPDATE_PROGRESS_TIME is per instance, so this value applies only to this view.
    if (!normalVideo) {
      UPDATE_PROGRESS_TIME = 100;
    }

    mReuseToken = token;

    // Without a reuse token the local token is replaced by a new one, while mReuseToken stays
    // empty so later code still treats this view as the sole owner.
    if (TextUtils.isEmpty(mReuseToken)) {
      token = AppInitializer.generateToken();
    } else {
      if (MediaAdapteManager.mConfigAdapter != null) {
        // With a reuse token the notify-start flag comes from config, defaulting to true when the
        // config or adapter is absent.
        mNeedNotifyVideoStartWhenResuseToken = MarqueeAdapter2.parseBoolean(
            MediaAdapteManager.mConfigAdapter.getConfig("DWInteractive",
                "tmpNotifyVideoStartForToken",
                "true"));
      } else {
        mNeedNotifyVideoStartWhenResuseToken = true;
      }
    }

    mMediaPlayerRecycler = AppInitializer.getInstance().obtainRecycler(token, this);
  }

  /**
   * Maps the context's aspect ratio onto the measure helper: fit-center passes 0, center-crop 1
   * and fit-XY 3; a null ratio or any other enum value leaves the helper unchanged.
   */
  private void setAspectRatio() {
    if (mMeasureHelper == null || mDWContext == null) {
      return;
    }

    DWAspectRatio aspectRatio = mDWContext.getVideoAspectRatio();
    if (aspectRatio == null) {
      return;
    }

    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + "setAspectRatio " + aspectRatio);

    switch (aspectRatio) {
      case DW_FIT_CENTER:
        mMeasureHelper.setAspectRatio(0);
        break;
      case DW_CENTER_CROP:
        mMeasureHelper.setAspectRatio(1);
        break;
      case DW_FIT_X_Y:
        mMeasureHelper.setAspectRatio(3);
        break;
      default:
        break;
    }
  }

  /**
   * Starts the progress tick loop unless the view state is 3, 6, 7 or 4.
   * removeCallbacksAndMessages(null) drops every pending message first so repeated calls never
   * build up parallel loops.
   */
  private void sendUpdateProgressMsg() {
    if (getVideoState() == 3
        || getVideoState() == 6
        || getVideoState() == 7
        || getVideoState() == 4) {
      return;
    }

    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, UPDATE_PROGRESS_TIME);
    }
  }

  private void removeUpdateProgressMsg() {
    if (mHandler != null) {
      mHandler.removeMessages(UPDATE_PROGRESS);
    }
  }

  /**
   * Gets a player for the current path and starts it immediately when the recycler is already in a
   * startable state. Nothing happens without a path and context.
   */
  private void initMediaPlayer() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + initMediaPlayer");

    if (mVideoPath == null || mContext == null) {
      return;
    }

    // A recycler in state 3 is returned to the pool and its player reference dropped, so the
    // obtainRecycler call below builds a new player instead of reusing that one.
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.state == 3) {
      AppInitializer.getInstance().releaseRecycler(mMediaPlayerRecycler.token, this);

      mMediaPlayerRecycler.player = null;
    }

    mMediaPlayerRecycler = AppInitializer.getInstance().obtainRecycler(
        mMediaPlayerRecycler.token, this);

    // A fresh player starts from state 0 before initPlayer configures and prepares it.
    if (mMediaPlayerRecycler.player == null) {
      mMediaPlayerRecycler.state = 0;

      mMediaPlayerRecycler.player = initPlayer();
    }

    // Under a reuse token the player may already have frames, so it gets this view's surface and
    // the view resizes to the player's current video size right away instead of waiting for a size
    // callback.
    if (!TextUtils.isEmpty(mReuseToken) && getSurface() != null) {
      mMediaPlayerRecycler.player.setSurface(getSurface());

      requestVideoLayout(mMediaPlayerRecycler.player);
    }

    setMediaplayerListener(mMediaPlayerRecycler.player);

    mMediaPlayerRecycler.player.setLooping(mLooping);

    if (mMediaPlayerRecycler != null) {
      // Starting here covers a player that another view or an earlier call had already prepared or
      // started; a newly created player stays in its prepare path and is started by onPrepared.
      if ((mMediaPlayerRecycler.state == 5
          || mMediaPlayerRecycler.state == 8
          || mMediaPlayerRecycler.state == 4
          || mMediaPlayerRecycler.state == 2
          || mMediaPlayerRecycler.state == 1) && mActivityAvailable) {

        mMediaPlayerRecycler.player.start();

        notifyVideoStart(mNormalVideo);

        sendUpdateProgressMsg();
      }
    }
  }

  @Override
  public View getView() {
    return mTextureView;
  }

  /**
   * Must run before the view is used: getView returns null and isAvailable cannot work until the
   * TextureView exists. The rotation known so far is applied to both the helper and the view.
   */
  @Override
  public void init() {
    mMeasureHelper = new MeasureHelper();

    mTextureView = new DWTextureView(mContext, mMeasureHelper);
    mTextureView.setSurfaceTextureListener(this);
    mMeasureHelper.setVideoRotation(mVideoRotationDegree);
    mTextureView.setRotation(mVideoRotationDegree);

    if (AppContextHolder.application != null) {
      AppContextHolder.application.registerActivityLifecycleCallbacks(this);
    }

    // Both switches default to true when the config adapter answers with its default; without an
    // adapter the recycle fix is off and the first-frame fix keeps its field default of true.
    if (MediaAdapteManager.mConfigAdapter != null) {
      mEnableFixRecycleInit = MarqueeAdapter2.parseBoolean(MediaAdapteManager.mConfigAdapter.getConfig(
          "DWInteractive", "enableFixRecycleInit", "true"));

      mFixPrepareToFirstFrameState =
          MarqueeAdapter2.parseBoolean(MediaAdapteManager.mConfigAdapter.getConfig("DWInteractive", "fixP2ffState",
              "true"));
    } else {
      mEnableFixRecycleInit = false;
    }
  }

  /**
   * Builds the fallback NativeMediaPlayer and rewrites the play context to match it: hardware
   * decoding for both codecs, decoder types 1 and player type 2. It needs mDWContext and its play
   * context to be non-null.
   */
  private AbstractMediaPlayer degradeMediaPlayer(TaoLiveVideoViewConfig config) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + degradeMediaPlayer");

    AbstractMediaPlayer player;

    if (mDWContext != null && mDWContext.mConfigAdapter != null) {
      player = new NativeMediaPlayer(mContext, mDWContext.mConfigAdapter);
    } else {
      player = new NativeMediaPlayer(mContext);
    }

    mDWContext.mPlayContext.setHardwareAvc(true);
    mDWContext.mPlayContext.setHardwareHevc(true);
    config.mDecoderTypeH265 = 1;
    config.mDecoderTypeH264 = 1;

    mDWContext.mPlayContext.setPlayerType(2);

    // For an H.265 source with a backup URL, the backup replaces the video URL, definition and
    // cache key in both the play context and config, H.265 is turned off and the high-cache path
    // cleared, so later rebuilds use the backup stream.
    if (!TextUtils.isEmpty(mDWContext.mPlayContext.getBackupVideoUrl()) && mDWContext.mPlayContext.isH265()) {
      mVideoPath = mDWContext.mPlayContext.getBackupVideoUrl();

      mDWContext.mPlayContext.setVideoUrl(mVideoPath);
      mDWContext.mPlayContext.setH265(false);
      mDWContext.mPlayContext.setHighCachePath("");
      mDWContext.mPlayContext.setVideoDefinition(mDWContext.mPlayContext.getBackupVideoDefinition());
      mDWContext.mPlayContext.setCacheKey(mDWContext.mPlayContext.getBackupCacheKey());
      config.mVideoDefinition = mDWContext.mPlayContext.getBackupVideoDefinition();
      config.mCacheKey = mDWContext.mPlayContext.getBackupCacheKey();

      // A backup length is copied only when the config adapter enables lengths and the value lies
      // strictly between 0 and 250*1024*1024 (262,144,000).
      if (mDWContext.mConfigAdapter != null && mDWContext.mConfigAdapter.videoLengthEnable() && (mDWContext.mPlayContext.getBackupVideoLength() > 0 && mDWContext.mPlayContext.getBackupVideoLength() < 250*1024*1024)) {
        config.mVideoLength = mDWContext.mPlayContext.getBackupVideoLength();
      }
    }

    return player;
  }

  @Override
  public AbstractMediaPlayer initPlayer() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + " initPlayer##PlayState:" + mMediaPlayerRecycler.state + ",videoURL:" + mVideoPath);
    if (mDWContext.mPlayContext.getPlayerType() == 2) {
      if (mVideoPath != null && mVideoPath.contains(".m3u8")) {
        mDWContext.mPlayContext.setPlayerType(1);
      }
    }

    AbstractMediaPlayer player;

    TaoLiveVideoViewConfig config =
        new TaoLiveVideoViewConfig(mDWContext.getInstanceType().getValue());

    config.mPlayerType = mDWContext.mPlayContext.getPlayerType();
    config.mScenarioType = 2;
    config.mAccountId = String.valueOf(mDWContext.mUserId);
    config.mSubBusinessType = mDWContext.mFrom;
    config.mFeedId = mDWContext.getVideoId();
    config.mVideoDefinition = mDWContext.mPlayContext.getVideoDefinition();
    config.mVideoSource = mDWContext.getVideoSource();
    config.mCacheKey = mDWContext.mPlayContext.getCacheKey();
    config.mPlayScenes = mDWContext.mPlayScenes;
    config.mConfigGroup = mDWContext.mPlayContext.mConfigGroup;
    config.mUseCache = mDWContext.mNeedVideoCache;
    config.mPanoType = mDWContext.mPanoType;

    // A non-empty high-cache path also swaps the definition for the high definition, overriding
    // the value set just above.
    if (!TextUtils.isEmpty(mDWContext.mPlayContext.getHighCachePath())) {

      config.mHighCachePath = mDWContext.mPlayContext.getHighCachePath();

      config.mVideoDefinition = mDWContext.mPlayContext.mHighVideoDefinition;
    }

    config.mbEnableTBNet = mDWContext.mPlayContext.isUseTBNet();
    // Hardware decoding is requested only when the play context asks for it and the process-wide
    // DecoderConfig flag is still on; onInfo can clear that flag, which then affects every later
    // player.
    config.mDecoderTypeH265 =
        mDWContext.mPlayContext.isHardwareHevc() && DecoderConfig.hardwareDecodeEnabled
            ? 1 : 0;
    config.mDecoderTypeH264 =
        mDWContext.mPlayContext.isHardwareAvc() && DecoderConfig.hardwareDecodeEnabled
            ? 1 : 0;
    // Example: with mEmbed false the player receives the literal string "null", not a null
    // reference.
    config.mEmbedName = mDWContext.mPlayContext.mEmbed ? "embedvideo" : "null";
    config.mPlayToken = mDWContext.getPlayToken();
    // Combines the two levels into one string, for example level 3 and runtime level 2 give
    // "3/runtimeLevel:2".
    config.mDeviceLevel = mDWContext.mPlayContext.getDevicePerformanceLevel() + "/runtimeLevel:"
        + mDWContext.mPlayContext.mRuntimeLevel;

    if (mDWContext.mConfigAdapter != null && mDWContext.mConfigAdapter.videoLengthEnable() && (mDWContext.mPlayContext.getVideoLength() > 0 && mDWContext.mPlayContext.getVideoLength() < 250*1024*1024)) {
      config.mVideoLength = mDWContext.mPlayContext.getVideoLength();
    }

    config.mNetSpeed = mDWContext.mPlayContext.getNetSpeed();

    config.mbEnableDeviceMeasure = mDWContext.mPlayContext.isVideoDeviceMeaseureEnable();

    config.mHighPerformance = mDWContext.mPlayContext.mHighPerformancePlayer;

    // Joins the rate-adapt priority with the codec, for example priority "p1" on an H.265 source
    // gives "p1#h265".
    config.mExpectedVideoInfo = mDWContext.mPlayContext.getRateAdaptePriority() + "#" + (mDWContext.mPlayContext.isH265() ? "h265":"h264");

    config.mPlayExpUtParams = mDWContext.getPlayExpUTParams();

    config.mPrepareToFirstFrame = mDWContext.getPrepareToFirstFrame();

    config.mSatrtPos = mDWContext.mStartPos;

    config.mCustomParams = mDWContext.getCustomParams();

    config.mForceMuteMode = mDWContext.mPlayContext.getForceMuteMode();

    config.mConnectTimeout = mDWContext.mConnectTimeout;
    config.mReadTimeout = mDWContext.mReadTimeout;
    config.mRetryTime = mDWContext.mRetryTime;

    AdapterForTLog.loge("AVSDK", "TextureVideoView initPlayer " + this + ", + initPlayer, " + mDWContext.getVideoId() + ", " + mDWContext.mFrom + ", " + mDWContext.getPlayToken() + ", " + config.mPrepareToFirstFrame);

    Map<String, String> utParams = mDWContext.getUTParams();

    if (utParams != null) {
      String product_type = utParams.get("product_type");

      if (!TextUtils.isEmpty(product_type)) {

        config.mVideoChannel = product_type;
      }
    }

    if (getVideoPath().startsWith("content://")) {
      mDWContext.mPlayContext.setPlayerType(2);
    }

    if (mDWContext != null
        && (mDWContext.mPlayContext.getPlayerType() == 3
            || mDWContext.mPlayContext.getPlayerType() == 1)) {
      try {
        if (mDWContext != null) {
          config.mNeedCommitUserToFirstFrame = mDWContext.getNeedCommitUserToFirstFrame();
        }

        if (mDWContext != null && mDWContext.mConfigAdapter != null) {
          player = new TaobaoMediaPlayer(mContext, mDWContext.mConfigAdapter);
        } else {
          player = new TaobaoMediaPlayer(mContext);
        }
      } catch (Throwable e) {
        StringBuilder msgStringBuilder = new StringBuilder();
        msgStringBuilder.append("initPlayer##TaobaoMediaPlayer load error:");

        NtfStatusUpdateMapper.logError(e, msgStringBuilder, "AVDSK");

        // Called with null, so nothing is released here; the failed constructor left no player to
        // free.
        releaseForInit(null);

        player = degradeMediaPlayer(config);
      }
    } else {
      player = degradeMediaPlayer(config);
    }

    // prepareAysnc casts to MonitorMediaPlayer and calls into the player, so any failure there
    // lands in this catch, which releases the player and, for a TaobaoMediaPlayer, prepares a
    // fallback instead.
    try {
      prepareAysnc(player, config);
    } catch (Throwable throwable) {
      if (mDWContext != null) {
        StringBuilder msgStringBuilder = new StringBuilder();
        msgStringBuilder.append("initPlayer## ");
        msgStringBuilder.append(" prepare player error");
        msgStringBuilder.append(throwable.getMessage());

        DWLogUtils.e(mDWContext.mTlogAdapter, msgStringBuilder.toString());
      }

      if (player != null) {
        releaseForInit(player);

        try {
          if (player instanceof TaobaoMediaPlayer) {
            player = degradeMediaPlayer(config);

            prepareAysnc(player, config);
          }

          // Runs after the fallback attempt whether that attempt succeeded or not, so listeners
          // hear of an init error in both cases.
          notifyVideoErrorForInit();
        } catch (Throwable throwable_two) {
          DWLogUtils.e(mDWContext.mTlogAdapter,
              "initPlayer##backup mediaplayer it error:");

          notifyVideoErrorForInit();
        }
      }
    }

    return player;
  }

  /**
   * Binds this view to every player callback it handles and keeps the screen on during playback;
   * any exception from the player is swallowed so a reused player in an odd state cannot abort a
   * start.
   */
  private void setMediaplayerListener(AbstractMediaPlayer player) {
    try {
      player.registerOnPreparedListener(this);
      player.setOnVideoSizeChangedListener(this);
      player.registerOnPreCompletionListener(this);
      player.registerOnCompletionListener(this);
      player.registerOnErrorListener(this);
      player.setOnBufferingUpdateListener(this);
      player.registerOnInfoListener(this);
      player.registerOnLoopCompletionListener(this);

      player.setScreenOnWhilePlaying(true);
    } catch (Throwable throwable) {
    }
  }

  /**
   * Removes this view from every callback list, clearing the two setter-based listeners with null
   * as well; failures are only logged.
   */
  private void unregisterMediaplayerListener(AbstractMediaPlayer player) {
    try {
      player.setOnVideoSizeChangedListener(null);
      player.setOnBufferingUpdateListener(null);

      player.unregisterOnPreparedListener(this);
      player.unregisterOnVideoSizeChangedListener(this);
      player.unregisterOnCompletionListener(this);
      player.unregisterOnPreCompletionListener(this);
      player.unregisterOnErrorListener(this);
      player.unregisterOnBufferingUpdateListener(this);
      player.unregisterOnInfoListener(this);
      player.unregisterOnLoopCompletionListener(this);
    } catch (Throwable throwable) {
      if (mDWContext != null) {
        StringBuilder msgStringBuilder = new StringBuilder();
        msgStringBuilder.append("unregisterMediaplayerListener##");
        msgStringBuilder.append("error:");
        msgStringBuilder.append(throwable.getMessage());

        DWLogUtils.e(mDWContext.mTlogAdapter, msgStringBuilder.toString());
      }
    }
  }

  /**
   * Configures a created player and begins asynchronous preparation; onPrepared continues the
   * flow. The player must be a MonitorMediaPlayer or the first cast throws to the caller.
   */
  private void prepareAysnc(AbstractMediaPlayer player,
      TaoLiveVideoViewConfig config) throws Throwable {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + "prepareAysnc");

    ((MonitorMediaPlayer) player).setTlogAdapter(mDWContext.mTlogAdapter);
    ((MonitorMediaPlayer) player).setConfig(config);
    ((MonitorMediaPlayer) player).setExtInfo(mExtInfo);
    ((MonitorMediaPlayer) player).setFirstRenderAdapter(this);
    ((MonitorMediaPlayer) player).setInnerStartFuncListener(this);
    ((MonitorMediaPlayer) player).setABtestAdapter(MediaAdapteManager.mABTestAdapter);
    ((MonitorMediaPlayer) player).setNetworkUtilsAdapter(mDWContext.mNetworkUtilsAdapter);
    ((MonitorMediaPlayer) player).setH265AuthenStrategy(mDWContext.mPlayContext.mH265AuthenStrategy);
    ((MonitorMediaPlayer) player).setH264AuthenStrategy(mDWContext.mPlayContext.mH264AuthenStrategy);
    ((MonitorMediaPlayer) player).setAudioGainCoef(mDWContext.mPlayContext.getAudioGainCoef());
    ((MonitorMediaPlayer) player).setAudioGainEnable(mDWContext.mPlayContext.getAudioGainEnable());

    player.registerOnPreparedListener(this);
    player.setOnVideoSizeChangedListener(this);
    player.registerOnPreCompletionListener(this);
    player.registerOnCompletionListener(this);
    player.registerOnErrorListener(this);
    player.setOnBufferingUpdateListener(this);
    player.registerOnInfoListener(this);
    player.registerOnLoopCompletionListener(this);

    if (player instanceof NativeMediaPlayer) {
      ((NativeMediaPlayer) player).setAudioStreamType(AudioManager.STREAM_MUSIC);
    } else if (player instanceof TaobaoMediaPlayer) {
      // The buffer cap applies only when the context value is above 0 and below 15*1024*1024; it
      // is passed divided by 1024, for example 4,194,304 becomes 4096, which the message below
      // labels in KB.
      if (mDWContext.mPlayContext.getAvdataBufferedMaxMBytes() > 0 && 15 * 1024 * 1024
          > mDWContext.mPlayContext.getAvdataBufferedMaxMBytes()) {
        ((TaobaoMediaPlayer) player).setProperty64(
            40001,
            mDWContext.mPlayContext.getAvdataBufferedMaxMBytes() / 1024);

        config.mVideoPlayBufferMsg =
            "initMaxBuffer:" + mDWContext.mPlayContext.getAvdataBufferedMaxMBytes() + "/maxLevel:"
                + mDWContext.mPlayContext.getMaxLevel() + "/currentLevel:"
                + mDWContext.mPlayContext.getCurrentLevel();
        config.mPlayControlBufferMsg = String.format("%d KB",
            mDWContext.mPlayContext.getAvdataBufferedMaxMBytes() / 1024);
      }

      // Property 11007 is set to 0 when the target state is not the one startVideo sets and no
      // prepare-to-first-frame was asked for; the recycle check below runs afterwards, so for a
      // recycled recycler with the fix on the value ends as 1.
      if (mTargetState != 1 && !mDWContext.getPrepareToFirstFrame()) {
        ((TaobaoMediaPlayer) player).setProperty64(11007, 0);
      }

      if (mEnableFixRecycleInit && mMediaPlayerRecycler != null && mMediaPlayerRecycler.recycled) {
        ((TaobaoMediaPlayer) player).setProperty64(11007, 1);
      }

      // Property 50001 is set only for a muted high-performance player in background mode, when
      // the audioDisable config is on and the sub-business is not in the configured exclusion
      // list.
      if (mDWContext.mPlayContext.mHighPerformancePlayer && mDWContext.isMute()
          && mDWContext.mPlayContext.mBackgroundMode) {
        if (MediaAdapteManager.mConfigAdapter != null && MarqueeAdapter2.parseBoolean(
            MediaAdapteManager.mConfigAdapter.getConfig("DWInteractive",
                "audioDisable", "true"))) {
          String sceneList = MediaAdapteManager.mConfigAdapter.getConfig("DWInteractive",
              "audioDisableRemoveSubBusiness",
              "[\"guangguang\", \"guangguang_follow\"]");
          if (!MarqueeAdapter2.isInSubBusinessList(mDWContext.mFrom, sceneList)) {
            ((TaobaoMediaPlayer) player).setProperty64(50001, 1);
          }
        }
      }

      if (mDWContext.mPlayContext.getAudioGainEnable()) {
        ((TaobaoMediaPlayer) player).setProperty64(22901, 1);

        float audioGainCoef = mDWContext.mPlayContext.getAudioGainCoef();
        // The coefficient is applied only inside the open range 0 to 2 and when it differs from
        // 1.0; for example 1.5 is sent, while 1.0, 0 and 2.0 are skipped.
        if (audioGainCoef > 0 && audioGainCoef < 2.0
            && Math.abs(audioGainCoef - 1.0) > 0.0000000001) {
          ((TaobaoMediaPlayer) player).
              setPropertyFloat(12002,
              audioGainCoef);
        }
      } else {
        ((TaobaoMediaPlayer) player).setProperty64(22901, 0);
      }

      Map<String, String> httpHeaderMap = mDWContext.mPlayContext.mHttpHeader;
      if (httpHeaderMap != null) {
        ((TaobaoMediaPlayer) player).setRequestHeader(httpHeaderMap);
      }
    }

    // A context volume other than -1 overrides the recycler's stored volume, so a reused recycler
    // follows the context when it specifies one.
    if (mDWContext.getVolume() != -1f) {
      mMediaPlayerRecycler.volume = mDWContext.getVolume();
    }

    // Zero mutes both channels; any other stored value plays at VOLUME_MULTIPLIER rather than at
    // the stored level.
    if (mMediaPlayerRecycler.volume == 0) {
      player.setVolume(0, 0);
    } else {
      player.setVolume(VOLUME_MULTIPLIER, VOLUME_MULTIPLIER);
    }

    player.setDataSource(getVideoPath());
    // Without a surface yet, the player prepares headless and onSurfaceTextureAvailable or a start
    // path attaches the surface later.
    if (getSurface() != null) {
      player.setSurface(getSurface());
    }
    player.setScreenOnWhilePlaying(true);

    // For a rebuilt player the first-render clock restarts here, so render time covers the rebuild
    // rather than the original start.
    if (mMediaPlayerRecycler.recycled) {
      mStartTime = System.currentTimeMillis();
    }

    player.prepareAsync();
  }

  /**
   * Releases a player that failed during init and ignores errors from release; a null player is a
   * no-op.
   */
  private void releaseForInit(AbstractMediaPlayer player) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + " releaseForInit");
    if (player != null) {
      try {
        player.release();
      } catch (Throwable throwable) {
      }
    }
  }

  /**
   * Reports what 1, extra 0 with no player and swallows anything the listeners throw, so init
   * failures never propagate out of initPlayer.
   */
  private void notifyVideoErrorForInit() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + " notifyVideoErrorForInit");
    try {
      notifyVideoError(null, 1, 0);
    } catch (Throwable throwable) {
    }
  }

  /**
   * Sets the recycler's paused flag and turns a pending action of 2 into 1, so a recycler rebuilt
   * after this call both seeks and starts instead of only seeking.
   */
  public void restorePauseState() {
    mMediaPlayerRecycler.paused = true;
    mMediaPlayerRecycler.pendingAction = mMediaPlayerRecycler.pendingAction == 2 ?
        1 : mMediaPlayerRecycler.pendingAction;
  }

  /**
   * Copies the player's video size into the measure helper and requests layout only when both
   * dimensions are positive; a sample aspect ratio is applied only when both its parts are
   * positive.
   */
  private void requestVideoLayout(IMediaPlayer mediaPlayer) {
    mVideoWidth = mediaPlayer.getVideoWidth();
    mVideoHeight = mediaPlayer.getVideoHeight();

    if (mVideoWidth > 0 && mVideoHeight > 0) {
      mMeasureHelper.setVideoSize(mVideoWidth, mVideoHeight);

      int sarNum = mediaPlayer.getVideoSarNum();
      int sarDen = mediaPlayer.getVideoSarDen();
      if (sarNum > 0 && sarDen > 0) {
        mMeasureHelper.setVideoSampleAspectRatio(sarNum, sarDen);
      }

      mTextureView.requestLayout();
    }
  }

  /**
   * Stops then releases, swallowing any exception; release calls this from the UI thread or from a
   * worker thread.
   */
  private void releasePlayer(AbstractMediaPlayer player) {
    if (player != null) {
      try {
        player.stop();
        player.release();
      } catch (Throwable e) {
      }
    }
  }

  @Override
  public boolean onInfo(IMediaPlayer mp, long what, long extra, long ext, Object object) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", " + mp + " onInfo >>> what: " + what + ", extra :" + extra + ", ext: " + ext + ", object: " + object);

    if (3 == what) {
      {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // RENDER_END_TIME uses the player's extra value when positive, else the current time, but
        // stays 0 whenever mStartTime is 0. Example: start 1000 and extra 1450 give end 1450;
        // start 0 gives end 0.
        params.put("RENDER_START_TIME", mStartTime);

        long renderTime = 0;
        if (mStartTime != 0) {
          renderTime = extra > 0 ? extra : System.currentTimeMillis();
        }

        mNotifyedVideoFirstRender = true;

        params.put("RENDER_END_TIME", renderTime);

        // Entries from a HashMap supplied by the player are merged in and can overwrite the two
        // timing keys.
        if (object != null && object instanceof HashMap) {
          params.putAll((Map<String, Object>) object);
        }

        notifyVideoInfo(mp, what, extra, ext, params);

        // Returns here so event 3 is forwarded once with the timing map instead of the raw object.
        return true;
      }
    } else if (711 == what) {
      if (AppContextHolder.isLogEnabled()) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("-->");
        stringBuilder.append("commitMediaPlayerRender open file time:");
        stringBuilder.append(extra);
        stringBuilder.append(" file_find_stream_info_time:");
        stringBuilder.append(ext);
        DWLogUtils.d(mDWContext.mTlogAdapter, stringBuilder.toString());
      }
    } else if (10004 == what
        && (getVideoState() == 1
        || getVideoState() == 8
        || getVideoState() == 5)) {

      if (MediaAdapteManager.mConfigAdapter != null && MediaAdapteManager.mConfigAdapter != null
          && MarqueeAdapter2.parseBoolean(MediaAdapteManager.mConfigAdapter.getConfig("DWInteractive",
          "degradeMcodecDecodeError", "true"))) {
        // The flag is static, so from now on initPlayer requests software decoding for every new
        // player in the process; this player is not changed.
        DecoderConfig.hardwareDecodeEnabled = false;
      }
    } else if (10001 == what) {
      // The player reports the rotation in degrees through extra; both the measure helper and the
      // view use it so layout and drawing agree.
      mVideoRotationDegree = (int) extra;

      mMeasureHelper.setVideoRotation(mVideoRotationDegree);

      mTextureView.setRotation(mVideoRotationDegree);

      if (mTextureView != null) {
        mTextureView.setRotation(mVideoRotationDegree);
      }
    }

    notifyVideoInfo(mp, what, extra, ext, object);

    return true;
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    if (mDWContext != null) {
      DWLogUtils.d(mDWContext.mTlogAdapter,
          "onSurfaceTextureAvailable##PlayState=" + mMediaPlayerRecycler.state);
    }

    if (mMediaPlayerRecycler.state == 7 || mDestoryed) {
      return;
    }

    mSurfaceWidth = width;
    mSurfaceHeight = height;

    // Below the threshold every available texture gets a new Surface, because
    // onSurfaceTextureDestroyed releases the old one on those SDKs.
    if (Build.VERSION.SDK_INT < SDK_INT_FOR_OPTIMIZE) {
      mSurface = new Surface(surfaceTexture);
    }

    // reattach the kept SurfaceTexture so the last frame survives the view being re-added
    if (mSurfaceTexture != null && Build.VERSION.SDK_INT >= SDK_INT_FOR_OPTIMIZE) {
      try {
        mTextureView.setSurfaceTexture(mSurfaceTexture);
      } catch (Exception e) {
        if (mDWContext != null) {
          DWLogUtils.e(mDWContext.mTlogAdapter, " setSurfaceTexture" + DWLogUtils.getStackTrace(e));
        }
      }
    }

    // On newer SDKs mSurface is created once, from the first texture, and reused afterwards
    // together with the kept texture.
    if (mSurface == null) {
      mSurface = new Surface(surfaceTexture);
      mSurfaceTexture = surfaceTexture;
    }

    if (!mVideoStarted && !mVideoPrepared) {
      return;
    }

    // A recycled recycler or one in state 6 waits for an explicit start or prepare call to
    // rebuild; attaching a surface alone does not restart it.
    if (mMediaPlayerRecycler.recycled || mMediaPlayerRecycler.state == 6) {
      return;
    }

    // Rebinds the surface when first-render optimisation is on, or when it is off but a reuse
    // token is present.
    if ((!mDWContext.isFirstRenderOptimize() && !TextUtils.isEmpty(mReuseToken))
        || mDWContext.isFirstRenderOptimize()) {
      if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
        mMediaPlayerRecycler.player.setSurface(getSurface());
      }
    }

    // Builds the player here when first-render optimisation is off and the recycler is fresh
    // (state 0) with a path, or when a reused recycler reached state 3; a view that owns its token
    // then moves to state 8 unless the player ended in state 3.
    if ((!mDWContext.isFirstRenderOptimize() && mMediaPlayerRecycler.state == 0
        && !TextUtils.isEmpty(mVideoPath))
        || (!TextUtils.isEmpty(mReuseToken) && mMediaPlayerRecycler.state == 3)) {
      initMediaPlayer();

      if (TextUtils.isEmpty(mReuseToken)) {
        if (mMediaPlayerRecycler.state != 3) {
          mMediaPlayerRecycler.state = 8;
        }
      }

      return;
    }

    // Only below the threshold does the existing player need the new Surface, since newer SDKs
    // keep using the same one.
    if (!mDWContext.isFirstRenderOptimize()) {
      if (mMediaPlayerRecycler.player != null && Build.VERSION.SDK_INT < SDK_INT_FOR_OPTIMIZE) {
        mMediaPlayerRecycler.player.setSurface(mSurface);
      }
    }
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    if (mDWContext != null) {
      DWLogUtils.d(mDWContext.mTlogAdapter,
          "onSurfaceTextureDestroyed##PlayState =" + mMediaPlayerRecycler.state);
    }

    if (mMediaPlayerRecycler.state == 5
        || mMediaPlayerRecycler.state == 4
        || mMediaPlayerRecycler.state == 2
        || mMediaPlayerRecycler.state == 1) {
      if (Build.VERSION.SDK_INT < SDK_INT_FOR_OPTIMIZE) {
        if (mSurface != null) {
          mSurface.release();
        }

        mSurface = null;

        mMediaPlayerRecycler.player.setSurface(null);
      }
    }

    mMediaPlayerRecycler.seekPosition = getCurrentPosition();

    // returning false keeps the SurfaceTexture alive for reuse on newer SDKs
    return Build.VERSION.SDK_INT >= SDK_INT_FOR_OPTIMIZE ? false : true;
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    if (mDWContext != null) {
      DWLogUtils.d(mDWContext.mTlogAdapter,
          "onSurfaceTextureAvailable##" + "Video width:" + width + "\uff0cheight:" + height);
    }

    mSurfaceWidth = width;
    mSurfaceHeight = height;

    if (mMediaPlayerRecycler.player != null) {
      mMediaPlayerRecycler.player.setSurfaceSize(width, height);
    }

    if (mIDWVideoLayerListeners != null) {
      for (int i = 0, size = mIDWVideoLayerListeners.size(); i < size; i++) {
        mIDWVideoLayerListeners.get(i).onVideoLayerSizeChanged(mSurfaceWidth, mSurfaceHeight);
      }
    }
  }

  /**
   * Forwards each frame update to the optional listener; nothing happens when none is set.
   */
  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    if (mSurfaceTextureListener != null) {
      mSurfaceTextureListener.updated(this);
    }
  }

  /**
   * True only for a MonitorMediaPlayer that reports hardware decoding; null or other players give
   * false.
   */
  private boolean isHardWare(AbstractMediaPlayer player) {
    return player != null && player instanceof MonitorMediaPlayer && ((MonitorMediaPlayer) player).isHardwareDecode();
  }

  /**
   * Called from each tick. It reports only while the texture is available and the recycler is in
   * state 1; non-normal videos report -1 for position, buffer and duration, and a negative
   * position skips the report.
   */
  private void updateProgress() {
    if (!isAvailable() || mMediaPlayerRecycler == null || mMediaPlayerRecycler.state != 1) {
      return;
    }

    if (mNormalVideo) {
      int position = getCurrentPosition();
      if (position < 0) {
        return;
      }

      int duration = getDuration();
      int bufferProgress = 0;
      // A duration of 0 or less reports a buffer value of 0 instead of querying it.
      if (duration > 0) {
        Math.ceil(position * 1.0f / duration * 1000.0f);
        bufferProgress = getVideoBufferPercent();
      }

      AppContextHolder.isLogEnabled();

      notifyVideoTimeChanged(position, bufferProgress, duration);
    } else {
      notifyVideoTimeChanged(-1, -1, -1);
    }
  }

  /**
   * The flag can only be set through an Activity window; for any other context this and
   * clearKeepScreenOn do nothing.
   */
  public void keepScreenOn() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", keepScreenOn");

    if (mContext != null) {
      if (mContext instanceof Activity) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
  }

  public void clearKeepScreenOn() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", clearKeepScreenOn");

    if (mContext != null) {
      if (mContext instanceof Activity) {
        ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      }
    }
  }

  @Override
  public void onPrepared(IMediaPlayer mp) {
    if (mDestoryed) {
      return;
    }

    if (mMediaPlayerRecycler == null || mMediaPlayerRecycler.player == null) {
      return;
    }

    if (mDWContext != null) {
      DWLogUtils.d(mDWContext.mTlogAdapter,
          "onPrepared##PlayState:" + mMediaPlayerRecycler.state);
    }

    try {
      // Audio focus is requested only for a non-zero volume and at most once per view; failures
      // are swallowed so preparation still proceeds.
      if (mMediaPlayerRecycler.volume != 0) {
        if (mAudioManager != null && !mRequestAudioFocus) {
          mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);

          mRequestAudioFocus = true;
        }
      }
    } catch (Throwable throwable) {
    }

    // resumeMediaPlayerAfterRecycle has already seeked, and for pendingAction 1 also started, the
    // player; this block only updates the recycler state and notifications to match.
    if (resumeMediaPlayerAfterRecycle()) {
      if (mMediaPlayerRecycler.recycled) {
        if (mMediaPlayerRecycler.pendingAction == 2) {
          mMediaPlayerRecycler.state = 2;
        } else if (mMediaPlayerRecycler.pendingAction == 4) {
          mMediaPlayerRecycler.state = 4;
        } else if (mMediaPlayerRecycler.pendingAction == 1) {
          sendUpdateProgressMsg();

          if (mCompeleteBfRelease) {
            notifyVideoStart(mNormalVideo);
          } else {
            notifyVideoPlay();
          }
        } else if (mMediaPlayerRecycler.pendingAction == 5) {
          notifyVideoPrepared(mp);
        }

        // Clearing these three makes the next prepare take the normal path rather than the recycle
        // replay.
        mMediaPlayerRecycler.recycled = false;

        setStatebfRelease(-1);

        mCompeleteBfRelease = false;

        return;
      }
    }

    // An automatic pause, such as from the activity pausing, suppresses the prepared notification.
    if (!mVideoAutoPaused) {
      notifyVideoPrepared(mp);
    }

    if (mTargetState == 1 && mMediaPlayerRecycler.player != null
        && mActivityAvailable) {
      keepScreenOn();
      mMediaPlayerRecycler.player.start();

      notifyVideoStart(mNormalVideo);

      sendUpdateProgressMsg();
    } else if (mTargetState != 1 || !mActivityAvailable){
      // not meant to play now: keep the prepared player paused
      IMediaPlayer player = mMediaPlayerRecycler.player;
      if(player != null){
        player.pause();
      }
    }

    // Seeks after start or pause, so a position saved when the surface was destroyed is restored;
    // 0 or negative positions are skipped.
    int seekToPosition = mMediaPlayerRecycler.seekPosition;
    if (seekToPosition > 0) {
      IMediaPlayer player = mMediaPlayerRecycler.player;
      if (player != null) {
        player.seekTo(seekToPosition);
      }
    }
  }

  @Override
  public void onCompletion(IMediaPlayer mp) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", " + mp + "onCompletion videoURL: " + mVideoPath);

    if (mDestoryed) {
      return;
    }

    if (mMediaPlayerRecycler == null || mMediaPlayerRecycler.player == null) {
      return;
    }

    if (mMediaPlayerRecycler.state == 1
        || mMediaPlayerRecycler.state == 4) {
    } else {
      return;
    }

    clearKeepScreenOn();

    AppInitializer.getInstance().flushPool();

    // Position and max both come from the duration, so the final tick shows the end; for example a
    // 15000 duration reports position 15000 and max 15000.
    long position = getDuration();
    if (position >= 0) {
      long max = getDuration();
      long progress = max > 0 ? getVideoBufferPercent() : 0;

      notifyVideoTimeChanged((int) position, (int) progress, (int) max);
    }

    notifyVideoComplete();

    removeUpdateProgressMsg();
  }

  @Override
  public boolean onError(IMediaPlayer mp, int what, int extra) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", " + mp + " onInfo >>> what: " + what + ", extra :" + extra + " videoURL: " + mVideoPath);

    clearKeepScreenOn();

    mStartForFirstRender = false;

    if (mDestoryed) {
      return true;
    }

    if (mMediaPlayerRecycler == null || mMediaPlayerRecycler.player == null) {
      return true;
    }

    if (mMediaPlayerRecycler.recycled) {
      mMediaPlayerRecycler.recycled = false;
    }

    AppInitializer.getInstance().flushPool();

    notifyVideoError(mp, what, extra);

    return true;
  }

  @Override
  public void startVideo() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + startVideo ");

    if (mDWContext != null) {
      StringBuilder msgStringBuilder = new StringBuilder("startVideo##");
      msgStringBuilder.append("PlayState:");
      msgStringBuilder.append(mMediaPlayerRecycler.state);
      msgStringBuilder.append(" VideoUrl:");
      msgStringBuilder.append(mVideoPath);

      DWLogUtils.d(mDWContext.mTlogAdapter, msgStringBuilder.toString());
    }

    mVideoStarted = true;
    mTargetState = 1;

    restorePauseState();

    // A recycled recycler is rebuilt and pendingAction set to 1 after the rebuild call, so
    // onPrepared seeks to the saved position and starts the new player.
    if (mMediaPlayerRecycler.recycled) {
      mStartForFirstRender = false;

      if (mMediaPlayerRecycler.pendingAction == 4) {
        mCompeleteBfRelease = true;
      }

      initMediaPlayerAfterRecycle();

      mMediaPlayerRecycler.pendingAction = 1;

      return;
    } else {
      // A fresh start discards any position saved by a destroyed surface, so onPrepared does not
      // seek.
      mMediaPlayerRecycler.seekPosition = 0;
    }

    if (!mStartForFirstRender) {
      mStartForFirstRender = true;

      mStartTime = System.currentTimeMillis();
    }

    if (isInErrorState(mMediaPlayerRecycler.state)) {
      // Equivalent to: first-render optimisation is on, or a Surface already exists.
      if (mDWContext.isFirstRenderOptimize() || (!mDWContext.isFirstRenderOptimize() && mSurface != null)) {

        if (!TextUtils.isEmpty(mVideoPath)) {
          initMediaPlayer();

          if (TextUtils.isEmpty(mReuseToken)) {
            if (mMediaPlayerRecycler.state != 3) {
              // The recycler moves to state 8 and loses its recycled flag only when this view owns
              // the token and the init did not leave state 3.
              mMediaPlayerRecycler.state = 8;

              mMediaPlayerRecycler.recycled = false;
            }
          }

          return;
        }
      }
    }

    if (mMediaPlayerRecycler != null
        && mMediaPlayerRecycler.player != null
        && mMediaPlayerRecycler.state == 5
        && !TextUtils.isEmpty(mVideoPath)
        && mActivityAvailable) {
      keepScreenOn();

      mMediaPlayerRecycler.player.start();

      notifyVideoStart(mNormalVideo);

      sendUpdateProgressMsg();
    } else if (mMediaPlayerRecycler != null
        && mMediaPlayerRecycler.player != null
        && !TextUtils.isEmpty(mReuseToken)
        && (mMediaPlayerRecycler.state == 2 || mMediaPlayerRecycler.state == 1
        || mMediaPlayerRecycler.state == 4)) {
      playVideo();
    } else if (mMediaPlayerRecycler != null
        && mMediaPlayerRecycler.player != null
        && !TextUtils.isEmpty(mReuseToken)
        && mMediaPlayerRecycler.state == 8){
      setMediaplayerListener(mMediaPlayerRecycler.player);
    }
  }

  @Override
  public void prepareToFirstFrame() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", prepareToFirstFrame ");

    mVideoPrepared = true;
    mTargetState = 8;

    restorePauseState();

    mMediaPlayerRecycler.seekPosition = 0;

    if (mMediaPlayerRecycler.recycled) {
      mMediaPlayerRecycler.pendingAction = 5;

      initMediaPlayerAfterRecycle();

      mStartForFirstRender = false;

      return;
    }

    // With the fix on, the context flag is set even when the player already exists, so later
    // configs built by initPlayer see it; with the fix off it is set only when a rebuild happens.
    if (mFixPrepareToFirstFrameState) {
      mDWContext.setPrepareToFirstFrame(true);
    }

    if (isInErrorState(mMediaPlayerRecycler.state)) {
      if (!TextUtils.isEmpty(mVideoPath)) {

        if (!mFixPrepareToFirstFrameState) {
          mDWContext.setPrepareToFirstFrame(true);
        }

        initMediaPlayer();

        if (TextUtils.isEmpty(mReuseToken)) {
          mMediaPlayerRecycler.state = 8;

          mMediaPlayerRecycler.recycled = false;
        }
      }
    }
  }

  @Override
  public void asyncPrepare() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", asyncPrepare ");
    if (AppContextHolder.isLogEnabled()) {
      if (mDWContext != null) {
        StringBuilder msgStringBuilder = new StringBuilder("asyncPrepareVideo##");
        msgStringBuilder.append("PlayState:");
        msgStringBuilder.append(mMediaPlayerRecycler.state);

        DWLogUtils.d(mDWContext.mTlogAdapter, msgStringBuilder.toString());
      }
    }

    mVideoPrepared = true;
    mTargetState = 8;

    restorePauseState();

    mMediaPlayerRecycler.seekPosition = 0;

    if (mMediaPlayerRecycler.recycled) {
      mMediaPlayerRecycler.pendingAction = 5;

      initMediaPlayerAfterRecycle();

      mStartForFirstRender = false;

      return;
    }

    if (isInErrorState(mMediaPlayerRecycler.state)
        && mSurface != null
        && !TextUtils.isEmpty(mVideoPath)) {

      initMediaPlayer();

      if (TextUtils.isEmpty(mReuseToken)) {
        mMediaPlayerRecycler.state = 8;

        mMediaPlayerRecycler.recycled = false;
      }
    }
  }

  @Override
  public void seekTo(int position) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", seekTo " + position);

    if (position < 0) {
      return;
    }

    removeUpdateProgressMsg();

    seekToWithoutNotify(position, false);

    if ((mMediaPlayerRecycler.state == 5
        || mMediaPlayerRecycler.state == 2
        || mMediaPlayerRecycler.state == 4
        || mMediaPlayerRecycler.state == 1) && !mDestoryed) {
      notifyVideoSeekTo(position);
    }
  }

  @Override
  public void seekToWithoutNotify(int position, boolean instant) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", seekToWithoutNotify " + position + " " + instant);

    if (mMediaPlayerRecycler.state == 5
        || mMediaPlayerRecycler.state == 2
        || mMediaPlayerRecycler.state == 4
        || mMediaPlayerRecycler.state == 1) {

      // Clamps past the end; for example seeking to 90000 with a duration of 60000 seeks to 60000.
      position = position > getDuration() ? getDuration() : position;

      if (instant) {
        mMediaPlayerRecycler.player.instantSeekTo(position);
      } else {
        mMediaPlayerRecycler.player.seekTo(position);
      }

      // Replaces the player's seek listener on every call; on completion it restarts the tick loop
      // that seekTo stopped.
      mMediaPlayerRecycler.player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompletionListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
          sendUpdateProgressMsg();
        }
      });
    }
  }

  @Override
  public void instantSeekTo(int position) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", instantSeekTo " + position);

    if (position < 0) {
      return;
    }

    removeUpdateProgressMsg();

    if (mMediaPlayerRecycler.state == 5
        || mMediaPlayerRecycler.state == 2
        || mMediaPlayerRecycler.state == 4
        || mMediaPlayerRecycler.state == 1) {

      position = position > getDuration() ? getDuration() : position;
      mMediaPlayerRecycler.player.instantSeekTo(position);
    }
  }

  @Override
  public int getCurrentPosition() {
    if (mMediaPlayerRecycler == null
        || (mMediaPlayerRecycler.state == 7
        || mMediaPlayerRecycler.state == 8
        || mMediaPlayerRecycler.state == 6
        || mMediaPlayerRecycler.state == 3)) {
      return mCurrentPosition;
    } else {
      mCurrentPosition = (int) (mMediaPlayerRecycler.player == null ? mCurrentPosition : mMediaPlayerRecycler.player.getCurrentPosition());

      return mCurrentPosition;
    }
  }

  @Override
  public int getDuration() {
    if (mMediaPlayerRecycler.state == 5
        || mMediaPlayerRecycler.state == 1
        || mMediaPlayerRecycler.state == 4
        || mMediaPlayerRecycler.state == 2) {

      if (mMediaPlayerRecycler.player != null) {
        mDuration = mDuration > 0 ? mDuration : (int) mMediaPlayerRecycler.player.getDuration();
      }
    }

    return mDuration;
  }

  @Override
  public boolean isPlaying() {
    return mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null
        && mMediaPlayerRecycler.player.isPlaying();
  }

  @Override
  public boolean isAvailable() {
    return mTextureView.isAvailable();
  }

  @Override
  public void release(boolean cleartargetstate) {
    mVideoRotationDegree = 0;
    mDWContext.setPrepareToFirstFrame(false);

    try {
      if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
        AbstractMediaPlayer player = mMediaPlayerRecycler.player;

        player.resetListeners();

        // A TaobaoMediaPlayer is stopped and released on this thread only in recycler state 3;
        // otherwise the work moves to a new thread so stop and release do not block the caller.
        // Other players are reset and released synchronously.
        if (mMediaPlayerRecycler.player instanceof TaobaoMediaPlayer) {
          if (mMediaPlayerRecycler.state == 3) {
            AdapterForTLog.loge(
                "AVSDK", "TextureVideoView: releasePlayer  in ui. " + player);
            releasePlayer(player);
          } else {
            new Thread("ReleasePlayerInDWTextureView") {
              @Override
              public void run() {
                AdapterForTLog.loge("AVSDK", "TextureVideoView: releasePlayer  in sub thread. " + player);
                releasePlayer(player);
              }
            }.start();
          }
        } else {
          player.reset();
          mMediaPlayerRecycler.player.release();
        }

        // The reference is dropped immediately, even while a worker thread is still releasing the
        // old player, so later calls build a new one.
        mMediaPlayerRecycler.player = null;

        if (mDestoryed) {
          mMediaPlayerRecycler.state = 7;
        } else {
          mMediaPlayerRecycler.state = 6;

          notifyVideoRecycled();
        }
      }
    } catch (Throwable throwable) {
    }
  }

  @Override
  public void videoPlayError() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + videoPlayError ");

    mStartForFirstRender = false;

    notifyVideoErrorForInit();
  }

  @Override
  public void closeVideo() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", closeVideo");
    this.close();
    notifyVideoClose();
  }

  @Override
  public void close() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + "close");
    clearKeepScreenOn();
    AppInitializer.getInstance().releaseRecycler(mMediaPlayerRecycler.token, this);
    mMediaPlayerRecycler.state = 6;
    mMediaPlayerRecycler.seekPosition = 0;
  }

  @Override
  public void destroy() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + destroy");

    clearKeepScreenOn();

    if (mHandler != null) {
      mHandler.removeCallbacksAndMessages(null);
      mHandler = null;
    }

    try {
      if (mAudioManager != null && mRequestAudioFocus) {
        mAudioManager.abandonAudioFocus(null);
        mAudioManager = null;
      }
    } catch (Throwable throwable) {
    }

    if (mIDWVideoLayerListeners != null) {
      mIDWVideoLayerListeners.clear();
    }

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
      unregisterMediaplayerListener(mMediaPlayerRecycler.player);
    }

    // Under a reuse token a player in state 1 is paused before the recycler is released, so the
    // shared player is left paused rather than running once this view lets go of it.
    if (!TextUtils.isEmpty(mReuseToken)) {
      if (1 == mMediaPlayerRecycler.state) {
        pauseVideo(true);
      }
    }

    mDestoryed = true;

    AppInitializer.getInstance().releaseRecycler(mMediaPlayerRecycler.token, this);

    if (AppContextHolder.application != null) {
      AppContextHolder.application.unregisterActivityLifecycleCallbacks(this);
    }

    try {
      if (mSurface != null) {
        mSurface.release();
        mSurface = null;
      }
    } catch (Throwable throwable) {
    }
  }

  /**
   * Rebuilds or reattaches the player after the pool recycled it. State 8 is kept, any other state
   * resets to 0, and reuseRecycler may return a different recycler object, so the field is
   * reassigned. A new player ends in state 8; an existing one only gets listeners back.
   */
  public void initMediaPlayerAfterRecycle() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", initMediaPlayerAfterRecycle");

    if (mMediaPlayerRecycler.state != 8) {
      mMediaPlayerRecycler.state = 0;
    }

    mMediaPlayerRecycler = AppInitializer.getInstance().reuseRecycler(mMediaPlayerRecycler);

    if (mMediaPlayerRecycler.player == null) {
      mMediaPlayerRecycler.player = initPlayer();

      mMediaPlayerRecycler.state = 8;
    } else {
      setMediaplayerListener(mMediaPlayerRecycler.player);
    }

    // Surface and looping are applied in both branches because a pooled player may carry another
    // view's settings.
    mMediaPlayerRecycler.player.setSurface(getSurface());

    mMediaPlayerRecycler.player.setLooping(mLooping);
  }

  @Override
  public void playVideo() {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + playVideo ");

    restorePauseState();

    if (mMediaPlayerRecycler.recycled) {
      if (mMediaPlayerRecycler.pendingAction == 4) {
        mCompeleteBfRelease = true;
      }

      mMediaPlayerRecycler.pendingAction = 1;
      mStartTime = System.currentTimeMillis();
      initMediaPlayerAfterRecycle();

      return;
    }

    // The render clock restarts on each play until the first frame has been reported, then it
    // stays fixed.
    if (!mNotifyedVideoFirstRender) {
      mStartForFirstRender = true;
      mStartTime = System.currentTimeMillis();
    }

    try {

      if (mMediaPlayerRecycler.volume != 0) {
        if (mAudioManager != null) {
          mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);

          mRequestAudioFocus = true;
        }
      }
    } catch (Throwable throwable) {
    }

    try {
      if (mDWContext != null) {
        StringBuilder msgStringBuilder = new StringBuilder("");
        msgStringBuilder.append(" playVideo##");
        msgStringBuilder.append("PlayState:");
        msgStringBuilder.append(mMediaPlayerRecycler.state);

        DWLogUtils.d(mDWContext.mTlogAdapter, msgStringBuilder.toString());
      }

      if (mMediaPlayerRecycler != null
          && mMediaPlayerRecycler.player != null
          && mVideoStarted) {

        if ((mMediaPlayerRecycler.state == 2
            || mMediaPlayerRecycler.state == 5
            || mMediaPlayerRecycler.state == 4)
            && mActivityAvailable) {

          // Re-obtains the recycler by token so this view becomes the current owner of a possibly
          // shared player before starting it.
          mMediaPlayerRecycler = AppInitializer.getInstance().obtainRecycler(mMediaPlayerRecycler.token, this);

          keepScreenOn();

          mMediaPlayerRecycler.player.start();

          if (getSurface() != null) {
            mMediaPlayerRecycler.player.setSurface(getSurface());
          }

          if (!TextUtils.isEmpty(mReuseToken)) {
            requestVideoLayout(mMediaPlayerRecycler.player);
          }

          setMediaplayerListener(mMediaPlayerRecycler.player);

          // States 4 and 5 are reported as a start rather than a resume, as is the first play
          // under a reuse token when its flag is set; that flag is then cleared so later plays
          // report notifyVideoPlay.
          if (mMediaPlayerRecycler.state == 4
              || mMediaPlayerRecycler.state == 5
              || mNeedNotifyVideoStartWhenResuseToken) {

            mNeedNotifyVideoStartWhenResuseToken = false;

            notifyVideoStart(mNormalVideo);
          } else {
            notifyVideoPlay();
          }

          sendUpdateProgressMsg();
        }
      }
    } catch (Throwable e) {
      AdapterForTLog.loge(TAG, "playVideo >>> " + e.getMessage());
    }
  }

  @Override
  public void pauseVideo(boolean autoPaused) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + pauseVideo ");

    // Equivalent to paused && autoPaused: a manual pause clears the flag, an automatic pause keeps
    // it. Example: flag true with autoPaused false becomes false, so onActivityResumed will not
    // resume a user-paused video.
    mMediaPlayerRecycler.paused = mMediaPlayerRecycler.paused && !autoPaused ? autoPaused : mMediaPlayerRecycler.paused;

    mVideoAutoPaused = autoPaused;

    mTargetState = 2;

    if (mDWContext != null) {
      DWLogUtils.d(mDWContext.mTlogAdapter,
          "pauseVideo##PlayState:" + mMediaPlayerRecycler.state);
    }

    if (mMediaPlayerRecycler.player != null) {
      if (mMediaPlayerRecycler.state == 1) {
        clearKeepScreenOn();

        mMediaPlayerRecycler.player.pause();

        AppInitializer.getInstance().flushPool();

        notifyVideoPause(autoPaused);

        removeUpdateProgressMsg();
      }
    }
  }

  @Override
  public boolean isPausedFromExteranl() {
    if (!mDWContext.mPauseInBackground) {
      return false;
    }

    if (mMediaPlayerRecycler == null || mMediaPlayerRecycler.paused) {
      return false;
    }

    return mMediaPlayerRecycler.state == 2;
  }

  @Override
  public void setLooping(boolean looping) {
    mLooping = looping;

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
      mMediaPlayerRecycler.player.setLooping(looping);
    }
  }

  @Override
  public void setVolume(float volume) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + setVolume " + volume);

    if (mMediaPlayerRecycler.volume == volume) {
      return;
    }

    mMediaPlayerRecycler.volume = volume;

    if (volume != 0) {
      try {
        if (mAudioManager != null && mMediaPlayerRecycler.state != 0 && !mRequestAudioFocus) {
          mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
              AudioManager.AUDIOFOCUS_GAIN);

          mRequestAudioFocus = true;
        }
      } catch (Throwable throwable) {
        StringBuilder msgStringBuilder = new StringBuilder();
        msgStringBuilder.append("setVolume##");
        msgStringBuilder.append("RequestAudioFocus error");
        msgStringBuilder.append(throwable.getMessage());

        AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + msgStringBuilder.toString());
      }
    }

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
      if (mMediaPlayerRecycler.state != 7 && mMediaPlayerRecycler.state != 3) {
        try {
          mMediaPlayerRecycler.player.setVolume(volume, volume);
        } catch (Throwable throwable) {
          StringBuilder msgStringBuilder = new StringBuilder();
          msgStringBuilder.append("setVolume##");
          msgStringBuilder.append("RequestAudioFocus error");
          msgStringBuilder.append(throwable.getMessage());

          AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + msgStringBuilder.toString());
        }
      }
    }
  }

  @Override
  public void setSysVolume(float volume) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + setSysVolume " + volume);

    try {
      if (mAudioManager != null && mMediaPlayerRecycler != null
          && mMediaPlayerRecycler.state != 7 &&
          mMediaPlayerRecycler.state != 3) {

        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
            (int) volume,
            AudioManager.FLAG_PLAY_SOUND);
      }
    } catch (Throwable throwable) {
      StringBuilder msgStringBuilder = new StringBuilder();
      msgStringBuilder.append("setSysVolume##");
      msgStringBuilder.append("SetStreamVolume error");
      msgStringBuilder.append(throwable.getMessage());

      AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + msgStringBuilder.toString());
    }
  }

  @Override
  public void setPlayRate(float playRate) {

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
      AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + "setPlayRate " + playRate);
      mMediaPlayerRecycler.player.setPlayRate(playRate);
    }
  }

  @Override
  public void setFov(float x, float y, float z) {
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null && mMediaPlayerRecycler.player instanceof TaobaoMediaPlayer) {
      ((TaobaoMediaPlayer) mMediaPlayerRecycler.player).setFov(x, y, z);
    }
  }

  @Override
  public void setVideoPath(String path) {
    AdapterForTLog.loge("AVSDK", "TextureVideoView " + this + ", + setVideoPath " + path);

    if (TextUtils.isEmpty(path)) {
      return;
    }

    mVideoPath = path;

    if (mMediaPlayerRecycler != null && isInErrorState(mMediaPlayerRecycler.state) && !mDestoryed) {
      if ((mTargetState == 1 || mTargetState == 8)
          && !TextUtils.isEmpty(mVideoPath) && !mMediaPlayerRecycler.recycled) {

        if (mTargetState == 1) {
          startVideo();
        } else if(mDWContext.getPrepareToFirstFrame()){
          prepareToFirstFrame();
        } else {
          asyncPrepare();
        }
      }
    }
  }

  /**
   * Replays a pending action on a rebuilt player: actions 2, 4 and 1 seek to the saved position
   * and action 1 also starts. Returns true only for those three actions with a player present,
   * which onPrepared uses to choose the recycle path.
   */
  public boolean resumeMediaPlayerAfterRecycle() {
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
      if (mMediaPlayerRecycler.pendingAction == 2) {
        mMediaPlayerRecycler.player.seekTo(mMediaPlayerRecycler.seekPosition);

        return true;
      }

      if (mMediaPlayerRecycler.pendingAction == 4) {
        mMediaPlayerRecycler.player.seekTo(mMediaPlayerRecycler.seekPosition);

        return true;
      }

      if (mMediaPlayerRecycler.pendingAction == 1) {
        mMediaPlayerRecycler.player.seekTo(mMediaPlayerRecycler.seekPosition);

        mMediaPlayerRecycler.player.start();

        return true;
      }
    }

    return false;
  }

  @Override
  public void refreshScreen() {
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null && mMediaPlayerRecycler.player instanceof TaobaoMediaPlayer) {
      ((TaobaoMediaPlayer) mMediaPlayerRecycler.player).refreshScreen();
    }
  }

  @Override
  public int getDestoryState() {
    return 6;
  }

  public void setSurfaceTextureListener(IDWSurfaceTextureListener listener) {
    mSurfaceTextureListener = listener;
  }

  @Override
  public void onPreCompletion(IMediaPlayer mp) {
    notifyVideoPreComplete();
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
    boolean backgroundOpt = mDWContext != null && mDWContext.mBackgroundVideo;

    AdapterForTLog.loge("AVSDK", "TextureVideoView onActivityResumed "
        + this + ", "
        + activity + ", "
        + backgroundOpt + ", "
        + mContext);

    if (backgroundOpt) {
      return;
    }

    if (mContext == activity) {
      mStartTime = System.currentTimeMillis();

      mActivityAvailable = true;
    } else {
      return;
    }

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.recycled) {
      // After a last paused state a pending seek-only action 2 is upgraded to 1, so the rebuild
      // will also start playback.
      if (mMediaPlayerRecycler != null
          && isLastPausedState()
          && mMediaPlayerRecycler.pendingAction == 2) {
        mMediaPlayerRecycler.pendingAction = 1;
      }

      if (mMediaPlayerRecycler.pendingAction == 1) {
        // only rebuild the player while the shared pool has room
        AppInitializer manager = AppInitializer.getInstance();
        LruCache playerCache = manager.playerCache;
        if (playerCache != null && playerCache.size() < manager.maxPlayerCount) {
          initMediaPlayerAfterRecycle();
        }
      }

      return;
    }

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null && mMediaPlayerRecycler.paused &&
        mVideoStarted && mMediaPlayerRecycler.state != 4) {
      playVideo();
    }

    // Full-screen types reapply immersive mode on resume, using the context window when one is set
    // and the activity window otherwise.
    if (mDWContext != null
        && (mDWContext.screenType() == DWVideoScreenType.PORTRAIT_FULL_SCREEN
        || mDWContext.screenType() == DWVideoScreenType.LANDSCAPE_FULL_SCREEN)) {

      DisplayUtils.applyImmersiveMode(mDWContext.getWindow() == null
          ? mDWContext.getActivity().getWindow() : mDWContext.getWindow());
    }
  }

  @Override
  public void onActivityPaused(Activity activity) {
    boolean backgroundOpt = mDWContext != null && mDWContext.mBackgroundVideo;

    AdapterForTLog.loge("AVSDK", "TextureVideoView onActivityPaused "
        + this + ", "
        + activity + ", "
        + backgroundOpt + ", "
        + mContext);

    if (backgroundOpt) {
      return;
    }

    if (mContext == activity) {
      mActivityAvailable = false;

      if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
        if (mMediaPlayerRecycler.state == 1
            || mMediaPlayerRecycler.state == 5) {

          pauseVideo(true);
        }
      }
    }
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case UPDATE_PROGRESS:
        updateProgress();

        if (getVideoState() == 3
            || getVideoState() == 6
            || getVideoState() == 7
            || getVideoState() == 4) {
          return false;
        }

        if (mHandler != null) {
          mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, UPDATE_PROGRESS_TIME);
        }

        break;
    }

    return false;
  }

  @Override
  public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
    if (mDWContext != null) {
      String msg = "onVideoSizeChanged##" + "Video width:" + width + ", height:" + height;

      ITLogAdapter tLogAdapter = mDWContext.mTlogAdapter;

      if (!TextUtils.isEmpty(msg) && tLogAdapter != null) {
        try {
          tLogAdapter.tlogI(msg);
        } catch (Throwable throwable) {
        }
      }
    }

    requestVideoLayout(mp);
  }

  @Override
  public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    mVideoBufferPercent = percent;
  }

  @Override
  public void onLoopCompletion(IMediaPlayer iMediaPlayer) {
    notifyVideoLoopComplete();
  }

  @Override
  public void onVideoScreenChanged(DWVideoScreenType type) {
    notifyVideoScreenChanged(type);
  }

  @Override
  public boolean isUseCache() {
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {

      if (mMediaPlayerRecycler.player instanceof MonitorMediaPlayer) {
        if (((MonitorMediaPlayer) mMediaPlayerRecycler.player).isUseVideoCache()) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public boolean isCompleteHitCache() {
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {

      if (mMediaPlayerRecycler.player instanceof MonitorMediaPlayer) {
        if (((MonitorMediaPlayer) mMediaPlayerRecycler.player).isCompleteHitCache()) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public boolean isHitCache() {
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {

      if (mMediaPlayerRecycler.player instanceof MonitorMediaPlayer) {
        if (((MonitorMediaPlayer) mMediaPlayerRecycler.player).isHitCache()) {
          return true;
        }
      }
    }

    return false;
  }

  @Override
  public long getStartTime() {
    if (mFirstRenderAdapter != null) {
      return mFirstRenderAdapter.getStartTime();
    } else {
      return mStartTime;
    }
  }

  @Override
  public Map<String, String> getPlayerQos() {

    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player != null) {
      return mMediaPlayerRecycler.player.getQos();
    }

    return null;
  }

  @Override
  public long getInnerStartTime() {

    // Returns 0 until a listener is set with setInnerStartFuncListener.
    if (mInnerStartFuncListener != null) {
      return mInnerStartFuncListener.getInnerStartTime();
    }

    return 0;
  }

  public void setInnerStartFuncListener(InnerStartFuncListener listener) {
    mInnerStartFuncListener = listener;
  }

  @Override
  public float getAspectRatio() {
    return mMeasureHelper.getDisplayAspectRatio();
  }

  @Override
  public int getVideoBufferPercent() {
    if (mMediaPlayerRecycler == null
        || mMediaPlayerRecycler.player == null) {
      return mCurrentBufferPercent;
    }

    if (mMediaPlayerRecycler.state == 8
        || mMediaPlayerRecycler.state == 6
        || mMediaPlayerRecycler.state == 3
        || getDuration() <= 0) {
      return mCurrentBufferPercent;
    }

    mCurrentBufferPercent =
        (int) (mMediaPlayerRecycler.player.getCurCachePosition() * 1000.0f * 100.0f / getDuration());

    return mCurrentBufferPercent;
  }

  @Override
  public List<HitTestResult> hitTest(List<HitTestRequest> viewList) {

    // Returns null unless the current player is a TaobaoMediaPlayer.
    if (mMediaPlayerRecycler != null && mMediaPlayerRecycler.player !=null
        && mMediaPlayerRecycler.player instanceof TaobaoMediaPlayer) {
      return ((TaobaoMediaPlayer)mMediaPlayerRecycler.player).hitTest(viewList);
    }

    return null;
  }

  public void setFirstRenderAdapter(FirstRenderAdapter firstRenderAdapter) {
    mFirstRenderAdapter = firstRenderAdapter;
  }
}

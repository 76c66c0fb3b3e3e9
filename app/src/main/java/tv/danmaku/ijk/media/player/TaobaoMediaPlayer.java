/*
 * Wraps a native media player behind the MonitorMediaPlayer API. Public calls such as
 * setDataSource, prepareAsync, start, seekTo and release run monitoring hooks and then forward to
 * native methods, while numeric property ids tune the native side. The native layer reports back
 * through postEventFromNative, which wraps each event in EventData and queues it on a main-looper
 * EventHandler. handleMessage then updates the cached size and position and fans each event out to
 * the single listener and then to the listener list. Libraries and native_init run once per
 * process under the class lock, which also guards the handler against release and reset, and
 * wake-lock and keep-screen-on state follow start, pause, stop and completion.
 */
package tv.danmaku.ijk.media.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;

import tv.danmaku.ijk.media.player.annotations.AccessedByNative;
import tv.danmaku.ijk.media.player.annotations.CalledByNative;

public class TaobaoMediaPlayer extends MonitorMediaPlayer
{

    /**
     * Property ids passed to the native setProperty and getProperty methods; the prefix names the
     * value type each id goes with, e.g. PROP_FLOAT_AUDIO_VOLUME is sent through setPropertyFloat
     * by setVolume.
     */
    public static final int PROP_FLOAT_AUDIO_VOLUME = 40001;
    public static final int PROP_OBJ_VIDEO_FPS = 30001;

    public static final int PROP_INT64_AUDIO_CONSUMER_BUFFER_COUNT = 10004;
    public static final int PROP_INT64_AUDIO_DECODER_BUFFER_COUNT = 10002;
    public static final int PROP_INT64_HW_DECODE_H264 = 20005;
    public static final int PROP_INT64_HW_DECODE_H265 = 20006;
    public static final int PROP_INT64_PLAYER_LOOP = 20002;
    /**
     * Written with 1 to mute and 0 to unmute by setVolume, seekTo and instantSeekTo.
     */
    public static final int PROP_INT64_PLAYER_MUTED = 20001;
    /**
     * Same id as the literal 20004 under which setConfig sends the config's scenario type.
     */
    public static final int PROP_INT64_SCENARIO_TYPE = 20004;
    public static final int PROP_INT64_SEND_SEI = 20003;
    public static final int PROP_INT64_VIDEO_AVG_BITRATE = 10007;
    public static final int PROP_INT64_VIDEO_AVG_FPS = 10006;
    public static final int PROP_INT64_VIDEO_CODEC_INFO = 10005;
    public static final int PROP_INT64_VIDEO_CONSUMER_BUFFER_COUNT = 10003;
    public static final int PROP_INT64_VIDEO_DECODER_BUFFER_COUNT = 10001;

    /**
     * Sent by setDataSource only for http sources when a CDN IP is known and the video cache is
     * off.
     */
    public static final int PROP_STRING_CDNIP = 50002;
    public static final int PROP_STRING_SERVER_IP = 50001;





    private PowerManager.WakeLock mWakeLock;
    /**
     * Cached playback position in milliseconds, returned by getCurrentPosition; set eagerly by
     * seeks, refreshed by position-update events, and zeroed on completion and reset.
     */
    private long mCurPosition;
    /**
     * Filled from the video-size event and zeroed by reset; reads 0 until the native side reports
     * a size.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Process-wide once flags, read and written under the class lock; volatile keeps the writes
     * visible across threads.
     */
    private static volatile boolean mIsLibLoaded = false;
    private static volatile boolean mIsNativeInitialized = false;
    /**
     * Event codes arriving as `what` in postEventFromNative and dispatched by
     * EventHandler.handleMessage.
     */
    private static final int MEDIA_SEEK_COMPLETE = 4;
    private static final int MEDIA_INFO_PREPARED = 1000;
    private static final int MEDIA_INFO_COMPLETED = 1001;
    private static final int MEDIA_INFO_PLAYERROR = 1002;
    private static final int MEDIA_INFO_START_LOADING = 1003;
    private static final int MEDIA_INFO_END_LOADING = 1004;
    private static final int MEDIA_INFO_DATA_SOURCE_ERROR = 1006;
    private static final int MEDIA_INFO_PREPARE_ERROR = 1007;
    private static final int MEDIA_INFO_NETWORK_ERROR = 1008;
    private static final int MEDIA_INFO_SEEK_ERROR = 1009;
    private static final int MEDIA_INFO_PREPARE_TIMEOUT_ERROR = 1010;
    private static final int MEDIA_INFO_SET_VIDEO_SIZE = 1030;
    private static final int MEDIA_INFO_BUFFERING_UPDATE = 1031;
    private static final int MEDIA_INFO_CURRENT_POSITION_UPDATE = 2000;
    private static final int MEDIA_INFO_RENDER_FIRST_FRAME_DELAY = 1102;
    /**
     * Set only when the display came from setDisplay; setSurface clears it, after which
     * keep-screen-on updates do nothing.
     */
    private SurfaceHolder mSurfaceHolder;
    /**
     * Main-looper handler that receives native events; release nulls it under the class lock, so
     * later native events are dropped.
     */
    private EventHandler mEventHandler;
    /**
     * Keep-screen-on is applied only when both flags are true: the caller asked for it, and
     * playback is active (start sets mStayAwake; pause, stop and completion clear it).
     */
    private boolean mScreenOnWhilePlaying;
    private boolean mStayAwake;
    /**
     * Written by the native side; EventHandler ignores every message while this reads 0.
     */
    @AccessedByNative
    private int mNativeContext;


    /**
     * Synchronized on the class so concurrent constructors load the libraries only once; later
     * calls see mIsLibLoaded and return at once.
     */
    public static void loadLibrariesOnce() {
        synchronized (TaobaoMediaPlayer.class) {
            if(!mIsLibLoaded) {

                try{
                    System.loadLibrary("tbffmpeg");
                    System.loadLibrary("aliplayer");
                    System.loadLibrary("uplayer24");

                } catch (Exception e){

                }

                // Set after the load attempt, so the block runs at most once per process.
                mIsLibLoaded = true;
            }
        }
    }

    /**
     * Must run after loadLibrariesOnce, since native_init comes from those libraries; it shares
     * the class lock with the loader.
     */
    private static void initNativeOnce() {
        synchronized (TaobaoMediaPlayer.class) {
            if(!mIsNativeInitialized) {
                native_init();
                mIsNativeInitialized = true;
            }
        }
    }

    /**
     * Order matters: libraries, then native_init, then the handler, then native_setup. Because the
     * handler exists before native_setup, events the native side posts from setup onward find a
     * non-null mEventHandler and are queued rather than dropped.
     */
    private void initPlayer() {
        loadLibrariesOnce();
        initNativeOnce();

        Looper looper;
        if((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new TaobaoMediaPlayer.EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // A weak reference means the native handle does not keep this player reachable;
        // postEventFromNative unwraps it and ignores events once the player is collected.
        this.native_setup(new WeakReference(this));
    }

    public TaobaoMediaPlayer() {
        this.mWakeLock = null;
        this.initPlayer();
    }

    public TaobaoMediaPlayer(Context context) {
        super(context);
        this.mWakeLock = null;
        this.initPlayer();
    }

    public TaobaoMediaPlayer(Context context, ConfigAdapter configAdapter) {
        super(context, configAdapter);
        this.mWakeLock = null;
        this.initPlayer();
    }

    /**
     * The literal 20004 is PROP_INT64_SCENARIO_TYPE; the scenario type is forwarded only when
     * mConfig is non-null after the superclass call.
     */
    public void setConfig(TaoLiveVideoViewConfig config) {
        super.setConfig(config);
        if (this.mConfig != null) {
            this.setProperty64(20004, this.mConfig.mScenarioType);
        }

    }


    /**
     * A null holder passes a null surface to native, detaching video, and leaves
     * updateSurfaceScreenOn no holder to flag.
     */
    public void setDisplay(SurfaceHolder sh) {
        this.mSurfaceHolder = sh;
        Surface surface;
        if(sh != null) {
            surface = sh.getSurface();
        } else {
            surface = null;
        }

        this._setVideoSurface(surface);
        this.updateSurfaceScreenOn();
    }

    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

        // monitorDataSource returns the path actually handed to native, which may differ from the
        // argument; an empty or null result skips the native call entirely.
        String dataSource = this.monitorDataSource(path);

        if(!TextUtils.isEmpty(dataSource)) {
            this._setDataSource(dataSource);
            // startsWith("http") matches both http and https URLs. The CDN IP is set after
            // _setDataSource, once the native side holds the source.
            if(dataSource.startsWith("http") && !TextUtils.isEmpty(mCdnIp) && !isUseVideoCache()) {
                this.setPropertyString(PROP_STRING_CDNIP, mCdnIp);
            }
        }
    }

    /**
     * Returns the native status code unchanged; no monitoring hook runs for a switch.
     */
    public int switchDataSource(String dataSource) {
        return _switchDataSource(dataSource);
    }

    public void prepareAsync() throws IllegalStateException {
        // The hook records the prepare before the native call, whose completion arrives later as
        // MEDIA_INFO_PREPARED.
        this.monitorPrepare();
        this._prepareAsync();
    }

    public void start() throws IllegalStateException {
        // Wake lock and screen-on are raised before playback starts; the completion handler also
        // calls this method to restart a looping stream.
        this.stayAwake(true);
        this.monitorStart();
        this._start();
    }

    public void stop() throws IllegalStateException {
        this.stayAwake(false);
        this._stop();
    }

    public void pause() throws IllegalStateException {
        this.stayAwake(false);
        this.monitorPause();
        this._pause();
    }

    /**
     * Cached from the last MEDIA_INFO_SET_VIDEO_SIZE event rather than queried from native.
     */
    public int getVideoWidth() {
        return this.mVideoWidth;
    }

    public int getVideoHeight() {
        return this.mVideoHeight;
    }

    /**
     * Returns a fixed 0 for both sample-aspect parts, matching the two zeros that size listeners
     * receive.
     */
    public int getVideoSarNum() {
        return 0;
    }

    public int getVideoSarDen() {
        return 0;
    }

    public boolean isHardwareDecode() {
        return false;
    }

    /**
     * A normal seek after instant seeks unmutes if the volume is nonzero, undoing the mute applied
     * by instantSeekTo. Example: with volume 0.8, instantSeekTo(5000) mutes, then seekTo(6000)
     * unmutes and clears bInstantSeeked.
     */
    public void seekTo(long msec) throws IllegalStateException {
        if (mVolume != 0 && bInstantSeeked) {
            setProperty64(PROP_INT64_PLAYER_MUTED, 0);
        }
        bInstantSeeked = false;
        // Cached eagerly, so getCurrentPosition reports the target before the native side sends a
        // position update.
        this.mCurPosition = msec;
        this.monitorSeek();
        // Resolves to the private native seekTo(int). The cast keeps only the low 32 bits, so
        // values above Integer.MAX_VALUE milliseconds wrap.
        this.seekTo((int)msec);
    }

    /**
     * Mutes on the first of a run of instant seeks while the volume is nonzero; later instant
     * seeks skip the property write because bInstantSeeked is already true.
     */
    @Override
    public void instantSeekTo(long msec) {
        if (mVolume != 0 && !bInstantSeeked) {
            setProperty64(PROP_INT64_PLAYER_MUTED, 1);
        }
        bInstantSeeked = true;
        this.mCurPosition = msec;
        this.monitorSeek();
        this.seekTo((int)msec);
    }

    public long getCurrentPosition() {
        return this.mCurPosition;
    }

    /**
     * Monitoring hooks run first, while the native player still exists. The handler is drained and
     * nulled under the class lock before _release, so postEventFromNative cannot queue a message
     * for a released player.
     */
    public void release() {
        this.stayAwake(false);
        this.monitorPlayExperience();
        this.monitorRelease();
        this.updateSurfaceScreenOn();
        synchronized (TaobaoMediaPlayer.class) {
            if(this.mEventHandler != null) {
                this.mEventHandler.removeCallbacksAndMessages((Object)null);
                this.mEventHandler = null;
            }
        }
        this._release();
    }

    /**
     * Unlike release, this keeps the handler after clearing its queue, so a reused player still
     * delivers events. The cached size and position are zeroed after _reset.
     */
    public void reset() {
        this.stayAwake(false);
        this.monitorPlayExperience();
        this.monitorReset();
        this._reset();
        synchronized (TaobaoMediaPlayer.class) {
            if(this.mEventHandler != null) {
                this.mEventHandler.removeCallbacksAndMessages((Object)null);
            }
        }

        this.mVideoWidth = 0;
        this.mVideoHeight = 0;
        this.mCurPosition = 0L;
    }

    /**
     * Only the left channel is sent as the volume and stored in mVolume, which the seek methods
     * check. The mute flag is set only when both channels are 0: setVolume(0, 0.5f) sends volume 0
     * yet leaves the player unmuted.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        mVolume = leftVolume;
        setPropertyFloat(PROP_FLOAT_AUDIO_VOLUME, leftVolume);
        if (leftVolume == 0 && rightVolume == 0) {
            setProperty64(PROP_INT64_PLAYER_MUTED, 1);
        } else {
            setProperty64(PROP_INT64_PLAYER_MUTED, 0);
        }
    }

    public void setPlayRate(float playRate) {
    }

    /**
     * Clearing the holder stops screen-on updates from touching a holder left by an earlier
     * setDisplay; the surface is kept in the inherited mSurface field.
     */
    public void setSurface(Surface surface) {
        this.mSurfaceHolder = null;
        this.mSurface = surface;
        this._setVideoSurface(surface);
        this.updateSurfaceScreenOn();
    }

    /**
     * Hands native cleanup to native_finalize when the collector reclaims the player.
     */
    protected void finalize() {
        this.native_finalize();
    }

    /**
     * Skips the update when the flag is unchanged.
     */
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if(this.mScreenOnWhilePlaying != screenOn) {
            this.mScreenOnWhilePlaying = screenOn;
            this.updateSurfaceScreenOn();
        }

    }

    /**
     * The isHeld checks keep acquire and release paired, so repeated start calls do not stack
     * acquisitions. The flag and the screen-on update are applied even when no wake lock is set.
     */
    @SuppressLint({"Wakelock"})
    private void stayAwake(boolean awake) {
        if(this.mWakeLock != null) {
            if(awake && !this.mWakeLock.isHeld()) {
                this.mWakeLock.acquire();
            } else if(!awake && this.mWakeLock.isHeld()) {
                this.mWakeLock.release();
            }
        }

        this.mStayAwake = awake;
        this.updateSurfaceScreenOn();
    }

    private void updateSurfaceScreenOn() {

        if(this.mSurfaceHolder != null) {
            // Without a holder, as after setSurface or setDisplay(null), no keep-screen-on flag is
            // set.
            this.mSurfaceHolder.setKeepScreenOn(this.mScreenOnWhilePlaying && this.mStayAwake);
        }

    }

    private java.util.Map<String, String> mRequestHeader;

    /** The HTTP headers sent with the source's requests. */
    public void setRequestHeader(java.util.Map<String, String> header) {
        mRequestHeader = header;
    }

    public native void setFov(float fovH, float fovV, float fovScale);

    public native void refreshScreen();

    public native java.util.List<com.taobao.taobaoavsdk.HitTestResult> hitTest(java.util.List<com.taobao.taobaoavsdk.HitTestRequest> requests);

    /**
     * Native property accessors keyed by the PROP ids above.
     */
    public native void setPropertyFloat(int id, float value);

    public native void setProperty64(int id, long value);

    public native long getProperty64(int id);

    public native void setPropertyString(int id, String value);

    public native String getPropertyString(int id);

    public native Object getPropertyObject(int id);

    /**
     * Called once per instance from initPlayer; native_init is the process-wide counterpart.
     */
    private native void native_setup(Object weakRef);

    private native void native_finalize();

    private static native void native_init();

    public native long getDuration();

    private native void seekTo(int msec) throws IllegalStateException;



    private native void _stop() throws IllegalStateException;

    public native boolean isPlaying();

    private native void _pause() throws IllegalStateException;

    private native void _start() throws IllegalStateException;

    private native void _release();

    private native void _reset();

    private native void _setVideoSurface(Surface surface);

    public native void _setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public native int _switchDataSource(String url);

    public native void _prepareAsync() throws IllegalStateException;

    @CalledByNative
    private static void postEventFromNative(Object weakThiz, int what, long arg1, long arg2, Object obj) {
        if(weakThiz != null) {
            TaobaoMediaPlayer player = (TaobaoMediaPlayer)((WeakReference)weakThiz).get();
            if(player != null) {
                synchronized (TaobaoMediaPlayer.class) {
                    if(player.mEventHandler != null) {
                        Message m = player.mEventHandler.obtainMessage(what);
                        EventData event_data = new EventData();
                        event_data.arg1 = arg1;
                        event_data.arg2 = arg2;
                        event_data.obj = obj;
                        m.obj = event_data;
                        // prepared and first-frame events jump ahead of queued messages
                        if(what != 1000 && what != MEDIA_INFO_RENDER_FIRST_FRAME_DELAY) {
                            player.mEventHandler.sendMessage(m);
                        } else {
                            player.mEventHandler.sendMessageAtFrontOfQueue(m);
                        }
                    }

                }
            }
        }
    }

    /**
     * Runs events on the main looper and holds the player weakly, so queued messages do not keep
     * it alive.
     */
    private static class EventHandler extends Handler {
        private WeakReference<TaobaoMediaPlayer> mWeakPlayer;

        public EventHandler(TaobaoMediaPlayer mp, Looper looper) {
            super(looper);
            this.mWeakPlayer = new WeakReference(mp);
        }

        /**
         * A message is dropped when the player is gone or mNativeContext is 0. For each event, the
         * single listener runs before the listener list.
         */
        public void handleMessage(Message msg) {

            TaobaoMediaPlayer player = this.mWeakPlayer.get();
            if(player != null) {
                if(player.mNativeContext != 0) {
                    EventData event_data = (EventData)msg.obj;
                    switch (msg.what) {
                        case MEDIA_INFO_PREPARED:
                            // arg1 goes only to the monitoring hook; listeners receive just the
                            // player.
                            player.monitorPrepared(event_data.arg1);
                            if (player.mOnPreparedListener != null) {
                                player.mOnPreparedListener.onPrepared(player);
                            }
                            if (player.mOnPreparedListeners != null) {
                                Iterator i$ = player.mOnPreparedListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnPreparedListener listener = (IMediaPlayer.OnPreparedListener) i$.next();
                                    listener.onPrepared(player);
                                }
                            }
                            break;
                        case MEDIA_INFO_COMPLETED:
                            player.monitorComplete();
                            // The position resets to 0 for both looping and non-looping ends.
                            player.mCurPosition = 0L;
                            // When looping, bSeeked is set, loop listeners run, and start restarts
                            // playback and reacquires the wake lock; completion listeners are not
                            // called.
                            if (player.bLooping) {
                                player.bSeeked = true;
                                if (player.mOnLoopCompletionListeners != null) {
                                    Iterator i$ = player.mOnLoopCompletionListeners.iterator();
                                    while (i$.hasNext()) {
                                        IMediaPlayer.OnLoopCompletionListener listener = (IMediaPlayer.OnLoopCompletionListener) i$.next();
                                        listener.onLoopCompletion(player);
                                    }
                                }
                                player.start();
                            } else {
                                if (player.mOnCompletionListener != null) {
                                    player.mOnCompletionListener.onCompletion(player);
                                }
                                if (player.mOnCompletionListeners != null) {
                                    Iterator i$ = player.mOnCompletionListeners.iterator();
                                    while (i$.hasNext()) {
                                        IMediaPlayer.OnCompletionListener listener = (IMediaPlayer.OnCompletionListener) i$.next();
                                        listener.onCompletion(player);
                                    }
                                }
                                // Screen-on and the wake lock are dropped only after the
                                // completion listeners have run.
                                player.stayAwake(false);
                            }
                            break;
                        case MEDIA_INFO_PLAYERROR:
                        case MEDIA_INFO_DATA_SOURCE_ERROR:
                        case MEDIA_INFO_PREPARE_ERROR:
                        case MEDIA_INFO_NETWORK_ERROR:
                        case MEDIA_INFO_SEEK_ERROR:
                        case MEDIA_INFO_PREPARE_TIMEOUT_ERROR:
                            // All six error codes share one path: arg1 cast to int and the event
                            // code go, in that order, to the monitor and to each listener.
                            player.monitorError((int) event_data.arg1, msg.what);
                            player.monitorPlayExperience();
                            if (player.mOnErrorListener != null) {
                                player.mOnErrorListener.onError(player, (int) event_data.arg1, msg.what);
                            }
                            if (player.mOnErrorListeners != null) {
                                Iterator i$ = player.mOnErrorListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnErrorListener listener = (IMediaPlayer.OnErrorListener) i$.next();
                                    listener.onError(player, (int) event_data.arg1, msg.what);
                                }
                            }
                            break;
                        case MEDIA_INFO_CURRENT_POSITION_UPDATE:
                            // Apart from seeks, this event is the only thing that moves the cached
                            // position during playback.
                            player.mCurPosition = event_data.arg1;
                            break;
                        // 4 is MEDIA_SEEK_COMPLETE.
                        case 4:
                            if (player.mOnSeekCompletionListener != null) {
                                player.mOnSeekCompletionListener.onSeekComplete(player);
                            }
                            if (player.mOnSeekCompletionListeners != null) {
                                Iterator i$ = player.mOnSeekCompletionListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnSeekCompletionListener listener = (IMediaPlayer.OnSeekCompletionListener) i$.next();
                                    listener.onSeekComplete(player);
                                }
                            }
                            break;
                        case MEDIA_INFO_START_LOADING:
                            player.monitorBufferStart();
                            // 701: buffering start
                            if (player.mOnInfoListener != null) {
                                player.mOnInfoListener.onInfo(player, 701, 0, 0, null);
                            }
                            if (player.mOnInfoListeners != null) {
                                Iterator i$ = player.mOnInfoListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnInfoListener listener = (IMediaPlayer.OnInfoListener) i$.next();
                                    listener.onInfo(player, 701, 0, 0, null);
                                }
                            }
                            break;
                        case MEDIA_INFO_END_LOADING:
                            player.monitorBufferEnd();
                            // 702: buffering end
                            if (player.mOnInfoListener != null) {
                                player.mOnInfoListener.onInfo(player, 702, 0, 0, null);
                            }
                            if (player.mOnInfoListeners != null) {
                                Iterator i$ = player.mOnInfoListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnInfoListener listener = (IMediaPlayer.OnInfoListener) i$.next();
                                    listener.onInfo(player, 702, 0, 0, null);
                                }
                            }
                            break;
                        case MEDIA_INFO_SET_VIDEO_SIZE:
                            // arg1 is the width and arg2 the height. Both are stored before
                            // listeners run, so getVideoWidth and getVideoHeight match the
                            // callback values.
                            player.mVideoWidth = (int) event_data.arg1;
                            player.mVideoHeight = (int) event_data.arg2;
                            if (player.mOnVideoSizeChangedListener != null) {
                                player.mOnVideoSizeChangedListener.onVideoSizeChanged(player, player.mVideoWidth, player.mVideoHeight, 0, 0);
                            }
                            if (player.mOnVideoSizeChangedListeners != null) {
                                Iterator i$ = player.mOnVideoSizeChangedListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnVideoSizeChangedListener listener = (IMediaPlayer.OnVideoSizeChangedListener)i$.next();
                                    listener.onVideoSizeChanged(player, player.mVideoWidth, player.mVideoHeight, 0, 0);
                                }
                            }
                            break;
                        case MEDIA_INFO_BUFFERING_UPDATE:
                            int percent = (int)event_data.arg1;
                            // Values above 100 are capped, so 130 becomes 100; values of 100 or
                            // less pass through as they are.
                            if (percent > 100) {
                                percent = 100;
                            }

                            if (player.mOnBufferingUpdateListener != null) {
                                player.mOnBufferingUpdateListener.onBufferingUpdate(player, percent);
                            }

                            if (player.mOnBufferingUpdateListeners != null) {
                                Iterator i$ = player.mOnBufferingUpdateListeners.iterator();

                                while (i$.hasNext()) {
                                    IMediaPlayer.OnBufferingUpdateListener listener = (IMediaPlayer.OnBufferingUpdateListener)i$.next();
                                    listener.onBufferingUpdate(player, percent);
                                }
                            }
                            break;
                        case MEDIA_INFO_RENDER_FIRST_FRAME_DELAY:
                            // arg1 goes only to the monitoring hook; listeners receive info code 3
                            // with zero arguments.
                            player.monitorRenderStart(event_data.arg1);
                            // 3: video rendering start
                            if (player.mOnInfoListener != null) {
                                player.mOnInfoListener.onInfo(player, 3, 0, 0, null);
                            }
                            if (player.mOnInfoListeners != null) {
                                Iterator i$ = player.mOnInfoListeners.iterator();
                                while (i$.hasNext()) {
                                    IMediaPlayer.OnInfoListener listener = (IMediaPlayer.OnInfoListener) i$.next();
                                    listener.onInfo(player, 3, 0, 0, null);
                                }
                            }
                            break;
                        // Any code not named in this switch reaches no listener.
                        case 715:
                        case 10001:
                        // forwarded to info listeners unchanged
                        if(player.mOnInfoListener != null) {
                            player.mOnInfoListener.onInfo(player, (long)msg.what, event_data.arg1, event_data.arg2, event_data.obj);
                        }

                        if(player.mOnInfoListeners != null) {
                            Iterator i$ = player.mOnInfoListeners.iterator();
                            while(i$.hasNext()) {
                                IMediaPlayer.OnInfoListener listener = (IMediaPlayer.OnInfoListener)i$.next();
                                listener.onInfo(player, (long)msg.what, event_data.arg1, event_data.arg2, event_data.obj);
                            }
                        }
                    }
                }
            }
        }
    }

}

/*
 * Abstract base for a video view that receives media player callbacks and leaves the actual
 * playback to subclasses. The base keeps lazily created listener lists, and most of its notify
 * methods first write an integer play-state code into the shared mMediaPlayerRecycler and then fan
 * the event out to every registered listener. The state codes are 1 for start and play, 2 for
 * pause, 3 for error, 4 for complete, 5 for prepared and 6 for close. Every state accessor reads
 * from or writes to mMediaPlayerRecycler without a null check, so a subclass must assign it before
 * any of these methods run.
 */
package com.taobao.avplayer.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.view.Surface;
import android.view.View;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.avplayer.DWContext;
import com.taobao.avplayer.DWVideoScreenType;
import com.taobao.avplayer.IDWVideoLayerListener;
import com.taobao.avplayer.IDWVideoLifecycleListener2;
import com.taobao.avplayer.IDWVideoLoopCompleteListener;
import com.taobao.avplayer.IDWVideoPreCompleteListener;
import com.taobao.avplayer.IDWVideoRecycleListener;
import com.taobao.taobaoavsdk.HitTestRequest;
import com.taobao.taobaoavsdk.HitTestResult;
import com.taobao.taobaoavsdk.recycle.MediaPlayerRecycler;
import com.taobao.taobaoavsdk.widget.media.MeasureHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


import util.MarqueeAdapter2;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The player callback interfaces are declared here but none of their methods is implemented in
 * this class, so each concrete subclass must supply them all.
 */
public abstract class BaseVideoView implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnBufferingUpdateListener{

    /**
     * Intent action that onVideoStartBroadcast sends, which happens only when notifyVideoStart is
     * called with must set to true.
     */
    static final String ON_VIDEO_START_ACTION = "com.taobao.avplayer.start";
    /**
     * Created on the first registration and null before that; every notify method that reads this
     * list returns early while it is still null.
     */
    protected ArrayList<IDWVideoLifecycleListener2> mVideoPlayerLifecycleListeners;
    private IDWVideoRecycleListener mVideoRecycleListener;
    protected List<IDWVideoLayerListener> mIDWVideoLayerListeners;
    private List<IDWVideoLoopCompleteListener> mVideoLoopCompleteListeners;
    private List<IDWVideoPreCompleteListener> mVideoPreCompleteListeners;
    protected Context mContext;
    protected String mVideoPath;
    protected DWContext mDWContext;
    protected int mVideoWidth;
    protected int mVideoHeight;
    protected int mTargetState;
    protected int mVideoBufferPercent;
    protected int mSurfaceWidth;
    protected int mSurfaceHeight;
    protected Map<String, String> mExtInfo;
    protected boolean mVideoStarted;
    protected boolean mVideoPrepared;
    protected int mCurrentPosition;
    protected Surface mSurface;
    protected float mAspectRatio;
    /**
     * Shared playback record holding the play state, the state before release, the token, the
     * recycled flag, the last paused flag and the last position; it is dereferenced directly by
     * the accessors below.
     */
    public MediaPlayerRecycler mMediaPlayerRecycler;
    protected MeasureHelper mMeasureHelper;
    public static float VOLUME_MULTIPLIER = 0.8f;
    protected Rect mSurfaceFrame = new Rect();

    /**
     * init() runs after mContext is stored but before the subclass's field initializers and
     * constructor body, so a subclass's init must not rely on its own fields being set yet.
     */
    public BaseVideoView(Context context) {
        mContext = context;
        init();
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setMonitorData(Map<String, String> dataInfo) {
        mExtInfo = dataInfo;
    }

    /**
     * Writes straight into the recycler, so calling this before mMediaPlayerRecycler is assigned
     * throws NullPointerException.
     */
    public void setLastPosition(int position) {
        mMediaPlayerRecycler.mLastPosition = position;
    }

    /**
     * 暂停视频播放
     *
     * @param isExternal
     */
    public abstract void pauseVideo(boolean isExternal);

    /**
     * 播放视频
     */
    public abstract void playVideo();

    /**
     * 停止视频播放
     */
    public abstract void close();

    /**
     * Empty default hook that subclasses may override; the base does nothing on a play error.
     */
    public void videoPlayError(){

    }

    public abstract void destroy();

    public abstract void closeVideo();

    public abstract void setVideoPath(String url);

    public abstract void startVideo();

    public abstract void prepareToFirstFrame();

    /**
     * 初始化，由构造函数调用
     */
    public abstract void init();

    /**
     * 设置音量
     *
     * @param volume
     */
    public abstract void setVolume(float volume);//System Volume

    /**
     * 设置系统相对音量
     *
     * @param volume
     */
    public abstract void setSysVolume(float volume);//System Volume

    public abstract void seekToWithoutNotify(int time, boolean isAutoPlay);

    public abstract void instantSeekTo(int time);

    /**
     * 返回是否正在播放
     *
     * @return
     */
    public abstract boolean isPlaying();

    /**
     * 视频是否初始化
     *
     * @return
     */
    public abstract boolean isAvailable();

    /**
     * 是否外部手动触发的停止播放（暂停播放不包括内部生命周期的暂停）
     *
     * @return
     */
    public abstract boolean isPausedFromExteranl();

    public abstract void asyncPrepare();

    public abstract float getAspectRatio();

    public abstract boolean isHitCache();

    public abstract boolean isCompleteHitCache();

    public int getVideoBufferPercent() {
        return mVideoBufferPercent;
    }

    public abstract boolean isUseCache();

    public abstract void setPlayRate(float rate);

    public abstract View getView();

    /**
     * Default returns null, so callers must handle a missing QoS map unless a subclass overrides
     * this.
     */
    public Map<String,String> getPlayerQos(){
        return null;
    }

    /**
     * 视频屏幕状态改变
     *
     * @param type :纵屏，自动旋转，横全屏
     */
    public abstract void onVideoScreenChanged(DWVideoScreenType type);

    /**
     * Only one recycle listener is kept; each call replaces the previous one, and null clears it.
     */
    public void registerVideoRecycleListener(IDWVideoRecycleListener listener) {
        this.mVideoRecycleListener = listener;
    }

    public abstract void setLooping(boolean loop);

    /**
     * get surface
     *
     * @return
     */
    public Surface getSurface() {
        return mSurface;
    }

    /**
     * Package-private raw setter for the state code that the notify methods otherwise write
     * themselves.
     */
    void setPlayState(int state) {
        mMediaPlayerRecycler.mPlayState = state;
    }

    /**
     * Returns the last code written by a notify method or setPlayState, for example 4 right after
     * notifyVideoComplete.
     */
    public int getVideoState() {
        return mMediaPlayerRecycler.mPlayState;
    }

    public int getStatebfRelease() {
        return mMediaPlayerRecycler.mStateBeforeRelease;
    }

    public void setStatebfRelease(int state) {
        mMediaPlayerRecycler.mStateBeforeRelease = state;
    }

    /**
     * Checks the state passed in, not the current one. Code 3 is written by notifyVideoError and
     * code 6 by notifyVideoClose, so isInErrorState(getVideoState()) is true after a close; it is
     * false for 1, 2, 4 and 5.
     */
    public boolean isInErrorState(int state) {
        return state == 3 || state == 0 || state == 6;
    }

    public String getToken() {
        return mMediaPlayerRecycler.mToken;
    }

    public boolean isRecycled() {
        return mMediaPlayerRecycler.mRecycled;
    }

    public boolean isLastPausedState() {
        return mMediaPlayerRecycler.mLastPausedState;
    }

    public abstract void seekTo(int time);

    public abstract int getCurrentPosition();

    public abstract int getDuration();

    /**
     * The state becomes 3 before any callback runs, so a listener that reads getVideoState during
     * onVideoError already sees 3.
     */
    public void notifyVideoError(Object o, int what, int extra) {
        mMediaPlayerRecycler.mPlayState = 3;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        // Listeners must not register or unregister from inside this callback, because the
        // for-each iterator of ArrayList would throw ConcurrentModificationException.
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoError(o, what, extra);
        }

    }

    /**
     * Forwards info only; unlike the other lifecycle notifications it leaves the play state
     * unchanged.
     */
    public void notifyVideoInfo(Object o, long what, long extra, long info, Object obj) {
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoInfo(o, what, extra, info, obj);
        }
    }

    /**
     * The broadcast is sent before the state becomes 1 and before the listeners are called, and
     * only when must is true.
     */
    public void notifyVideoStart(boolean must) {
        if (must) {
            onVideoStartBroadcast();
        }
        mMediaPlayerRecycler.mPlayState = 1;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoStart();
        }
    }

    /**
     * Sets the same state code, 1, as notifyVideoStart but never broadcasts and calls onVideoPlay
     * instead of onVideoStart.
     */
    void notifyVideoPlay() {
        mMediaPlayerRecycler.mPlayState = 1;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoPlay();
        }
    }

    /**
     * Pause sets state 2 and passes isExternal through unchanged, so listeners can tell an
     * external pause from an internal one.
     */
    void notifyVideoPause(boolean isExternal) {
        mMediaPlayerRecycler.mPlayState = 2;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoPause(isExternal);
        }
    }

    void notifyVideoComplete() {
        mMediaPlayerRecycler.mPlayState = 4;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoComplete();
        }
    }

    void notifyVideoClose() {
        mMediaPlayerRecycler.mPlayState = 6;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoClose();
        }
    }

    /**
     * Uses its own listener list and does not touch the play state.
     */
    void notifyVideoLoopComplete() {
        if (mVideoLoopCompleteListeners == null) {
            return;
        }
        for (IDWVideoLoopCompleteListener dwVideoLoopCompleteListener : mVideoLoopCompleteListeners) {
            dwVideoLoopCompleteListener.onLoopCompletion();
        }
    }

    void notifyVideoTimeChanged(int currentTime, int totalTime, int playRate) {
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        // The size is read once before the loop, so a listener added during a callback is not
        // called in this pass, and removing one during a callback can index past the end.
        for (int i = 0, size = mVideoPlayerLifecycleListeners.size(); i < size; i++) {
            mVideoPlayerLifecycleListeners.get(i).onVideoProgressChanged(currentTime, totalTime, playRate);
        }
    }

    void notifyVideoSeekTo(int currentPos) {
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoSeekTo(currentPos);
        }
    }

    /**
     * Does nothing when no recycle listener has been registered.
     */
    void notifyVideoRecycled() {
        if (mVideoRecycleListener == null) {
            return;
        }
        mVideoRecycleListener.onVideoRecycled();
    }

    /**
     * Prepared is state 5, so a view that is prepared but not yet started reports 5 rather than 1.
     */
    public void notifyVideoPrepared(Object o) {
        mMediaPlayerRecycler.mPlayState = 5;
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoPrepared(o);
        }
    }

    public void notifyVideoScreenChanged(DWVideoScreenType screentype) {
        if (mVideoPlayerLifecycleListeners == null) {
            return;
        }
        for (IDWVideoLifecycleListener2 dwVideoLifecycleListener : mVideoPlayerLifecycleListeners) {
            dwVideoLifecycleListener.onVideoScreenChanged(screentype);
        }
    }


    /**
     * Uses its own listener list, has no state side effect, and is skipped when nothing has been
     * registered.
     */
    public void notifyVideoPreComplete() {
        if (mVideoPreCompleteListeners == null) {
            return;
        }
        for (IDWVideoPreCompleteListener dwVideoPreCompleteListener : mVideoPreCompleteListeners) {
            dwVideoPreCompleteListener.onPreCompletion();
        }
    }

    /**
     * A null listener is ignored, and contains() uses equals, so registering the same listener
     * twice keeps just one entry and it is notified once.
     */
    public void registerIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (listener == null) {
            return;
        }
        if(mVideoPlayerLifecycleListeners == null){
            mVideoPlayerLifecycleListeners = new ArrayList<>();
        }
        if (!mVideoPlayerLifecycleListeners.contains(listener)) {
            mVideoPlayerLifecycleListeners.add(listener);
        }
    }

    /**
     * Same lazy creation and duplicate check as the lifecycle list, but without the null guard.
     */
    public void registerIDWVideoLayerListener(IDWVideoLayerListener listener) {
        if(mIDWVideoLayerListeners == null){
            mIDWVideoLayerListeners = new ArrayList<>();
        }
        if (!mIDWVideoLayerListeners.contains(listener)) {
            mIDWVideoLayerListeners.add(listener);
        }
    }

    public void registerIVideoLoopCompleteListener(IDWVideoLoopCompleteListener listener) {
        if(mVideoLoopCompleteListeners == null){
            mVideoLoopCompleteListeners = new ArrayList<>();
        }
        if (!mVideoLoopCompleteListeners.contains(listener)) {
            mVideoLoopCompleteListeners.add(listener);
        }
    }

    public void registerIVideoPreCompleteListener(IDWVideoPreCompleteListener listener) {
        if(mVideoPreCompleteListeners == null){
            mVideoPreCompleteListeners = new ArrayList<>();
        }
        if (!mVideoPreCompleteListeners.contains(listener)) {
            mVideoPreCompleteListeners.add(listener);
        }
    }

    /**
     * remove() uses equals, and removing a listener that is not in the list leaves the list
     * unchanged.
     */
    public void unregisterIVideoLifecycleListener(IDWVideoLifecycleListener2 listener) {
        if (listener == null|| mVideoPlayerLifecycleListeners ==null) {
            return;
        }
        mVideoPlayerLifecycleListeners.remove(listener);
    }

    public void unregisterIDWVideoLayerListener(IDWVideoLayerListener listener) {
        if (mIDWVideoLayerListeners ==null) {
            return;
        }
        mIDWVideoLayerListeners.remove(listener);
    }


    /**
     * The surface and video sizes are protected fields that only subclasses assign, so these
     * getters return 0 until that happens.
     */
    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }

    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }


    /**
     * mDWContext and its mPlayContext are dereferenced before the adapter check, so both must be
     * set when must is true. The isMute extra is added only if a config adapter exists and the
     * EnableVideoStartBroadcastMuteState config, which defaults to "true", parses as true. The
     * broadcast is skipped when mContext is null.
     */
    private void onVideoStartBroadcast() {
        Intent intent = new Intent(ON_VIDEO_START_ACTION);
        ConfigAdapter adapter = mDWContext.mConfigAdapter;
        if (adapter != null && MarqueeAdapter2.parseBoolean(adapter.getConfig(mDWContext.mPlayContext.mConfigGroup, "EnableVideoStartBroadcastMuteState", "true"))) {
            intent.putExtra("isMute", this.mDWContext.isMute());
        }
        if (mContext != null) {
            IntentPackageAdapter.sendBroadcast(mContext, intent);
        }
    }

    /**
     * This default and the two empty methods below give views without hit-testing or field-of-view
     * support a no-op behaviour; subclasses override them to provide real results.
     */
    public List<HitTestResult> hitTest(List<HitTestRequest> requests) {
        return null;
    }

    public void setFov(float fovH, float fovV, float fovScale) {
    }

    public void refreshScreen() {
    }

    /**
     * 系统音量
     *
     * @return
     */
    public float getSysVolume() {
        // 0.5 is returned unchanged if anything in the lookup throws, for example when mContext is
        // null.
        float volume = 0.5f;
        try {
            AudioManager mAudioManager =
                    (AudioManager) mContext.getApplicationContext().getSystemService(
                            Context.AUDIO_SERVICE);
            // The current music stream index is divided by its maximum, so callers
            // get a 0..1 fraction.
            float maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // maxVolume is a float, so the division is floating point: an index of 7 with a
            // maximum of 15 gives about 0.47 rather than integer 0. A maximum of 0 would give NaN
            // or Infinity instead of an exception.
            volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
        } catch (Exception e) {
        }
        return volume;
    }
}

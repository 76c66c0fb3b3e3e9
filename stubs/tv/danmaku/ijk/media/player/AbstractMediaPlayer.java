// Stand-in for the outside class AbstractMediaPlayer (tv.danmaku.ijk.media.player, not served): ijkplayer; the base of the players: holds the listeners they tell of prepared, completion, error, info, seek, buffering and size events; no native player is present here, so nothing plays.
package tv.danmaku.ijk.media.player;

import android.view.Surface;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    protected IMediaPlayer.OnPreparedListener mOnPreparedListener;
    protected IMediaPlayer.OnCompletionListener mOnCompletionListener;
    protected IMediaPlayer.OnErrorListener mOnErrorListener;
    protected IMediaPlayer.OnInfoListener mOnInfoListener;
    protected IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    protected IMediaPlayer.OnSeekCompletionListener mOnSeekCompletionListener;
    protected IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    protected java.util.List<Object> mOnPreparedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnCompletionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnErrorListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnInfoListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnLoopCompletionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnPreCompletionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnBufferingUpdateListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnSeekCompletionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    protected java.util.List<Object> mOnVideoSizeChangedListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public AbstractMediaPlayer() {
    }

    protected boolean mLooping;
    protected String mDataSource;

    public void prepareAsync() {
    }

    public void setDataSource(String path) throws java.io.IOException {
        mDataSource = path;
    }

    public void start() {
    }

    /** Nothing plays here. */
    public boolean isPlaying() {
        return false;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setSurfaceSize(int width, int height) {
    }

    /** Nothing plays here: the position and the length stay 0. */
    public long getCurrentPosition() {
        return 0;
    }

    public long getDuration() {
        return 0;
    }

    public void setPlayRate(float playRate) {
    }

    /** No playback is measured here: no quality values. */
    public java.util.Map<String, String> getQos() {
        return new java.util.HashMap<>();
    }

    /** Nothing is cached ahead here. */
    public float getCurCachePosition() {
        return 0;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompletionListener listener) {
        mOnSeekCompletionListener = listener;
    }

    public void registerOnCompletionListener(Object onCompletionListener) {
        if (onCompletionListener != null && !mOnCompletionListeners.contains(onCompletionListener)) {
            mOnCompletionListeners.add(onCompletionListener);
        }
    }

    public void registerOnErrorListener(Object onErrorListener) {
        if (onErrorListener != null && !mOnErrorListeners.contains(onErrorListener)) {
            mOnErrorListeners.add(onErrorListener);
        }
    }

    public void registerOnInfoListener(Object onInfoListener) {
        if (onInfoListener != null && !mOnInfoListeners.contains(onInfoListener)) {
            mOnInfoListeners.add(onInfoListener);
        }
    }

    public void registerOnLoopCompletionListener(Object onLoopCompletionListener) {
        if (onLoopCompletionListener != null && !mOnLoopCompletionListeners.contains(onLoopCompletionListener)) {
            mOnLoopCompletionListeners.add(onLoopCompletionListener);
        }
    }

    public void registerOnPreCompletionListener(Object onPreCompletionListener) {
        if (onPreCompletionListener != null && !mOnPreCompletionListeners.contains(onPreCompletionListener)) {
            mOnPreCompletionListeners.add(onPreCompletionListener);
        }
    }

    public void registerOnPreparedListener(Object onPreparedListener) {
        if (onPreparedListener != null && !mOnPreparedListeners.contains(onPreparedListener)) {
            mOnPreparedListeners.add(onPreparedListener);
        }
    }

    public void release() {
    }

    public void reset() {
    }

    public void resetListeners() {
    }

    public void setOnBufferingUpdateListener(Object onBufferingUpdateListener) {
        mOnBufferingUpdateListener = (IMediaPlayer.OnBufferingUpdateListener) onBufferingUpdateListener;
    }

    public void setOnVideoSizeChangedListener(Object onVideoSizeChangedListener) {
        mOnVideoSizeChangedListener = (IMediaPlayer.OnVideoSizeChangedListener) onVideoSizeChangedListener;
    }

    /** Seeks without waiting for the player to settle: the subclass's player does the work. */
    public void instantSeekTo(long msec) {
    }

    public void setScreenOnWhilePlaying(boolean a0) {
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float a0, float a1) {
    }

    public void setVolume(int a0, int a1) {
    }

    public void stop() {
    }

    public void unregisterOnBufferingUpdateListener(Object onBufferingUpdateListener) {
        mOnBufferingUpdateListeners.remove(onBufferingUpdateListener);
    }

    public void unregisterOnCompletionListener(Object onCompletionListener) {
        mOnCompletionListeners.remove(onCompletionListener);
    }

    public void unregisterOnErrorListener(Object onErrorListener) {
        mOnErrorListeners.remove(onErrorListener);
    }

    public void unregisterOnInfoListener(Object onInfoListener) {
        mOnInfoListeners.remove(onInfoListener);
    }

    public void unregisterOnLoopCompletionListener(Object onLoopCompletionListener) {
        mOnLoopCompletionListeners.remove(onLoopCompletionListener);
    }

    public void unregisterOnPreCompletionListener(Object onPreCompletionListener) {
        mOnPreCompletionListeners.remove(onPreCompletionListener);
    }

    public void unregisterOnPreparedListener(Object onPreparedListener) {
        mOnPreparedListeners.remove(onPreparedListener);
    }

    public void unregisterOnVideoSizeChangedListener(Object onVideoSizeChangedListener) {
        mOnVideoSizeChangedListeners.remove(onVideoSizeChangedListener);
    }
}

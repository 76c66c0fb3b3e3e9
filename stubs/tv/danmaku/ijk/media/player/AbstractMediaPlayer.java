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

    public void registerOnCompletionListener(Object a0) {
        if (a0 != null && !mOnCompletionListeners.contains(a0)) {
            mOnCompletionListeners.add(a0);
        }
    }

    public void registerOnErrorListener(Object a0) {
        if (a0 != null && !mOnErrorListeners.contains(a0)) {
            mOnErrorListeners.add(a0);
        }
    }

    public void registerOnInfoListener(Object a0) {
        if (a0 != null && !mOnInfoListeners.contains(a0)) {
            mOnInfoListeners.add(a0);
        }
    }

    public void registerOnLoopCompletionListener(Object a0) {
        if (a0 != null && !mOnLoopCompletionListeners.contains(a0)) {
            mOnLoopCompletionListeners.add(a0);
        }
    }

    public void registerOnPreCompletionListener(Object a0) {
        if (a0 != null && !mOnPreCompletionListeners.contains(a0)) {
            mOnPreCompletionListeners.add(a0);
        }
    }

    public void registerOnPreparedListener(Object a0) {
        if (a0 != null && !mOnPreparedListeners.contains(a0)) {
            mOnPreparedListeners.add(a0);
        }
    }

    public void release() {
    }

    public void reset() {
    }

    public void resetListeners() {
    }

    public void setOnBufferingUpdateListener(Object a0) {
        mOnBufferingUpdateListener = (IMediaPlayer.OnBufferingUpdateListener) a0;
    }

    public void setOnVideoSizeChangedListener(Object a0) {
        mOnVideoSizeChangedListener = (IMediaPlayer.OnVideoSizeChangedListener) a0;
    }

    /** Seeks without waiting for the player to settle: the subclass's player does the work. */
    public void instantSeekTo(long msec) {
    }

    public void setScreenOnWhilePlaying(boolean a0) {
    }

    public void setSurface(Surface a0) {
    }

    public void setVolume(float a0, float a1) {
    }

    public void setVolume(int a0, int a1) {
    }

    public void stop() {
    }

    public void unregisterOnBufferingUpdateListener(Object a0) {
        mOnBufferingUpdateListeners.remove(a0);
    }

    public void unregisterOnCompletionListener(Object a0) {
        mOnCompletionListeners.remove(a0);
    }

    public void unregisterOnErrorListener(Object a0) {
        mOnErrorListeners.remove(a0);
    }

    public void unregisterOnInfoListener(Object a0) {
        mOnInfoListeners.remove(a0);
    }

    public void unregisterOnLoopCompletionListener(Object a0) {
        mOnLoopCompletionListeners.remove(a0);
    }

    public void unregisterOnPreCompletionListener(Object a0) {
        mOnPreCompletionListeners.remove(a0);
    }

    public void unregisterOnPreparedListener(Object a0) {
        mOnPreparedListeners.remove(a0);
    }

    public void unregisterOnVideoSizeChangedListener(Object a0) {
        mOnVideoSizeChangedListeners.remove(a0);
    }
}

/*
 * Plays a video URI through an Android MediaPlayer that renders onto this TextureView, and turns
 * player and surface callbacks into the base view's notify events. startVideo records the wish to
 * play. The player is built by initMediaPlayer at once if a surface exists, or later from
 * onSurfaceTextureAvailable, and onPrepared then either starts it or leaves it at state 2. The
 * integer mPlayState, shared with the base class, gates which player calls run; this class sets it
 * to 0 on rebuild, 2 or 4 after preparation, 6 on close and 7 on destroy. Video size changes flow
 * through a SurfaceHolder adapter into MeasureHelper, which onMeasure uses to size the view.
 */
package com.taobao.avplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

import com.taobao.avplayer.util.DWLogUtils;
import com.taobao.avplayer.util.DWSystemUtils;
import com.taobao.avplayer.util.MeasureHelper;

public class DefaultVideoView extends BaseVideoView implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener {

    /**
     * Replaced with a fresh instance by each initMediaPlayer call; the player calls below guard
     * against it being null.
     */
    public MediaPlayer mMediaPlayer;
    /**
     * Cached value returned by getDuration; it stays 0 until the player is queried in state 5 or
     * 1.
     */
    public int mDuration;
    public String mTag = "DefaultVideoView";

    /**
     * Kept so that initMediaPlayer can apply the last requested volume to each new player; 1.0f is
     * full volume on both channels.
     */
    private float mVolume = 1.0f;
    /**
     * Set by every pauseVideo call; onPrepared reads it to skip the prepared notice and to report
     * a resumed play instead of a start.
     */
    private boolean mVideoAutoPaused;
    /**
     * Set in onCompletion and cleared by restorePauseState; while it is set, onPrepared does not
     * start the player and moves it to state 4 instead of 2.
     */
    private boolean mVideoCompleted;

    public DefaultVideoView(Context context) {
        super(context);
    }

    public DefaultVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DefaultVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Registering the surface listener routes surface availability, size, update and destroy
        // events into this view, and the measure helper must exist before onMeasure uses it.
        mMeasureHelper = new MeasureHelper();
        setSurfaceTextureListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    protected void initMediaPlayer() {
        // Without a path or context there is nothing to build, so the call does nothing and a
        // later startVideo has to try again.
        if (mVideoPath == null || mContext == null) {
            return;
        }
        try {
            // Any earlier player is released before a new one is made, and state returns to 0 so
            // later checks treat the new player as fresh.
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
                mMediaPlayer = null;
                mPlayState = 0;
            }
            mMediaPlayer = new MediaPlayer();
            // 重置状态
            mMediaPlayer.reset();
            // 在异步准备完成后调用
            mMediaPlayer.setOnPreparedListener(this);
            // 当视频大小已知或更改时调用
            mMediaPlayer.setOnVideoSizeChangedListener(this);
            // 当播放完成时调用
            mMediaPlayer.setOnCompletionListener(this);
            // 当发生错误时调用
            mMediaPlayer.setOnErrorListener(this);
            // 周期性地调用媒体播放器的当前缓冲百分比
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnInfoListener(this);
            // 设置音频流类型
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Applies the volume stored by setVolume, which may have been set before any player
            // existed; the later setDisplay call takes its Surface from the mSurfaceHolder
            // adapter.
            mMediaPlayer.setVolume(mVolume, mVolume);
            // 设置数据源
            mMediaPlayer.setDataSource(DWSystemUtils.sApplication, mVideoPath);
            // 设置媒体播放器输出的Surface Holder
            mMediaPlayer.setDisplay(mSurfaceHolder);
            // 播放时保持屏幕常亮
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // 以非阻塞方式异步准备
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failures, such as a bad data source, go through onError with
            // MEDIA_ERROR_UNKNOWN, so listeners see the same path as a player-reported error.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void setVideoPath(Uri uri) {
        // Only stores the URI; it takes effect at the next initMediaPlayer.
        mVideoPath = uri;
    }

    @Override
    public void startVideo() {
        mVideoStarted = true;
        // Clears any earlier pause or completion, so onPrepared will start playback once the
        // player is ready.
        restorePauseState();
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.e("DefaultVideoView", "startVideo >>> play state:" + mPlayState);
        }
        // A new player is built only in state 3 or 0, or after close, and only when a surface
        // exists; otherwise onSurfaceTextureAvailable builds it later because mVideoStarted is now
        // true.
        if ((mPlayState == 3 || mPlayState == 0 || mVideoClosed) && mSurface != null) {
            initMediaPlayer();
            mVideoClosed = false;
        }
    }

    @Override
    public void playVideo() {
        restorePauseState();
        try {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.e("DefaultVideoView", "playVideo >>> play state:" + mPlayState);
            }
            // Resumes only in states 2, 5 or 4: onPrepared sets 2 when preparation ends without
            // starting, and 4 when it ends after completion.
            if (mMediaPlayer != null && (mPlayState == 2 || mPlayState == 5 || mPlayState == 4)) {
                // 开始或者重新开始播放
                mMediaPlayer.start();
                notifyVideoPlay();
            }
        } catch (Exception e) {
            DWLogUtils.e("DefaultVideoView", "playVideo >>> " + e.getMessage());
        }
    }

    /**
     * Resets the flags onPrepared checks: a true mLastPausedState allows auto-start, and a false
     * mVideoCompleted allows state 2.
     */
    public void restorePauseState() {
        mLastPausedState = true;
        mVideoCompleted = false;
    }

    @Override
    public void pauseVideo(boolean isAutoPause) {
        // A manual pause (isAutoPause false) clears mLastPausedState, while an automatic one
        // leaves it alone. Traced: true with manual gives false, true with auto stays true, and
        // false stays false either way. While it is false, onPrepared will not start the player.
        mLastPausedState = mLastPausedState && !isAutoPause ? isAutoPause: mLastPausedState;
        mVideoAutoPaused = isAutoPause;
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.e("DefaultVideoView", "pauseVideo >>> play state:" + mPlayState);
        }
        // The player is paused only outside states 7, 2, 6 and 3, but the flags above are updated
        // even when the pause itself is skipped.
        if (mMediaPlayer != null && mPlayState != 7 && mPlayState != 2 && mPlayState != 6 && mPlayState != 3) {
            mMediaPlayer.pause();
            notifyVideoPause(isAutoPause);
        }
    }

    @Override
    public void seekTo(int position) {
        // Seeks are ignored in states 7, 3 and 6; in state 4, which onPrepared sets after
        // completion, the seek runs but listeners are not told.
        if (mMediaPlayer != null && mPlayState != 7 && mPlayState != 3 && mPlayState != 6) {
            mMediaPlayer.seekTo(position);
            if (mPlayState != 4) {
                notifyVideoSeekTo(position);
            }
        }
    }

    @Override
    public void seekToWithoutNotify(int position) {
        // Same state guard as seekTo, but listeners are never notified.
        if (mMediaPlayer != null && mPlayState != 7 && mPlayState != 3 && mPlayState != 6) {
            mMediaPlayer.seekTo(position);
        }
    }

    @Override
    public void closeVideo() {
        // close releases the player and marks the video closed, so a later startVideo rebuilds it.
        close();
        notifyVideoClose();
    }

    @Override
    public void playOnFullScreen() {
        notifyVideoFullScreen();
    }

    @Override
    public void playOnNormalScreen() {
        notifyVideoNormalScreen();
    }

    @Override
    public boolean isPlaying() {
        // States 7 and 6 are excluded because destroy and close have released the player in those
        // states.
        return mMediaPlayer != null && mPlayState != 7 && mPlayState != 6 ? mMediaPlayer.isPlaying() : false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Handled only in state 1; rewinding to 0 and setting mVideoCompleted keep a later
        // preparation from starting on its own.
        if (mPlayState == 1) {
            if (mMediaPlayer != null) {
                mMediaPlayer.seekTo(0);
            }
            notifyVideoComplete();
            mVideoCompleted = true;
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.e("DefaultVideoView", "onError >>> what: " + what + ", extra :" + extra);
        }

        try {
            // 停止并重置播放器
            if (mMediaPlayer != null) {
                // Stop then reset returns the player to idle; exceptions are swallowed because
                // stop throws in some player states.
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        } catch (Exception e) {
        }
        notifyVideoError(mp, what, extra);
        restorePauseState();
        // Returning true tells MediaPlayer the error was handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        notifyVideoInfo(mp, what, extra);
        // Returning false marks the info event as unhandled for MediaPlayer; the notify call has
        // already forwarded it.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.e("DefaultVideoView", "onPrepared >>> play state:" + mPlayState);
        }
        // After an automatic pause, the prepared notice is skipped and a play notice takes the
        // place of the start notice below.
        if(!mVideoAutoPaused){
            notifyVideoPrepared(mp);
        }
        // 如果播放视频未调用pauseVideo
        if (mVideoStarted && mLastPausedState && mMediaPlayer != null && !mVideoCompleted) {
            // Starts only if startVideo ran, no manual pause cleared mLastPausedState and the last
            // run did not complete. For example, startVideo followed by pauseVideo(false) before
            // preparation ends leaves the player prepared at state 2.
            mMediaPlayer.start();
            // 非自动暂停时通知开始，否则通知继续播放
            if (!mVideoAutoPaused) {
                notifyVideoStart();
            }else{
                notifyVideoPlay();
            }
        } else {
            // 未调用开始播放前不开始播放，仅停留在准备完成状态
            if(!mVideoCompleted){
                mPlayState = 2;
            }
        }
        // A completed video ends at state 4 whichever branch ran, which lets playVideo restart it
        // and makes seekTo skip its notice.
        if (mVideoCompleted){
            mPlayState = 4;
        }
        // Resumes from the position saved in onSurfaceTextureDestroyed, for example 12000 ms if
        // the surface was lost at that point.
        if (mLastPosition > 0 && mMediaPlayer != null) {
            mMediaPlayer.seekTo(mLastPosition);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("DefaultVideoView", "onSurfaceTextureAvailable");
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // Wraps this TextureView's texture; the holder adapter passes it to MediaPlayer through
        // setDisplay.
        mSurface = new Surface(surface);
        // 初始化MediaPlayer
        if (!mVideoClosed && mVideoStarted) {
            // Builds the player here when startVideo ran before the surface existed; a closed
            // video waits for startVideo instead.
            initMediaPlayer();
        }
        notifySurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if(DWSystemUtils.isApkDebuggable()){
            DWLogUtils.d("DefaultVideoView", "onSurfaceTextureSizeChanged >>> width:" + width + "\uff0cheight:" + height);
        }
        mSurfaceWidth = width;
        mSurfaceHeight = height;
        // The player is restarted after a resize only in state 1.
        boolean isValidState =  (mPlayState == 1);
        if (mMediaPlayer != null && isValidState) {
            mMediaPlayer.start();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("DefaultVideoView", "onSurfaceTextureDestroyed");
        }
        // 记录播放进度，以便在适当的时候继续播放
        mLastPosition = getCurrentPosition();
        // The position must be read before destroy, because getCurrentPosition returns only the
        // cached value once state is 7.
        destroy();

        // Returning true lets TextureView release the SurfaceTexture; destroy has already released
        // the Surface that wraps it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("DefaultVideoView", "onSurfaceTextureUpdated");
        }
        notifySurfaceTextureUpdated(surface);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("DefaultVideoView", "onVideoSizeChanged >>> width:" + width + ", height:" + height);
        }
        // Dimensions are read from the player rather than the callback arguments, and a zero value
        // is skipped so the layout keeps its previous size.
        mVideoWidth = mp.getVideoWidth();
        mVideoHeight = mp.getVideoHeight();
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            // 根据视频的大小调整视图的大小
            setFixedSize(mVideoWidth, mVideoHeight);
            requestLayout();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d("DefaultVideoView", "onBufferingUpdate >>> percent:" + percent);
        }
        // Stored for the base class; percent is the buffered share of the media, from 0 to 100.
        mVideoBufferPercent = percent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The helper works out the measured size from the specs and the video size passed in
        // through setVideoSize.
        if (mMeasureHelper != null) {
            mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);
            setMeasuredDimension(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
        }

        if (DWSystemUtils.isApkDebuggable()) {
            DWLogUtils.d(mTag, "onMeasure >>> " + "mMeasureHelper.getMeasuredWidth() : " + mMeasureHelper.getMeasuredWidth() + ", mMeasureHelper.getMeasuredHeight(): " + mMeasureHelper.getMeasuredHeight());
        }
    }

    /**
     * 设置视频尺寸
     * @param width  像素。可以为0。
     * @param height 像素。可以为0。
     */
    public void setVideoSize(int width, int height) {
        // Sizes that are not positive are ignored, so the measure helper keeps the last valid
        // video size.
        if (width > 0 && height > 0) {
            mMeasureHelper.setVideoSize(width, height);
            requestLayout();
        }
    }

    @Override
    public int getDuration() {
        if ((mPlayState == 5 || mPlayState == 1) && mMediaPlayer != null) {
            mDuration = mMediaPlayer.getDuration();
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d("DefaultVideoView", "getDuration >>> " + "mMediaPlayer.getDuration()" + mMediaPlayer.getDuration() + ", mDuration: " + mDuration + ", mPlayState:" + mPlayState);
            }
        }
        return mDuration;
    }

    @Override
    public int getCurrentPosition() {
        // Queries the player only outside states 7, 6 and 3 and when a player exists; otherwise it
        // returns the last cached position, such as the value read just before destroy.
        mCurrentPosition = mPlayState == 7 || mPlayState == 6 || mPlayState == 3 ? mCurrentPosition : mMediaPlayer == null ? mCurrentPosition : mMediaPlayer.getCurrentPosition();
        return mCurrentPosition;
    }

    /**
     * 设置实际视频像素
     * @param width 像素
     * @param height 像素
     */
    private void setFixedSize(int width, int height) {
        // Goes through the holder adapter, which resizes the view via setVideoSize rather than
        // changing a surface buffer.
        mSurfaceHolder.setFixedSize(width, height);
    }

    /**
     * Adapts this TextureView to the SurfaceHolder that MediaPlayer.setDisplay expects; only
     * getSurface, getSurfaceFrame, isCreating and setFixedSize do any work, and the rest are
     * no-ops.
     */
    private final SurfaceHolder mSurfaceHolder = new SurfaceHolder() {
        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {

        }

        @Override
        public boolean isCreating() {
            return mSurface != null;
        }

        @Override
        public void setType(int type) {

        }

        @Override
        public void setFixedSize(int width, int height) {
            if (DWSystemUtils.isApkDebuggable()) {
                DWLogUtils.d(mTag, "setFixedSize >>> width:" + width + ", height:" + height);
            }
            // The arguments are only compared with the view's current size; when they differ, the
            // stored video dimensions go to setVideoSize, which ignores zeros.
            if (getWidth() != width || getHeight() != height) {
                setVideoSize(mVideoWidth, mVideoHeight);
            }
        }

        @Override
        public void setSizeFromLayout() {

        }

        @Override
        public void setFormat(int format) {

        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {

        }

        @Override
        public Canvas lockCanvas() {
            // Canvas drawing is not supported; frames reach the surface from the player.
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect rect) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {

        }

        @Override
        public Rect getSurfaceFrame() {
            // Fills the shared mSurfaceFrame rect in place with the current video dimensions.
            mSurfaceFrame.set(0, 0, mVideoWidth, mVideoHeight);
            return mSurfaceFrame;
        }

        @Override
        public Surface getSurface() {
            return mSurface;
        }
    };

    @Override
    public void setVolume(float volume) {
        // Stored even without a player, so initMediaPlayer applies it later; the live player is
        // left alone in state 7.
        mVolume = volume;
        if (mMediaPlayer != null && mPlayState != 7) {
            mMediaPlayer.setVolume(mVolume, mVolume);
        }
    }

    @Override
    public void destroy() {
        try {
            // State 7 is set first, so the guards elsewhere stop touching the player even if the
            // release below throws.
            mPlayState = 7;
            if (mMediaPlayer != null) {
                // Listeners are cleared before release so that no late callback reaches this view.
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setOnVideoSizeChangedListener(null);
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnErrorListener(null);
                mMediaPlayer.setOnBufferingUpdateListener(null);
                mMediaPlayer.setOnInfoListener(null);
                mMediaPlayer.reset();
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
            // Unlike close, destroy also releases the Surface, so playing again needs a new
            // onSurfaceTextureAvailable.
            if(mSurface != null) {
                mSurface.release();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void close() {
        try {
            // mSurface is kept here, and mVideoClosed makes startVideo build a new player on that
            // same surface.
            mVideoClosed = true;
            mPlayState = 6;
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.setOnVideoSizeChangedListener(null);
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnErrorListener(null);
                mMediaPlayer.setOnBufferingUpdateListener(null);
                mMediaPlayer.setOnInfoListener(null);
                mMediaPlayer.reset();
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
        }
    }

}

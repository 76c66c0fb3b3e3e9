/*
 * Wraps an Android MediaPlayer in a state machine: callers state what they want (realized,
 * playing, priority, surface, source) and the player issues whatever MediaPlayer calls reach it.
 * Each setter records the wish and calls doTransition, which repeats doTransitionStep until the
 * state stops changing, then posts one state-change message. MediaPlayer callbacks (prepared,
 * completion, seek complete) re-enter the same loop. A Handler on the constructing thread carries
 * state-change, completion, seek and 16 ms progress messages, and its presence marks the player as
 * open. An optional SeekingTimeEditor remaps seek targets and may request seeks during playback or
 * at end of stream.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import androidx.core.math.MathUtils;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.impl.SeekingTimeEditor;
import com.taobao.taopai.util.ThreadCompat;
import com.taobao.tixel.logging.Log;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * We use a state machine to abstract away the mediaplayer state management
 */
public final class DefaultMediaPlayer extends SimpleMediaPlayer implements
        Handler.Callback,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener {
    private static final String TAG = "DefaultMediaPlayer";

    /**
     * Internal states; they are reported to listeners as arg1 (new) and arg2 (previous) of
     * WHAT_PLAYBACK_STATE_CHANGED.
     */
    static final int STATE_IDLE = 0;

    static final int STATE_INITIALIZED = 1;

    static final int STATE_PREPARING = 2;

    static final int STATE_PREPARED = 3;

    static final int STATE_PAUSED = 4;

    static final int STATE_STARTED = 5;

    static final int STATE_STOPPED = 6;

    static final int STATE_COMPLETED = 7;

    static final int STATE_END = 8;

    /**
     * MediaPlayer internal state and media data are unreliable and need to be recreated
     */
    static final int STATE_ERROR = 9;

    /**
     * Handler message codes; all of them are handled on the thread that built the player.
     */
    private static final int WHAT_PROGRESS = 0;
    private static final int WHAT_PLAYBACK_STATE_CHANGED = 1;
    private static final int WHAT_NOP_SEEK_COMPLETE = 2;

    private static final int WHAT_COMPLETION = 3;

    /**
     * Bits of targetStateAttribBits; the two are independent, but playing has no effect unless
     * realized is also set.
     */
    static final int STATE_ATTRIB_BIT_REALIZED = 0x1;

    static final int STATE_ATTRIB_BIT_PLAYING = 0x2;

    /**
     * Delay in milliseconds between progress polls while STARTED.
     */
    private static final int PROGRESS_INTERVAL = 16;

    private int state = STATE_IDLE;

    private final MediaPlayer mMediaPlayer;

    private DefaultDataLocator dataSource;

    /**
     * A negative value makes hasTargetStateAttrib report no wishes, so the machine winds down to
     * IDLE whatever bits are set.
     */
    private int priorityLevel = 0;

    private float playbackRate = 1.0f;

    private float volume = 1.0f;

    private boolean mute = false;

    private boolean mLoop;

    /**
     * Wished-for attributes that doTransitionStep compares against the current state; only
     * setTargetRealized, setTargetPlaying and completion change it.
     */
    private int targetStateAttribBits = 0;

    private Surface mSurface;

    /**
     * Seek mode saved with pendingSeekPosition, used once the state becomes seekable.
     */
    private int mPendingSeekMode;

    /**
     * A seek asked for while not seekable; doTransitionStep issues it at the start of the first
     * step whose state is seekable, then clears it.
     */
    private int pendingSeekPosition = INVALID_SEEK_POSITION;

    /**
     * Clamped target of the last performSeek; onSeekComplete ignores completions while it is
     * INVALID_SEEK_POSITION.
     */
    private int seekPosition = INVALID_SEEK_POSITION;

    /**
     * Last position handed to dispatchProgress by polling, so an unchanged position is not
     * reported twice.
     */
    private int lastProgress = INVALID_SEEK_POSITION;

    private static final int INVALID_SEEK_POSITION = Integer.MIN_VALUE;

    /**
     * 36,000,000 ms, i.e. ten hours; larger durations are only logged, not capped.
     */
    private static final int MAX_DURATION_MILLIS = 60 * 60 * 1000 * 10;

    /**
     * Cached params built from playbackRate; set to null whenever the rate changes so the next
     * update rebuilds it.
     */
    private PlaybackParams playbackParams;

    /**
     * Created on the constructing thread's Looper; threadGuard compares against it, and close sets
     * it to null, which isClosed treats as closed.
     */
    private Handler mHandler;

    /**
     * Set when a surface arrives during PREPARING; onPrepared applies the surface and clears the
     * flag.
     */
    private boolean mSurfaceChanged;

    /**
     * When true, preparing waits until a surface is set (see doCheckPrepare).
     */
    private boolean videoMode;

    private SeekingTimeEditor timeEditor;

    /**
     * Registers this object for all six MediaPlayer callbacks and binds the Handler to the current
     * thread's Looper, so it must be built on a thread that has one; every guarded call must later
     * come from that same thread.
     */
    DefaultMediaPlayer(final MediaPlayer mediaPlayer) {
        mHandler = new Handler(this);
        mMediaPlayer = mediaPlayer;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public DefaultMediaPlayer() {
        this(new MediaPlayer());
    }

    @Override
    public void setVideoMode(final boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    @Override
    public void setPriority(final int priority) {
        this.threadGuard();
        this.priorityLevel = priority;

        // Rerun the machine, since a negative priority turns all wishes off and a non-negative one
        // turns them back on.
        this.doTransition();
    }

    int getState() {
        return this.state;
    }

    private boolean isClosed() {
        return null == this.mHandler;
    }

    @Override
    public void setSurface(final Surface surface) {
        // The surface is stored even when closed, before the closed check returns.
        this.threadGuard();
        this.mSurface = surface;
        if (this.isClosed()) {
            return;
        }
        // Only states where the MediaPlayer is prepared or playing take the surface at once;
        // earlier states pick it up in doPrepare.
        switch (this.state) {
            case STATE_IDLE:
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                // just reserve it unset yet
                break;
            case STATE_PREPARING:
                // delay transmission until prepared
                this.mSurfaceChanged = true;
                break;
            default:
                this.doSetSurface(surface);
                break;
        }
        // In video mode an INITIALIZED player may have been waiting for this surface and can now
        // prepare.
        this.doTransition();
    }

    /**
     * set the data source from file system path or remote http url
     */
    @Override
    public void setSource(final String source) {
        // A null source leaves dataSource null, so doSetDataSource fails and the player stays
        // IDLE.
        DefaultDataLocator dataSource = null;
        if (null != source) {
            dataSource = new DefaultDataLocator(source);
        }
        this.setSourceInternal(dataSource);
    }

    /**
     * set data source from android.content.ContentProvider
     */
    @Override
    public void setSource(final Context context, final Uri uri) {
        DefaultDataLocator dataSource = null;
        if (null != context && null != uri) {
            dataSource = new DefaultDataLocator(context, uri);
        }
        this.setSourceInternal(dataSource);
    }

    @Override
    public void setSource(final String url, final Context context, final Uri uri) {
        DefaultDataLocator dataSource = null;
        // Either a url alone or a context and uri pair is enough to build a locator.
        if (null != url || (null != context && null != uri)) {
            dataSource = new DefaultDataLocator(url, context, uri);
        }
        this.setSourceInternal(dataSource);
    }

    private void setSourceInternal(DefaultDataLocator dataSource) {
        this.threadGuard();
        if (this.isClosed()) {
            return;
        }
        this.dataSource = dataSource;
        // Resetting first returns the MediaPlayer to its idle state from any state, including
        // ERROR, so restarting the machine from IDLE matches it.
        this.doReset();
        this.doTransition(STATE_IDLE);
    }

    public void setTimeEditor(SeekingTimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    @Override
    public float getPlaybackRate() {
        return this.playbackRate;
    }

    @Override
    public void setPlaybackRate(float rate) {
        // The exact float comparison skips work for a repeated rate; this setter has no thread
        // check.
        if (this.playbackRate == rate) {
            return;
        }
        this.playbackRate = rate;
        // Drop the cached params so doUpdatePlaybackParams rebuilds them with the new speed.
        this.playbackParams = null;
        this.doUpdatePlaybackParams();
    }

    @Override
    public boolean isPlaying() {
        return this.state == STATE_STARTED;
    }

    @Override
    public boolean isCompleted() {
        return this.state == STATE_COMPLETED;
    }

    @Override
    public void setTargetRealized(final boolean realized) {
        this.threadGuard();
        if (realized) {
            this.targetStateAttribBits |= STATE_ATTRIB_BIT_REALIZED;
        } else {
            this.targetStateAttribBits &= ~STATE_ATTRIB_BIT_REALIZED;
        }
        this.doTransition();
    }

    @Override
    public boolean isTargetPlaying() {
        return this.hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING);
    }

    @Override
    public void setTargetPlaying(final boolean playing) {
        this.threadGuard();
        if (playing) {
            this.targetStateAttribBits |= STATE_ATTRIB_BIT_PLAYING;
        } else {
            this.targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
        }
        this.doTransition();
    }

    @Override
    public boolean seekTo(final int pos) {
        return this.seekTo(pos, 0);
    }

    @Override
    public boolean seekTo(final int pos, final int mode) {
        if (this.isClosed()) {
            Log.e(TAG, "seekTo called on a dead player");
            return false;
        }
        int position = pos;
        if (this.timeEditor != null) {
            // Milliseconds are converted to microseconds for the editor and back; e.g. pos 1500 is
            // passed as 1,500,000 and a returned 2,000,000 seeks to 2000.
            position = (int) (this.timeEditor.getSampleTime(pos * 1000L) / 1000);
        }
        return this.performSeek(position, mode);
    }

    private boolean performSeek(final int position) {
        return this.performSeek(position, 0);
    }

    /**
     * Returns false when the seek is only queued; the queued request replaces any earlier one.
     */
    private boolean performSeek(final int position, final int mode) {
        if (!isSeekableInState(this.state)) {
            this.pendingSeekPosition = position;
            this.mPendingSeekMode = mode;
            return false;
        }

        // A newer seek cancels a not-yet-handled no-op completion from a previous call.
        this.mHandler.removeMessages(WHAT_NOP_SEEK_COMPLETE);
        // Clamped to the duration; e.g. with a 5000 ms clip, 7000 becomes 5000 and -20 becomes 0.
        this.seekPosition = MathUtils.clamp(position, 0, this.getDuration());
        // No native seek would report completion for an unchanged position, so a handler message
        // stands in for onSeekComplete.
        if (this.seekPosition == this.getCurrentPosition()) {
            // seek to the same position.
            this.mHandler.obtainMessage(WHAT_NOP_SEEK_COMPLETE).sendToTarget();
            return true;
        }
        this.doSeek(this.seekPosition, mode);
        return true;
    }

    @Override
    public void setVolume(final float volume) {
        this.threadGuard();
        if (this.isClosed()) {
            return;
        }
        this.volume = volume;
        // Also applied at every doStart, so the value holds across restarts.
        this.guardedUpdateVolume();
    }

    @Override
    public void setMute(final boolean mute) {
        this.threadGuard();
        if (this.isClosed()) {
            return;
        }
        this.mute = mute;
        this.guardedUpdateVolume();
    }

    @Override
    public void setLoop(final boolean loop) {
        // Read only when playback completes in the STARTED state.
        this.mLoop = loop;
    }

    @Override
    public boolean hasMetadata() {
        return hasMetadataInState(this.state);
    }

    @Override
    public int getDuration() {
        if (this.isClosed()) {
            return 0;
        }
        int duration;
        if (hasMetadataInState(this.state)) {
            // Only states that have metadata ask the MediaPlayer; otherwise the duration comes
            // from the source metadata with 0 as default.
            duration = this.mMediaPlayer.getDuration();
        } else {
            // fall back to reading the duration from the source metadata
            Log.e(TAG, "accessing duration when the player is not ready");
            duration = 0;
            if (null != this.dataSource) {
                duration = (int) MediaMetadataSupport.getDurationMillis(this.dataSource, 0);
            }
        }
        // Negative values become 0; values above ten hours are returned unchanged after the log.
        if (duration < 0) {
            duration = 0;
        } else if (duration > MAX_DURATION_MILLIS) {
            Log.fe(TAG, "duration is too large %d", duration);
        }
        return duration;
    }

    @Override
    public void close() {
        // Set before the handler goes away, since doSetState posts through it.
        this.doSetState(STATE_END);
        if (null != this.mHandler) {
            // Drops queued progress, completion and state-change messages, including the one just
            // posted; from here on isClosed is true.
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
        }
        // An invalid surface is left as is; a valid one is released and forgotten.
        if (null != this.mSurface && this.mSurface.isValid()) {
            this.mSurface.release();
            this.mSurface = null;
        }
        Log.fd(TAG, "%x: release()", this.identity());
        this.mMediaPlayer.release();
    }

    @Override
    public int getCurrentPosition()
    {
        if (this.isClosed()) {
            return 0;
        }
        // Reports the full duration once completed, whatever the MediaPlayer returns.
        if (this.state == STATE_COMPLETED) {
            return this.getDuration();
        }
        // Failures from the MediaPlayer read as position 0.
        try {
            return this.mMediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return 0;
        }
    }

    /**
     * A closed player skips the check, so calls after close are silently ignored rather than
     * thrown.
     */
    private void threadGuard() {
        if (this.isClosed()) {
            return;
        }
        if (!ThreadCompat.isCurrentThread(this.mHandler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            case WHAT_PROGRESS:
                this.doProgress();
                break;
            case WHAT_PLAYBACK_STATE_CHANGED:
                // arg1 is the new state and arg2 the previous one, as posted by doSetState.
                this.dispatchStateChanged(msg.arg1, msg.arg2);
                break;
            case WHAT_NOP_SEEK_COMPLETE:
                this.onFakeSeekComplete();
                break;
            case WHAT_COMPLETION:
                if (!this.isClosed()) {
                    this.dispatchCompletion();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler run its default handling too; no Runnables are posted,
        // so nothing else happens.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.fd(TAG, "%x: onPrepared state=%d", this.identity(), this.state);
        // Prepared events outside PREPARING, e.g. after a reset, are logged and ignored.
        if (STATE_PREPARING != this.state) {
            Log.w(TAG, "unexpected prepared event");
            return;
        }
        if (this.mSurfaceChanged) {
            this.doSetSurface(this.mSurface);
            this.mSurfaceChanged = false;
        }
        // Continues from PREPARED, so a pending seek is issued and, if playing is wished, start
        // follows in the same call.
        this.doTransition(STATE_PREPARED);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.fd(TAG, "%x: onCompletion state=%d", this.identity(), this.state);
        switch (this.state) {
            case STATE_STARTED:
                // the internal state of MediaPlayer is STARTED
                onCompletionInStartedState();
                break;
            case STATE_PAUSED:
                // the internal state of MediaPlayer is PAUSED
                onCompletionInPausedState();
                break;
            default:
                Log.e(TAG, "onCompletion unexpected");
                break;
        }
    }

    /**
     * Completion is posted, not dispatched here, so listeners run after this callback and its
     * transition are done.
     */
    private void onCompletionInPausedState() {
        this.performTimeEditOnCompletion();

        this.postDispatchCompletion();

        this.doTransition(STATE_COMPLETED);
    }

    private void onCompletionInStartedState() {
        // Set directly, so no state-change message is posted for it; the message from the
        // following transition reports PAUSED as the previous state.
        this.state = STATE_PAUSED;
        // Final progress equals the duration even if polling never reached it.
        this.dispatchProgress(this.getDuration());

        // A time-edit seek here runs at once, since PAUSED is seekable.
        this.performTimeEditOnCompletion();

        int nextState;
        if (this.mLoop) {
            // Looping restarts the MediaPlayer and returns to STARTED; a failed start becomes
            // ERROR.
            nextState = this.doStart() ? STATE_STARTED : STATE_ERROR;
        } else {
            nextState = this.state;
            if (nextState == STATE_PAUSED) {
                // Clearing the playing wish keeps the machine from restarting the clip on the next
                // transition.
                this.targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
                nextState = STATE_COMPLETED;
            }
            /*
             * if nextState is !PAUSED
             * user may call seekTo() or pause() during event listener.
             * do nothing.
             */
        }
        this.postDispatchCompletion();

        this.doTransition(nextState);

    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.fd(TAG, "%x: onSeekComplete state=%d position=%d vs %d",
                this.identity(), this.state, this.seekPosition, this.getCurrentPosition());
        // Both checks are needed: a completion that arrives after a reset, or with no recorded
        // target, is dropped.
        if (isSeekableInState(this.state) && INVALID_SEEK_POSITION != this.seekPosition) {
            switch (this.state) {
                // STARTED only gets the seek notice, since polling will report the new position.
                case STATE_PREPARED:
                case STATE_PAUSED:
                    this.dispatchProgress(this.seekPosition);
                    break;
                case STATE_COMPLETED: {
                    // seeking away from the end leaves the completed state
                    this.state = STATE_PAUSED;
                    this.dispatchProgress(this.seekPosition);
                }
                default:
                    break;
            }
            this.dispatchSeekComplete();
        } else {
            Log.w(TAG, "seek complete ignored");
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion; the state itself is left unchanged.
        Log.fe(TAG, "%x: onError: %d %d", this.identity(), what, extra);
        this.dispatchError(what, extra);
        return true;
    }

    private void onFakeSeekComplete() {
        // The state may have changed between posting and handling the message.
        if (!isSeekableInState(this.state)) {
            Log.fw(TAG, "onFakeSeekComplete ignored in non seekable state: %d", this.state);
            return;
        }
        int position = this.getCurrentPosition();
        // Progress is reported only if the player still sits at the target; seek complete is
        // dispatched either way.
        if (position == this.seekPosition) {
            this.dispatchProgress(this.seekPosition);
        }
        this.dispatchSeekComplete();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        return;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    private void doTransition() {
        this.doTransition(this.state);
    }

    /**
     * Steps run until one returns its own input, and only the final state is stored, so one call
     * produces at most one state-change message; e.g. IDLE to INITIALIZED to PREPARING posts only
     * (PREPARING, IDLE).
     */
    private void doTransition(int state) {
        while (true) {
            int nextState = this.doTransitionStep(state);
            if (nextState == state) {
                break;
            }
            Log.fd(TAG, "doTransition %d -> %d", state, nextState);
            state = nextState;
        }
        if (this.state != state) {
            this.doSetState(state);
        }
    }

    private int doTransitionStep(final int inputState) {
        if (this.isClosed()) {
            Log.e(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
            return inputState;
        }
        int outputState = inputState;
        // Runs on every step, so a seek queued during PREPARING is issued as soon as onPrepared
        // reaches PREPARED, before any start.
        if (INVALID_SEEK_POSITION != this.pendingSeekPosition
            && isSeekableInState(outputState)) {
            this.doSeek(this.pendingSeekPosition, this.mPendingSeekMode);
            this.pendingSeekPosition = INVALID_SEEK_POSITION;
        }
        switch (outputState) {
            case STATE_IDLE:
                // Needs the realized wish and a source the MediaPlayer accepts; otherwise stays
                // IDLE.
                if (!this.hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) || !this.doSetDataSource()) {
                    break;
                }
                outputState = STATE_INITIALIZED;
                break;
            case STATE_INITIALIZED:
                if (!this.hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) || !this.doCheckPrepare()) {
                    break;
                }
                // When prepareAsync fails, the MediaPlayer is reset and given the source again so
                // it stays in the INITIALIZED state this machine reports.
                if (this.doPrepare()) {
                    outputState = STATE_PREPARING;
                } else {
                    this.doReset();
                    this.doSetDataSource();
                }
                break;
            case STATE_PREPARING:
                // Waits for onPrepared, which resumes the loop.
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
            // A failed stop leaves the state unchanged; a failed start is treated as an error.
            case STATE_COMPLETED:
                // Player is realized but not playing
                if (!this.hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                    // not realized, stop playing
                    if (this.doStop()) {
                        outputState = STATE_STOPPED;
                    }
                } else if (this.hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
                    // realized and playing
                    if (this.doStart()) {
                        outputState = STATE_STARTED;
                    } else {
                        outputState = STATE_ERROR;
                    }
                }
                break;
            // A failed stop leaves STARTED; a failed pause becomes ERROR.
            case STATE_STARTED:
                // Player is realized and playing
                if (!this.hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
                    // got un-realized, stop playing
                    if (this.doStop()) {
                        outputState = STATE_STOPPED;
                    }
                } else if (!this.hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
                    // got un-played, but still realized
                    if (this.doPause()) {
                        outputState = STATE_PAUSED;
                    } else {
                        outputState = STATE_ERROR;
                    }
                }
                break;
            case STATE_STOPPED:
                // A realized wish prepares again; otherwise reset and go to IDLE, which with
                // priority -1 ends the chain STARTED, STOPPED, IDLE.
                if (this.hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED) && this.doPrepare()) {
                    outputState = STATE_PREPARING;
                } else {
                    this.doReset();
                    outputState = STATE_IDLE;
                }
            default:
                break;
            // ERROR has no exit here; only setSource, which resets, leaves it.
            case STATE_ERROR:
                break;
        }
        return outputState;
    }

    private boolean hasTargetStateAttrib(int attr) {
        if (this.priorityLevel < 0) {
            // concede all claims
            return false;
        }
        // True only when every requested bit is set.
        return attr == (this.targetStateAttribBits & attr);
    }

    private boolean doSetDataSource()
    {
        if (null == this.dataSource) {
            return false;
        }
        try {
            Log.fd(TAG, "%x: setSource()", this.identity());
            // Exceptions while configuring are reported to listeners and leave the state at IDLE.
            MediaInterop.configure(this.mMediaPlayer, this.dataSource);
            return true;
        } catch (final Exception e) {
            Log.e(TAG, "", e);
            dispatchError(e);
            return false;
        }
    }

    private boolean doCheckPrepare() {
        // Audio-only mode never waits for a surface.
        if (this.videoMode && this.mSurface == null) {
            Log.fw(TAG, "%x: doCheckPrepare: no surface", identity());
            return false;
        }
        return true;
    }

    private boolean doPrepare() {
        if (!this.doCheckPrepare()) {
            return false;
        }
        // Rate and surface are applied before prepareAsync so playback begins with them.
        this.doUpdatePlaybackParams();
        this.doSetSurface(this.mSurface);
        try {
            Log.fd(TAG, "%x: prepareAsync()", identity());
            this.mMediaPlayer.prepareAsync();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    private boolean doStart() {
        // The current volume and mute setting are applied before each start.
        this.guardedUpdateVolume();
        try {
            Log.fd(TAG, "%x: start()", identity());
            this.mMediaPlayer.start();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            return false;
        }
        // Only one poll is queued at a time, so repeated starts do not multiply the 16 ms ticks.
        if (!this.mHandler.hasMessages(WHAT_PROGRESS)) {
            this.mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);
        }
        return true;
    }

    private boolean doPause() {
        try {
            Log.fd(TAG, "%x: pause()", identity());
            this.mMediaPlayer.pause();
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            this.dispatchError(ex);
            return false;
        }
    }

    private boolean doStop() {
        try {
            Log.fd(TAG, "%x: stop()", identity());
            this.mMediaPlayer.stop();
            return true;
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
            this.dispatchError(ex);
            return false;
        }
    }

    private void doSeek(final int position, final int mode)
    {
        // API 26 and later take the seek mode; earlier releases ignore it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // the O api provides an extra seek mode
                Log.fd(TAG, "%x: seekTo(%d, %d)", identity(), position, mode);
                this.mMediaPlayer.seekTo(position, mode);
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }
        } else {
            // before Android 8
            try {
                Log.fd(TAG, "%x: seekTo(%d)", identity(), position);
                this.mMediaPlayer.seekTo(position);
            } catch (Exception ex) {
                Log.e(TAG, "", ex);
            }
        }
    }

    private void doReset() {
        try {
            Log.fd(TAG, "%x: reset()", identity());
            this.mMediaPlayer.reset();
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
    }

    private void guardedUpdateVolume() {
        // Muting sends 0 to both channels and keeps the stored volume for unmuting.
        float volume = this.mute ? 0 : this.volume;
        try {
            Log.fd(TAG, "%x: setVolume(%.2f, %.2f)", identity(), volume, volume);
            this.mMediaPlayer.setVolume(volume, volume);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to set volume", ex);
        }
    }

    private void doUpdatePlaybackParams() {
        // PlaybackParams exists from API 23; below that the rate is never applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (null == this.playbackParams) {
            this.playbackParams = new PlaybackParams();
            this.playbackParams.setSpeed(this.playbackRate);
        }
        try {
            Log.fd(TAG, "%x: setPlaybackParams()", identity());
            this.mMediaPlayer.setPlaybackParams(this.playbackParams);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to set playback params", ex);
        }
    }

    private void doSetSurface(final Surface surface) {
        try {
            Log.fd(TAG, "%x: setSurface(%s)", identity(), Objects.toString(surface));
            this.mMediaPlayer.setSurface(surface);
        } catch (Throwable ex) {
            Log.e(TAG, "failed to set surface", ex);
        }
    }

    /**
     * Posting rather than calling listeners directly means they see the change after the current
     * call returns.
     */
    private void doSetState(final int nextState) {
        final int prevState = this.state;
        if (prevState == nextState) {
            return;
        }
        this.state = nextState;
        this.mHandler.obtainMessage(WHAT_PLAYBACK_STATE_CHANGED, nextState, prevState).sendToTarget();
    }

    private void doProgress()
    {
        // Polling stops by not rescheduling once the state leaves STARTED; doStart restarts it.
        if (STATE_STARTED != this.state) {
            return;
        }
        this.mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);

        final int currentPosition = this.getCurrentPosition();
        if (currentPosition == this.lastProgress) {
            return;
        }
        // Time editing runs before the position is reported, so a requested seek is issued in the
        // same tick.
        this.performTimeEdit(currentPosition);

        this.lastProgress = currentPosition;
        this.dispatchProgress(currentPosition);
    }

    private void performTimeEditOnCompletion() {
        if (null == this.timeEditor) {
            return;
        }
        // Skipped while not seekable or while another seek is queued, so an earlier request is not
        // overridden.
        if (!isSeekableInState(this.state)) {
            return;
        }
        if (INVALID_SEEK_POSITION != this.pendingSeekPosition) {
            return;
        }
        final int currentPosition = this.getCurrentPosition();
        // Milliseconds to microseconds for the editor, e.g. 4200 becomes 4,200,000.
        long pts = TimeUnit.MILLISECONDS.toMicros(currentPosition);
        int action = this.timeEditor.feedEndOfStream(pts);
        // action 1: seek
        if (1 == action) {
            this.performSeek((int) (this.timeEditor.getSeekTime() / 1000));
        }
    }

    private void performTimeEdit(int currentPosition) {
        if (null == this.timeEditor) {
            return;
        }
        if (!isSeekableInState(this.state)) {
            return;
        }
        if (INVALID_SEEK_POSITION != this.pendingSeekPosition) {
            return;
        }
        long pts = TimeUnit.MILLISECONDS.toMicros(currentPosition);
        // Each new position is fed as a sample; only seek is acted on, drop is logged.
        int action = this.timeEditor.feedSample(pts, 0);
        // action 1: seek, action 2: drop
        if (1 == action) {
            this.performSeek((int) (this.timeEditor.getSeekTime() / 1000));
        } else if (2 == action) {
            Log.fw(TAG, "time edit: drop action ignored: pts=%d", pts);
        }
    }

    private void postDispatchCompletion() {
        // Delivered via WHAT_COMPLETION, which is skipped if the player has since been closed.
        this.mHandler.sendEmptyMessage(WHAT_COMPLETION);
    }

    private int identity() {
        // Used only as a per-instance prefix in log lines.
        return System.identityHashCode(this);
    }

    /**
     * STOPPED still has metadata but is not seekable; IDLE, INITIALIZED, PREPARING, END and ERROR
     * have neither.
     */
    static final boolean hasMetadataInState(int state) {
        return state == STATE_PREPARED
                || state == STATE_PAUSED
                || state == STATE_STARTED
                || state == STATE_STOPPED
                || state == STATE_COMPLETED;
    }

    static final boolean isSeekableInState(int state) {
        return state == STATE_PAUSED || state == STATE_STARTED || state == STATE_PREPARED || state == STATE_COMPLETED;
    }

}

/*
 * Wraps an android MediaPlayer in a state machine. Callers set two target bits, realized and
 * playing, plus a priority level. Each setter calls doTransition, which steps through the
 * MediaPlayer lifecycle calls until the state settles. MediaPlayer callbacks move the state on and
 * re-run the same transitions. State changes, progress ticks, no-op seek completions and
 * completion events are posted to a Handler bound to the constructing thread's looper and
 * dispatched from handleMessage. Seeks asked for in unseekable states are queued until a seekable
 * state is reached. An optional SeekingTimeEditor remaps seek targets and may redirect playback
 * during progress ticks and at end of stream. close() nulls the handler, which makes later calls
 * return early.
 */
package com.taobao.taopai.media;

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
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.android.media.MediaInterop;
import com.taobao.tixel.android.media.MediaMetadataSupport;
import com.taobao.tixel.logging.Log;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class SimpleMediaPlayer
	extends com.taobao.tixel.android.media.SimpleMediaPlayer
	implements Handler.Callback,
	MediaPlayer.OnPreparedListener,
	MediaPlayer.OnCompletionListener,
	MediaPlayer.OnSeekCompleteListener,
	MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnInfoListener,
	MediaPlayer.OnErrorListener
{
	private static final String TAG = "SimpleMediaPlayer";

	/**
	 * Delay between WHAT_PROGRESS ticks while started, about 60 ticks per second.
	 */
	private static final int PROGRESS_INTERVAL = 16; // ms

	/**
	 * Bits held in targetStateAttribBits: realized asks for a prepared source, playing asks for
	 * started playback.
	 */
	static final int STATE_ATTRIB_BIT_REALIZED = 0x1;
	static final int STATE_ATTRIB_BIT_PLAYING = 0x2;

	/**
	 * Values kept in state, following the MediaPlayer lifecycle; hasMetadataInState and
	 * isSeekableInState group them.
	 */
	static final int STATE_IDLE = 0x0;
	static final int STATE_INITIALIZED = 0x1;
	static final int STATE_PREPARING = 0x2;
	static final int STATE_PREPARED = 0x3;
	static final int STATE_PAUSED = 0x4;
	static final int STATE_STARTED = 0x5;

	static final int STATE_STOPPED = 0x6;
	static final int STATE_COMPLETED = 0x7;
	static final int STATE_END = 0x8;
	static final int STATE_ERROR = 0x9;

	/**
	 * Message codes for mHandler, handled in handleMessage.
	 */
	private static final int WHAT_PROGRESS = 0;
	private static final int WHAT_PLAYBACK_STATE_CHANGED = 1;
	private static final int WHAT_NOP_SEEK_COMPLETE = 2;
	private static final int WHAT_COMPLETION = 3;

	/**
	 * Durations above this are only logged by getDuration and are still returned.
	 */
	private static final int MAX_DURATION_MILLIS = 10 * 60 * 60 * 1000; // 10 hours

	// 设置视频模式
	private boolean videoMode;

	@Override
	public void setVideoMode(boolean videoMode) {
		// In video mode, doCheckPrepare holds back prepareAsync until a surface is set.
		this.videoMode = videoMode;
	}

	@Override
	public int getVideoWidth() {
		// Passed straight to MediaPlayer with no state or closed check.
		return this.mMediaPlayer.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return this.mMediaPlayer.getVideoHeight();
	}

	/**
	 * Set by setSourceInternal and read by doSetDataSource and by the getDuration fallback; null
	 * leaves the player in IDLE.
	 */
	private DefaultDataLocator dataSource;
	private int state = STATE_IDLE;

	// <0 - block all
	private int priorityLevel = 0;

	@Override
	public void setPriority(int level) {
		threadGuard();

		// A level below zero makes hasTargetStateAttrib report false for every bit, so the
		// transition below stops and resets the player back toward IDLE.
		priorityLevel = level;
		doTransition();
	}

	/**
	 * Applied through PlaybackParams, and only on API 23 and up.
	 */
	private float playbackRate = 1.0f;
	private float volume = 1.0f;
	private boolean mute = false;

	private int targetStateAttribBits = 0;

	/**
	 * Sentinel for no seek in pendingSeekPosition and seekPosition.
	 */
	private static final int INVALID_SEEK_POSITION = Integer.MIN_VALUE;

	/**
	 * queued seek position, still need to actually perform the seek
	 */
	private int pendingSeekPosition = INVALID_SEEK_POSITION;
	/**
	 * actual seek position
	 * the real seeking in progress
	 */
	private int seekPosition = INVALID_SEEK_POSITION;

	private SeekingTimeEditor timeEditor;
	/**
	 * Bound to the looper of the constructing thread; close() sets it to null, and isClosed tests
	 * for that.
	 */
	private Handler mHandler = new Handler(this);

	final private MediaPlayer mMediaPlayer;

	private boolean mLoop;
	/**
	 * Set when the surface changes during PREPARING; onPrepared then applies mSurface and clears
	 * it.
	 */
	private boolean mSurfaceChanged;
	private Surface mSurface;

	/**
	 * Registers this object for every MediaPlayer callback it implements; package-private so a
	 * MediaPlayer can be injected.
	 */
	SimpleMediaPlayer(MediaPlayer instance) {
		mMediaPlayer = instance;

		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnSeekCompleteListener(this);
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnErrorListener(this);
	}

	public SimpleMediaPlayer() {
		this(new MediaPlayer());
	}

	int getState() {
		return state;
	}

	private boolean isClosed() {
		return null == mHandler;
	}

	@Override
	public void setSurface(Surface s) {
		threadGuard();

		// Stored before the closed check, so doPrepare and onPrepared always use the latest
		// surface.
		mSurface = s;

		if (isClosed()) {
			return;
		}

		// IDLE and INITIALIZED skip, because doPrepare sets mSurface before prepareAsync. STOPPED
		// also skips and gets it on the next doPrepare. PREPARING defers to onPrepared. All other
		// states apply it at once.
		switch (state) {
			case STATE_IDLE:
			case STATE_INITIALIZED:
				// nop
				break;

			case STATE_PREPARING:
				mSurfaceChanged = true;
				break;

			case STATE_STOPPED:
				break;
			default:
				// apply
				doSetSurface(s);
				break;
		}

		// Re-run because a new surface can unblock doCheckPrepare in video mode.
		doTransition();
	}

	@Override
	public void setSource(final String path) {
		setSourceInternal(null == path ? null : new DefaultDataLocator(path));
	}

	@Override
	public void setSource(Context context, Uri uri) {
		setSourceInternal(null == context || null == uri ? null : new DefaultDataLocator(context, uri));
	}

	@Override
	public void setSource(String path, Context context, Uri uri) {
		// The source is null only when path is null and context or uri is missing.
		setSourceInternal(null == path && (null == context || null == uri) ? null : new DefaultDataLocator(path, context, uri));
	}

	private void setSourceInternal(final DefaultDataLocator source) {
		threadGuard();

		if (isClosed()) {
			return;
		}

		dataSource = source;

		// Reset first, then the transition restarts from IDLE. With realized set, one call
		// configures the new source and reaches PREPARING.
		doReset();
		doTransition(STATE_IDLE);
	}

	/**
	 * Not thread-guarded; the editor is only read during seeks, progress ticks and completion.
	 */
	public void setTimeEditor(final SeekingTimeEditor editor) {
		timeEditor = editor;
	}

	@Override
	public float getPlaybackRate() {
		return playbackRate;
	}

	@Override
	public void setPlaybackRate(final float rate) {
		if (playbackRate == rate) {
			return;
		}

		playbackRate = rate;
		// Cleared so doUpdatePlaybackParams builds new params with the new speed.
		playbackParams = null;

		doUpdatePlaybackParams();
	}

	@Override
	public boolean isPlaying() {
		// Reflects the actual state, not the playing target.
		return STATE_STARTED == state;
	}

	@Override
	public boolean isCompleted() {
		return STATE_COMPLETED == state;
	}

	@Override
	public void setTargetRealized(final boolean value) {
		threadGuard();

		if (value) {
			targetStateAttribBits |= STATE_ATTRIB_BIT_REALIZED;
		} else {
			targetStateAttribBits &= ~STATE_ATTRIB_BIT_REALIZED;
		}

		doTransition();
	}

	@Override
	public boolean isTargetPlaying() {
		return hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING);
	}

	@Override
	public void setTargetPlaying(final boolean value) {
		threadGuard();

		if (value) {
			targetStateAttribBits |= STATE_ATTRIB_BIT_PLAYING;
		} else {
			targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
		}

		doTransition();
	}

	@Override
	public boolean seekTo(int position) {
		if (isClosed()) {
			Log.e(TAG, "seekTo called on a dead player");
			return false;
		}

		// The editor works in microseconds, so for example 1500 ms becomes 1,500,000 µs and the
		// result is divided by 1000. The multiply is done in long so large positions stay exact.
		if (null != timeEditor) {
			position = (int) (timeEditor.getSampleTime(position * 1000L) / 1000L);
		}

		return performSeek(position);
	}

	@Override
	public boolean seekTo(int position, int mode) {
		return seekTo(position);
	}

	private boolean performSeek(final int position) {
		// check if we can perform a seek
		if (!isSeekableInState(state)) {
			// Queued and reported as not done; doTransitionStep issues it once the state is
			// seekable.
			pendingSeekPosition = position;
			return false;
		}

		// remove previous fake seek complete
		mHandler.removeMessages(WHAT_NOP_SEEK_COMPLETE);

		// clamp the seek position
		seekPosition = MathUtils.clamp(position, 0, getDuration());

		// Example: duration 5000 and a request of 7000 clamp to 5000. If the player is already at
		// 5000, no real seek is made, and a posted WHAT_NOP_SEEK_COMPLETE still gives listeners a
		// seek-complete.
		if (seekPosition == getCurrentPosition()) {
			mHandler
				.obtainMessage(WHAT_NOP_SEEK_COMPLETE)
				.sendToTarget();
			return true;
		}

		// onSeekComplete reports progress and completion once the player finishes.
		doSeek(seekPosition);
		return true;
	}

	/**
	 * sets player volume, range [0, 1]
	 *
	 * @param volume
	 */
	@Override
	public void setVolume(float volume) {
		threadGuard();

		if (isClosed()) {
			return;
		}

		// Not clamped here; guardedUpdateVolume applies it unless muted.
		this.volume = volume;
		guardedUpdateVolume();
	}

	@Override
	public void setMute(final boolean value) {
		threadGuard();

		if (isClosed()) {
			return;
		}

		mute = value;
		guardedUpdateVolume();
	}

	@Override
	public void setLoop(boolean loop) {
		// Read by onCompletionInStartedState to decide whether to restart.
		mLoop = loop;
	}

	@Override
	public boolean hasMetadata() {
		return hasMetadataInState(state);
	}

	@Override
	public int getDuration() {
		if (isClosed()) {
			return 0;
		}

		int duration;

		// Once prepared, the player reports the duration. Before that, it is read from dataSource
		// with a default of 0.
		if (hasMetadataInState(state)) {
			duration = mMediaPlayer.getDuration();
		} else {
			Log.e(TAG, "accessing duration when the player is not ready");

			if (null != dataSource) {
				duration = (int) MediaMetadataSupport.getDurationMillis(dataSource, 0L);

			} else {
				duration = 0;
			}
		}

		// A negative duration from either source is reported as 0.
		if (duration < 0) {
			return 0;
		}

		if (duration > MAX_DURATION_MILLIS) {
			Log.fe(TAG, "duration is too large %d", duration);
		}

		return duration;
	}

	@Override
	public void close() {
		// Must run while mHandler is still set, since doSetState posts through it. A repeat close
		// returns early there because state is already END.
		doSetState(STATE_END);

		if (null != mHandler) {
			// Drops pending progress, state, seek and completion messages.
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (null != mSurface && mSurface.isValid()) {
			mSurface.release();
			mSurface = null;
		}

		Log.fd(TAG, "%x: release()", identity());
		mMediaPlayer.release();
	}

	@Override
	public int getCurrentPosition() {
		if (isClosed()) {
			return 0;
		}

		// After completion the position equals getDuration().
		if (STATE_COMPLETED == state) {
			return getDuration();
		}

		// Player exceptions, such as a call in the wrong lifecycle state, are logged and read as
		// 0.
		try {
			return mMediaPlayer.getCurrentPosition();
		} catch (final Exception e) {
			Log.e(TAG, "", e);
			return 0;
		}
	}

	private void threadGuard() {
		// After close there is no handler thread to check, so any thread may call.
		if (isClosed()) {
			return;
		}

		if (!ThreadCompat.isCurrentThread(mHandler)) {
			throw new CalledFromWrongThreadException();
		}
	}

	@Override
	public boolean handleMessage(final Message msg) {
		switch (msg.what) {
			case WHAT_PROGRESS:
				doProgress();
				break;

			case WHAT_PLAYBACK_STATE_CHANGED:
				// arg1 carries the new state and arg2 the old one, as doSetState posts them.
				dispatchStateChanged(msg.arg1, msg.arg2);
				break;

			case WHAT_NOP_SEEK_COMPLETE:
				onFakeSeekComplete();
				break;
			case WHAT_COMPLETION:
				if (isClosed()) {
					break;
				}

				dispatchCompletion();
				break;

			default:
				break;
		}

		// Returning false leaves the message to any further handling by the Handler.
		return false;
	}

	@Override
	public void onBufferingUpdate(final MediaPlayer player, final int percent) {
	}

	@Override
	public boolean onError(final MediaPlayer player, final int what, final int extra) {
		Log.fe(TAG, "%x: onError: %d %d", identity(), what, extra);
		dispatchError(what, extra);
		// Returning true marks the error handled, so MediaPlayer does not go on to call
		// onCompletion. The state itself is not changed here.
		return true;
	}

	@Override
	public boolean onInfo(final MediaPlayer player, final int what, final int extra) {
		return false;
	}

	@Override
	public void onPrepared(final MediaPlayer player) {
		Log.fd(TAG, "%x: onPrepared state=%d", identity(), state);

		// A prepare that finishes after the state moved on, for example after a new source reset
		// it, is ignored.
		if (STATE_PREPARING != state) {
			Log.w(TAG, "unexpected prepared event");
			return;
		}

		if (mSurfaceChanged) {
			mSurfaceChanged = false;
			doSetSurface(mSurface);
		}

		// Continues from PREPARED, so playback starts in the same call if the targets ask for it.
		doTransition(STATE_PREPARED);
	}

	@Override
	public void onCompletion(final MediaPlayer player) {
		Log.fd(TAG, "%x: onCompletion state=%d", identity(), state);

		switch (state) {
			case STATE_PAUSED:
				onCompletionInPausedState();
				break;
			case STATE_STARTED:
				onCompletionInStartedState();
				break;
			default:
				Log.e(TAG, "onCompletion unexpected");
				break;
		}
	}

	/**
	 * Completion while paused goes straight to COMPLETED after the end-of-stream time edit.
	 */
	private void onCompletionInPausedState() {
		// perform time edit
		performTimeEditOnCompletion();

		// prevent sending out spurious completion event
		postDispatchCompletion();

		doTransition(STATE_COMPLETED);
	}

	private void onCompletionInStartedState() {
		// force a pause when receiving a completion event
		state = STATE_PAUSED;

		// update the progress in case there is no progress message pending.
		dispatchProgress(getDuration());

		// perform time edit
		performTimeEditOnCompletion();

		// see if we should loop
		final int nextState;

		// Example: looping with a working start gives nextState STARTED. doTransition then sees
		// state PAUSED and posts (STARTED, PAUSED). The time edit above may already have issued a
		// seek.
		if (mLoop) {
			nextState = doStart() ? STATE_STARTED : STATE_ERROR;
		} else {
			//noinspection ConstantConditions
			if (STATE_PAUSED == state) {
				// Clearing the playing bit keeps COMPLETED from restarting at once;
				// setTargetPlaying(true) restarts it.
				targetStateAttribBits &= ~STATE_ATTRIB_BIT_PLAYING;
				nextState = STATE_COMPLETED;
			} else {
				nextState = state;
			}
		}

		// prevent sending out spurious completion event
		postDispatchCompletion();

		// The completion was posted before this, so dispatchCompletion runs later from
		// handleMessage. If the player was closed by then, it is skipped.
		doTransition(nextState);
	}

	@Override
	public void onSeekComplete(final MediaPlayer player) {
		Log.fd(TAG, "%x: onSeekComplete state=%d position=%d vs %d", identity(), state, seekPosition, getCurrentPosition());

		// seekPosition holds the last clamped target from performSeek. Seeks issued from the
		// pending queue go through doSeek and do not set it.
		if (!isSeekableInState(state) || INVALID_SEEK_POSITION == seekPosition) {
			Log.w(TAG, "seek complete ignored");
			return;
		}

		// PREPARED and PAUSED report the reached position. COMPLETED returns to PAUSED, since the
		// seek left the end. STARTED relies on progress ticks.
		switch (state) {
			case STATE_PREPARED:
			case STATE_PAUSED:
				dispatchProgress(seekPosition);
				break;

			case STATE_COMPLETED:
				state = STATE_PAUSED;
				dispatchProgress(seekPosition);
				break;

			default:
				break;
		}

		dispatchSeekComplete();
	}

	private void onFakeSeekComplete() {
		if (!isSeekableInState(state)) {
			Log.fw(TAG, "onFakeSeekComplete ignored in non seekable state: %d", state);
			return;
		}

		// ignore if the seek position has been changed
		if (getCurrentPosition() == seekPosition) {
			// Dispatched only while the position still equals seekPosition; a newer real seek
			// supersedes this fake one.
			dispatchProgress(seekPosition);
			dispatchSeekComplete();
		}
	}

	private void doTransition() {
		// Re-evaluates the targets starting from the current state.
		doTransition(state);
	}

	/**
	 * Each step returns the next state. The loop ends when a step returns its own input. Example:
	 * IDLE with realized set goes to INITIALIZED, then PREPARING, which returns itself. Only the
	 * final state is committed, so one message (PREPARING, IDLE) is posted.
	 */
	private void doTransition(int targetState) {
		while (true) {
			final int currentState = doTransitionStep(targetState);

			if (currentState == targetState) {
				if (state != currentState) {
					doSetState(currentState);
				}

				return;
			}

			Log.fd(TAG, "doTransition %d -> %d", targetState, currentState);

			targetState = currentState;
		}
	}

	/**
	 * @param currentState
	 * @return the next state
	 */
	private int doTransitionStep(final int currentState) {
		// Returning the input ends the doTransition loop.
		if (isClosed()) {
			Log.e(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
			return currentState;
		}

		// Example: seekTo(3000) while preparing is queued here. It is issued when onPrepared
		// drives doTransition(PREPARED). It goes through doSeek, so it is not clamped.
		if (INVALID_SEEK_POSITION != pendingSeekPosition && isSeekableInState(currentState)) {
			doSeek(pendingSeekPosition);
			pendingSeekPosition = INVALID_SEEK_POSITION;
		}

		switch (currentState) {
			case STATE_IDLE:
				// Stays IDLE without the realized bit or when configuring the source fails.
				if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
					if (doSetDataSource()) {
						return STATE_INITIALIZED;
					}
				}
				break;

			case STATE_INITIALIZED:
				// In video mode with no surface, doCheckPrepare keeps the player in INITIALIZED.
				// If prepareAsync fails, the player is reset and the source configured again, and
				// the state stays INITIALIZED.
				if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
					if (doCheckPrepare()) {
						if (doPrepare()) {
							return STATE_PREPARING;
						}

						doReset();
						doSetDataSource();
					}
				}
				break;

			case STATE_PREPARING:
				// Waits for onPrepared.
				break;

			case STATE_PREPARED:
			case STATE_PAUSED:
				if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
					return doStop() ? STATE_STOPPED : currentState;
				}

				if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
					break;
				}

				// A failed start moves to ERROR, which has no further step.
				return doStart() ? STATE_STARTED : STATE_ERROR;

			case STATE_STARTED:
				if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
					return doStop() ? STATE_STOPPED : currentState;
				}

				if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
					return doPause() ? STATE_PAUSED : STATE_ERROR;
				}

				break;

			// A stopped player is prepared again if realized is set. Otherwise it is reset back to
			// IDLE.
			case STATE_STOPPED:
				if (hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
					if (doPrepare()) {
						return STATE_PREPARING;
					}
				}

				doReset();
				return STATE_IDLE;

			case STATE_COMPLETED:
				if (!hasTargetStateAttrib(STATE_ATTRIB_BIT_REALIZED)) {
					return doStop() ? STATE_STOPPED : currentState;
				}

				if (hasTargetStateAttrib(STATE_ATTRIB_BIT_PLAYING)) {
					return doStart() ? STATE_STARTED : STATE_ERROR;
				}
				break;

			// END and ERROR stay put here. setSourceInternal leaves ERROR by resetting and
			// restarting from IDLE.
			case STATE_END:
				break;

			case STATE_ERROR:
				break;
		}

		return currentState;
	}

	private boolean hasTargetStateAttrib(final int attribBits) {
		if (priorityLevel < 0) {
			return false;
		}

		// Every requested bit must be set. Example: asking 0x3 with targets 0x1 gives 0x1 != 0x3,
		// so false.
		return attribBits == (targetStateAttribBits & attribBits);
	}

	private boolean doSetDataSource() {
		if (null == dataSource) {
			return false;
		}

		try {
			Log.fd(TAG, "%x: setSource()", identity());
			// On failure the error is dispatched and the state stays IDLE.
			MediaInterop.configure(mMediaPlayer, dataSource);

			return true;
		} catch (final Exception e) {
			Log.e(TAG, "", e);
			dispatchError(e);
			return false;
		}
	}

	private boolean doCheckPrepare() {
		// in video mode, do not prepare until a surface is available
		if (videoMode) {
			if (null == this.mSurface) {
				Log.fw(TAG, "%x: doCheckPrepare: no surface", identity());
				return false;
			}
		}
		return true;
	}

	private boolean doPrepare() {
		if (!doCheckPrepare()) {
			return false;
		}

		// Params and surface are set before prepareAsync; in audio mode mSurface may be null.
		doUpdatePlaybackParams();
		doSetSurface(mSurface);

		try {
			Log.fd(TAG, "%x: prepareAsync()", identity());
			// Asynchronous; success arrives through onPrepared.
			mMediaPlayer.prepareAsync();
		} catch (final Exception e) {
			Log.e(TAG, "", e);
			return false;
		}

		return true;
	}

	private boolean doStart() {
		// Volume is applied again on each start.
		guardedUpdateVolume();
		try {
			Log.fd(TAG, "%x: start()", identity());
			mMediaPlayer.start();
		} catch (final Exception e) {
			Log.e(TAG, "", e);
			return false;
		}

		// The check keeps only one tick chain running; doProgress re-posts while started.
		if (!mHandler.hasMessages(WHAT_PROGRESS)) {
			mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);
		}

		return true;
	}

	private boolean doPause() {
		try {
			Log.fd(TAG, "%x: pause()", identity());
			mMediaPlayer.pause();
		} catch (final Exception e) {
			Log.e(TAG, "", e);
			dispatchError(e);
			return false;
		}
		return true;
	}

	private boolean doStop() {
		try {
			Log.fd(TAG, "%x: stop()", identity());
			mMediaPlayer.stop();
		} catch (final Exception e) {
			Log.e(TAG, "", e);
			dispatchError(e);
			return false;
		}
		return true;
	}

	private void doSeek(final int position) {
		try {
			Log.fd(TAG, "%x: seekTo(%d)", identity(), position);
			// Failures are only logged; no seek-complete will follow.
			mMediaPlayer.seekTo(position);
		} catch (final Exception e) {
			Log.e(TAG, "", e);
		}
	}

	private void doReset() {
		try {
			Log.fd(TAG, "%x: reset()", identity());
			mMediaPlayer.reset();
		} catch (final Exception e) {
			Log.e(TAG, "", e);
		}
	}

	private void guardedUpdateVolume() {
		// Mute wins over volume. Example: volume 0.5 muted gives 0 on both channels, and unmuting
		// restores 0.5 because volume is kept.
		final float effectiveVolume = mute ? 0f : volume;

		try {
			Log.fd(TAG, "%x: setVolume(%.2f, %.2f)", identity(), effectiveVolume, effectiveVolume);
			mMediaPlayer.setVolume(effectiveVolume, effectiveVolume);
		} catch (final Throwable e) {
			Log.e(TAG, "failed to set volume", e);
		}
	}

	private PlaybackParams playbackParams;

	private void doUpdatePlaybackParams() {
		// Below API 23 the playback rate is not applied.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}

		// The cached params are reused until setPlaybackRate clears them.
		if (null == playbackParams) {
			playbackParams = new PlaybackParams();
			playbackParams.setSpeed(playbackRate);
		}

		try {
			Log.fd(TAG, "%x: setPlaybackParams()", identity());
			mMediaPlayer.setPlaybackParams(playbackParams);
		} catch (final Throwable e) {
			Log.e(TAG, "failed to set playback params", e);
		}
	}

	private void doSetSurface(Surface s) {
		try {
			Log.fd(TAG, "%x: setSurface(%s)", identity(), Objects.toString(s));
			mMediaPlayer.setSurface(s);
		} catch (final Throwable e) {
			Log.e(TAG, "failed to set surface", e);
		}
	}

	private void doSetState(final int newState) {
		// An unchanged state posts no message.
		if (state == newState) {
			return;
		}

		int oldState = state;

		// To make sure handlers always gets the correct state.
		state = newState;

		// Listeners get the change later from handleMessage, with new in arg1 and old in arg2.
		mHandler
			.obtainMessage(WHAT_PLAYBACK_STATE_CHANGED, newState, oldState)
			.sendToTarget();
	}

	private void doProgress() {
		// Ticks stop once not started; doStart starts them again.
		if (STATE_STARTED != state) {
			return;
		}

		// tick again
		mHandler.sendEmptyMessageDelayed(WHAT_PROGRESS, PROGRESS_INTERVAL);

		// The position goes to the time editor before progress is dispatched, and the editor may
		// issue a seek.
		final int position = getCurrentPosition();
		performTimeEdit(position);
		dispatchProgress(position);
	}

	private void performTimeEditOnCompletion() {
		// we don't have any editor
		if (null == timeEditor) {
			return;
		}

		// we cannot seek in current state
		if (!isSeekableInState(state)) {
			return;
		}

		// we already have a pending seek
		if (INVALID_SEEK_POSITION != pendingSeekPosition) {
			return;
		}

		// Example: 4200 ms becomes 4,200,000 µs. If feedEndOfStream returns 1, the editor's seek
		// time in µs is divided by 1000 back to ms.
		final int position = getCurrentPosition();
		final long pts = TimeUnit.MILLISECONDS.toMicros(position);
		final int action = timeEditor.feedEndOfStream(pts);
		// 1: seek
		if (1 == action) {
			performSeek((int) (timeEditor.getSeekTime() / 1000L));
		}
	}

	private void performTimeEdit(final int position) {
		if (null == timeEditor) {
			return;
		}

		if (!isSeekableInState(state)) {
			return;
		}

		if (INVALID_SEEK_POSITION != pendingSeekPosition) {
			return;
		}

		final long pts = TimeUnit.MILLISECONDS.toMicros(position);
		// Action 1 seeks to the editor's seek time; action 2 is only logged.
		final int action = timeEditor.feedSample(pts, 0);

		switch (action) {
			case 1: // seek
				performSeek((int) (timeEditor.getSeekTime() / 1000L));
				break;

			case 2: // drop
				Log.fw(TAG, "time edit: drop action ignored: pts=%d", pts);
				break;

			default:
				break;
		}
	}

	private void postDispatchCompletion() {
		// Posted rather than dispatched, so completion reaches listeners after the transition that
		// follows it.
		mHandler.sendEmptyMessage(WHAT_COMPLETION);
	}

	private int identity() {
		// Used as the hex prefix in log lines to tell player instances apart.
		return System.identityHashCode(this);
	}

	/**
	 * Unlike isSeekableInState, this includes STOPPED.
	 */
	static final boolean hasMetadataInState(int state) {
		switch (state) {
			case STATE_PREPARED:
			case STATE_PAUSED:
			case STATE_STARTED:
			case STATE_STOPPED:
			case STATE_COMPLETED:
				return true;
			default:
				return false;
		}
	}

	static final boolean isSeekableInState(int state) {
		switch (state) {
			case STATE_PREPARED:
			case STATE_PAUSED:
			case STATE_STARTED:
			case STATE_COMPLETED:
				return true;
			default:
				return false;
		}
	}

}

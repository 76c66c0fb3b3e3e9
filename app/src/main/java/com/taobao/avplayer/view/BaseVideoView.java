/*
 * Abstract TextureView base for video players: subclasses implement playback and call the notify
 * methods, which record mPlayState and fan each event out to the registered listeners. The two
 * listener lists are created lazily on first registration and skip duplicates, so callbacks run
 * once per listener in registration order. Every notify method returns early while no lifecycle
 * listener was ever registered, which also leaves mPlayState unchanged. Surface texture events use
 * their own list and never touch the play state.
 */
package com.taobao.avplayer.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.pnf.dex2jar3;
import com.taobao.avplayer.IDWVideoPlayerLifecycleListener;
import com.taobao.avplayer.util.MeasureHelper;

import java.util.ArrayList;

/**
 * Base TextureView for video playback. Keeps the play state and dispatches lifecycle
 * and surface texture events to the registered listeners.
 */
public abstract class BaseVideoView extends TextureView
{
	public Surface mSurface;
	public Uri mVideoPath;
	public int mLastPosition;
	/**
	 * Holds a PlayState constant; it starts as IDLE and changes only inside the notify methods.
	 */
	public int mPlayState = 0;
	public int mVideoBufferPercent;
	public MeasureHelper mMeasureHelper;
	protected Rect mSurfaceFrame = new Rect();
	protected Context mContext;
	protected boolean mVideoStarted;
	protected boolean mLastPausedState = true;
	protected boolean mVideoClosed = false;
	protected int mSurfaceWidth;
	protected int mSurfaceHeight;
	protected int mVideoWidth;
	protected int mVideoHeight;
	protected int mCurrentPosition;
	/**
	 * Stays null until the first registration, so each lifecycle notify is a no-op before then.
	 */
	protected ArrayList<IDWVideoPlayerLifecycleListener> mVideoPlayerLifecycleListeners;
	private ArrayList<SurfaceTextureListener> mSurfaceTextureListeners;
	private boolean mVideoAutoPaused;

	public BaseVideoView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public BaseVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public BaseVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	/**
	 * Runs from every constructor after mContext is set, but before the subclass constructor body
	 * and its field initializers, so a subclass field initializer overwrites any value init gave
	 * that field.
	 */
	protected abstract void init();

	public abstract void setVideoPath(Uri uri);

	public abstract void setVolume(float f);

	/**
	 * A null listener is ignored, and a listener already present (by equals) is not added twice.
	 */
	public void registerIVideoPlayerLifeListener(IDWVideoPlayerLifecycleListener listener) {
		if (listener != null) {
			if (mVideoPlayerLifecycleListeners == null)
				mVideoPlayerLifecycleListeners = new ArrayList<IDWVideoPlayerLifecycleListener>();
			if (!mVideoPlayerLifecycleListeners.contains(listener))
				mVideoPlayerLifecycleListeners.add(listener);
		}
	}

	public void registerSurfaceTextureListener(SurfaceTextureListener listener) {
		if (listener != null) {
			if (mSurfaceTextureListeners == null)
				mSurfaceTextureListeners = new ArrayList<SurfaceTextureListener>();
			if (!mSurfaceTextureListeners.contains(listener))
				mSurfaceTextureListeners.add(listener);
		}
	}

	/**
	 * Removing a listener that is null or was never registered does nothing.
	 */
	public void unregisterSurfaceTextureListener(SurfaceTextureListener listener) {
		if (listener != null && mSurfaceTextureListeners != null && mSurfaceTextureListeners.contains(listener)) {
			mSurfaceTextureListeners.remove(listener);
		}
	}

	/**
	 * Callbacks must not register or unregister surface listeners, since the for-each iterator
	 * over ArrayList throws ConcurrentModificationException on such a change.
	 */
	protected void notifySurfaceTextureAvailable(SurfaceTexture surfacetexture, int width, int height) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mSurfaceTextureListeners != null)
			for (final SurfaceTextureListener listener : mSurfaceTextureListeners) {
				listener.onSurfaceTextureAvailable(surfacetexture, width, height);
			}
	}

	protected void notifySurfaceTextureUpdated(SurfaceTexture surfacetexture) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mSurfaceTextureListeners != null)
			for (final SurfaceTextureListener listener : mSurfaceTextureListeners) {
				listener.onSurfaceTextureUpdated(surfacetexture);
			}
	}

	public abstract void playVideo();

	public abstract void startVideo();

	public abstract void seekTo(int i);

	/**
	 * Empty here, unlike the abstract seekTo, so a subclass that does not override it ignores the
	 * call.
	 */
	public void seekToWithoutNotify(int msec) {
	};

	public abstract boolean isPlaying();

	/**
	 * Returns the state last recorded by a notify method, or IDLE if no lifecycle listener has
	 * been registered.
	 */
	public int getPlayState() {
		return mPlayState;
	}

	public abstract int getDuration();

	public abstract int getCurrentPosition();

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

	public int getVideoBufferPercent() {
		return mVideoBufferPercent;
	}

	public abstract void pauseVideo(boolean bool);

	public abstract void closeVideo();

	public abstract void playOnFullScreen();

	public abstract void playOnNormalScreen();

	public abstract void close();

	public abstract void destroy();

	public void notifyVideoStart() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			// The state is set before the callbacks, so a listener calling getPlayState inside
			// onVideoStart already sees PLAYING.
			mPlayState = PlayState.PLAYING;
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoStart();
			}
		}
	}

	public void notifyVideoPlay() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			mPlayState = PlayState.PLAYING;
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoPlay();
			}
		}
	}

	public void notifyVideoPause(boolean autoPaused) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			mPlayState = PlayState.PAUSE;
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoPause(autoPaused);
			}
		}
	}

	public void notifyVideoComplete() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			mPlayState = PlayState.COMPLETE;
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoComplete();
			}
		}
	}

	public void notifyVideoClose() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoClose();
			}
			// Unlike the other transitions, CLOSE is set after the callbacks, so getPlayState
			// inside onVideoClose still returns the previous state.
			mPlayState = PlayState.CLOSE;
		}
	}

	public void notifyVideoError(Object mp, int what, int extra) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			mPlayState = PlayState.ERROR;
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoError(mp, what, extra);
			}
		}
	}

	/**
	 * Info, seek, screen-mode and time events only fan out and never change mPlayState.
	 */
	public void notifyVideoInfo(Object mp, int what, int extra) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoInfo(mp, what, extra);
			}
		}
	}

	public void notifyVideoPrepared(Object mp) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			mPlayState = PlayState.PREPARED;
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoPrepared(mp);
			}
		}
	}

	public void notifyVideoSeekTo(int msec) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoSeekTo(msec);
			}
		}
	}

	public void notifyVideoFullScreen() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoFullScreen();
			}
		}
	}

	public void notifyVideoNormalScreen() {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoNormalScreen();
			}
		}
	}

	public void notifyVideoTimeChanged(int currentDuration) {
		dex2jar3.b(dex2jar3.a() ? 1 : 0);
		if (mVideoPlayerLifecycleListeners != null) {
			for (final IDWVideoPlayerLifecycleListener listener : mVideoPlayerLifecycleListeners) {
				listener.onVideoTimeChanged(currentDuration);
			}
		}
	}

	/**
	 * Integer states stored in mPlayState; this class sets PLAYING, PAUSE, ERROR, COMPLETE,
	 * PREPARED and CLOSE, while IDLE is only the initial value and DESTROY is never assigned here.
	 */
	public static class PlayState
	{
		public static final int IDLE = 0x00;
		public static final int PLAYING = 0x01;
		public static final int PAUSE = 0x02;
		public static final int ERROR = 0x03;
		public static final int COMPLETE = 0x04;
		public static final int PREPARED = 0x05;
		public static final int CLOSE = 0x06;
		public static final int DESTROY = 0x07;
	}
}

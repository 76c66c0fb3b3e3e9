/*
 * Drives one AliTaoLiveVideoView for Weex video, in live or on-demand mode fixed at construction.
 * The constructor configures the view and hooks its surface, completion, error, info and prepared
 * callbacks. Each callback forwards to whatever IOnVideoStatusListener is set when it fires, so
 * the listener may be set later. Setters map component properties onto the view, and live mode
 * skips controls, seeking and loop and reports time zero. Times cross this class in seconds while
 * the view works in milliseconds.
 */
package com.alibaba.wireless.weex.ui.component.video;

import android.content.Context;
import android.view.View;

import com.taobao.taobaoavsdk.widget.extra.PlayerController;
import com.taobao.taobaoavsdk.widget.media.IRenderView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoViewConfig;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class NormalVideoView extends AbsVideoView {

	private AliTaoLiveVideoView mVideoView;
	private Context mContext;
	private IOnVideoStatusListener mVideoStatusListener;
	private TaoLiveVideoViewConfig mConfig;
	/**
	 * Cleared only by an auto-start, so autoplay runs at most once per instance.
	 */
	private boolean mFirstLoad = true;
	private boolean mAutoPlay;
	private boolean mMuted = false;
	/**
	 * Built by the first setControls(true) and reused afterwards; stays null in live mode.
	 */
	private AliPlayerController mController;
	private boolean mIsLive;

	public NormalVideoView(Context context, boolean isLive, String referUrl) {
		this.mContext = context;
		this.mIsLive = isLive;
		mConfig = new TaoLiveVideoViewConfig("AliWeexVideo");
		mConfig.mRenderType = 2;
		// live streams use scenario 0, on-demand videos scenario 2
        mConfig.mScenarioType = isLive ? 0 : 2;

		mVideoView = new AliTaoLiveVideoView(context);
		mVideoView.initConfig(mConfig);
		mVideoView.setSurfaceListener(new TaoLiveVideoView.SurfaceListener() {
			@Override
			public void onSurfaceCreated() {
				// Autoplay needs setAutoPlay(true) before a surface appears; if it was false at
				// the first surface, mFirstLoad stays true and a later surface can still start
				// playback.
				if(mAutoPlay && mFirstLoad) {
					mVideoView.start();
					mFirstLoad = false;
				}
			}

			@Override
			public void onSurfaceDestroyed() {

			}
		});
		mVideoView.registerOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(IMediaPlayer iMediaPlayer) {
				if(mVideoStatusListener != null) {
					mVideoStatusListener.onComplete();
				}
			}
		});
		mVideoView.registerOnErrorListener(new IMediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
				if(mVideoStatusListener != null) {
					// Only the extra code reaches the listener; the what code is dropped.
					mVideoStatusListener.onError(extra);
				}
				return false;
			}
		});
		mVideoView.registerOnInfoListener(new IMediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(IMediaPlayer iMediaPlayer, long what, long arg1, long arg2, Object o) {
				// The what code arrives as a long and is narrowed to int before matching.
				switch ((int) what) {
					case 701: // buffering started
					    if(mVideoStatusListener != null) {
                            mVideoStatusListener.onStalled();
                        }
						break;
					case 702: // buffering ended
                        if (mVideoStatusListener != null) {
                            mVideoStatusListener.onBufferEnd();
                        }
						break;
				}
				// Returns true for every code, including ones not matched above.
				return true;
			}
		});

		mVideoView.registerOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(IMediaPlayer iMediaPlayer) {
				if(mVideoStatusListener != null) {
					// Fires only to a listener already set at preparation time; a listener set
					// later gets no replay.
					mVideoStatusListener.onPrepared();
				}
			}
		});
	}

	@Override
	public View getView() {
		return mVideoView;
	}

	@Override
	public void setSrc(String src) {
		mVideoView.setVideoPath(src);
	}

	@Override
	public void setPoster(String poster) {

	}

	@Override
	public void setAutoPlay(boolean autoPlay) {
		mAutoPlay = autoPlay;
	}

    @Override
    public void setControls(boolean controls) {
        if(mIsLive) {
            return;
        }
        // Passing false neither hides nor removes an existing controller.
        if (controls) {
            if (mController == null) {
                mController = new AliPlayerController(mContext, mVideoView);
                mController.setDefaultControllerHolder();
                mController.setPlayProgressListener(new PlayerController.PlayProgressListener() {
                    @Override
                    public void onPlayProgress(int currentPosition) {
                        if (mVideoStatusListener != null) {
                            // Progress arrives in milliseconds and is truncated to whole seconds,
                            // e.g. 2500 becomes 2.
                            mVideoStatusListener.onTimeUpdate(currentPosition / 1000);
                        }
                    }
                });

                mController.setToggleScreenListener(new PlayerController.ToggleScreenListener() {
                    @Override
                    public boolean toFullScreen() {
                        mController.toFullScreen();
                        if (mVideoView != null) {
                            // While blocked the view consumes every touch, and toNormalScreen
                            // lifts the block.
                            mVideoView.blockTouchEvent(true);
                        }
                        return true;
                    }

                    @Override
                    public boolean toNormalScreen() {
                        mController.toNormalScreen();
                        if (mVideoView != null) {
                            mVideoView.blockTouchEvent(false);
                        }
                        return true;
                    }
                });
            }
            // Runs on each setControls(true), so repeated calls reshow the same controller.
            mController.showController();
        }
    }

    @Override
	public void setMuted(boolean muted) {
		// The flag is kept so getMuted answers without asking the view.
		mMuted = muted;
		mVideoView.setMuted(muted);
	}

    @Override
    public boolean getMuted() {
        return mMuted;
    }

    @Override
	public void setLoop(boolean loop) {
        if(mIsLive) {
            return;
        }
	}

	@Override
	public void setScale(String scale) {
		// Nothing changes when no render view exists yet or when scale is neither contain nor
		// cover, including null.
		IRenderView renderView = mVideoView.getRenderView();
		if (renderView != null) {
			if ("contain".equals(scale)) {
				renderView.setAspectRatio(0);
			} else if ("cover".equals(scale)) {
				renderView.setAspectRatio(1);
			}
		}
	}

	@Override
	public void setVolume(float volume) {

	}

	@Override
	public int getVideoWidth() {
		return mVideoView.getVideoWidth();
	}

	@Override
	public int getVideoHeight() {
		return mVideoView.getVideoHeight();
	}

	@Override
	public void setCurrentTime(long currentTime) {
        // Seeking is ignored for live streams. Otherwise the value in seconds goes to seekTo
        // converted to milliseconds.
        if(mIsLive) {
            return;
        }
		// E.g. 75 seconds becomes seekTo(75000).
		mVideoView.seekTo((int) (currentTime * 1000));
	}

	@Override
	public long getCurrentTime() {
        if(mIsLive) {
            return 0;
        }
		// Integer division truncates, so 61999 ms reports 61.
		return mVideoView.getCurrentPosition() / 1000;
	}

	@Override
	public boolean isPlaying() {
		return mVideoView.isPlaying();
	}

	@Override
	public void setLandscape(boolean landscape) {

	}

	@Override
	public void pause() {
		mVideoView.pause();
	}

	@Override
	public void play() {
		mVideoView.start();
	}

	@Override
	public void destroy() {
		mVideoView.release();
	}

	@Override
	public void setOnVideoStatusListener(IOnVideoStatusListener listener) {
		// Replaces any earlier listener; null silences all forwarding, since every callback checks
		// for it.
		mVideoStatusListener = listener;
	}
}

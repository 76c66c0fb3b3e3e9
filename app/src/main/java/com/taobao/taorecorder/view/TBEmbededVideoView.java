/*
 * Wraps one MediaPlayer that draws into a TextureView's surface and tracks the player's life cycle
 * in an int state field. The constructor registers this object as the view's surface listener.
 * onSurfaceTextureAvailable builds a Surface and signals the caller, who then sets a URI and calls
 * openVideo with an Activity. openVideo builds the player and prepares it asynchronously, and its
 * callbacks move the state through PREPARED, PLAYING, PLAYBACK_COMPLETED or ERROR, passing each
 * event on to the matching optional listener. start, restart and pause act only after preparation
 * has finished, and destroying the surface stops and releases both the player and the surface.
 */
package com.taobao.taorecorder.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.TextureView;

public class TBEmbededVideoView implements TextureView.SurfaceTextureListener{
	
    private Surface                 mSurface;
    private Uri                     mUri;
    private MediaPlayer             mMediaPlayer;
    /**
     * Set only by the surface callbacks; openVideo does nothing while it is false.
     */
    private boolean                 mSurfaceCreated = false;
    /**
     * Read only when openVideo builds the player, so changing it affects the next openVideo call,
     * not the current playback.
     */
    private boolean                 mMute = false;
    /**
     * Read at every completion, so a change takes effect at the next end of playback without
     * reopening.
     */
    private boolean                 mLooping = false;
    
    /**
     * getVideoState returns these raw values to callers even though the constants are private.
     */
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    private int mCurrentState = STATE_IDLE;
    
    public static interface OnTPreparedListener { public void onPrepared(); }
    public static interface OnTCompletionListener { public void onCompletion(); }
    public static interface OnTErrorListener { public void onError(); }
    public static interface OnTSurfaceCreatedListener { public void OnSurfaceCreated(); }
    public static interface OnTSurfaceDestroyedListener { public void OnSurfaceDestroyed(); }
    
    private OnTSurfaceCreatedListener mOnTSurfaceCreatedListener;
    private OnTPreparedListener mOnTPreparedListener;
    private OnTCompletionListener mOnTCompletionListener;
    private OnTErrorListener mOnTErrorListener;
    private OnTSurfaceDestroyedListener mOnTSurfaceDestroyedListener;
    
    /**
     * A null view means no surface callbacks ever arrive, so mSurfaceCreated stays false and
     * openVideo always returns early.
     */
    public TBEmbededVideoView(TextureView tv) {
    	if(tv != null) {
    		tv.setSurfaceTextureListener(this);
    	}
    }
    
    /**
     * The new source is used only at the next openVideo call.
     */
    public void setVideoPath(String path) {
    	setVideoURI(Uri.parse(path));
    }
    
	public void setVideoURI(Uri videoURI) {
		mUri = videoURI;
	}
	
	public void setLooping(boolean looping) {
		mLooping = looping;
	}
	
	public void setMute(boolean mute) {
		mMute = mute;
	}
	
	
	public int getVideoState() {
		return mCurrentState;
	}
    
    /**
     * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, the states in which MediaPlayer
     * accepts start, pause, seekTo and stop.
     */
    private boolean isInPlaybackState() {
    	return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE && mCurrentState != STATE_PREPARING; 
    }
    
    public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}
    
    public boolean isPaused() {
    	return mMediaPlayer != null && STATE_PAUSED == mCurrentState;
	}
    
    public boolean isCompletion() {
    	return mMediaPlayer != null && STATE_PLAYBACK_COMPLETED == mCurrentState;
	}
    
    /**
     * Counts a missing player as idle, so this is true before the first openVideo and after
     * stopVideo or a failed open.
     */
    public boolean isErrorOrIdle() {
    	return mMediaPlayer == null || STATE_ERROR == mCurrentState || mCurrentState == STATE_IDLE;
	}
    
    private void release() {
    	if(mUri == null) {
    		mCurrentState = STATE_ERROR;
    	} else {
    		if(mMediaPlayer != null) {
    			// reset returns the player to its idle state before release, and the reference is
    			// cleared so the state checks see no player.
    			mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
    		}
    		mCurrentState = STATE_IDLE;
    	}
    }
    
    public void start() {
    	// Does nothing while preparing, so a start before onPrepared is dropped; onPrepared calls
    	// start itself.
    	if(isInPlaybackState()) {
    		mMediaPlayer.start();
    		mCurrentState = STATE_PLAYING;
    	}
    }
    
    public void restart() {
    	if(isInPlaybackState()) {
    		// Also works from PAUSED and PLAYBACK_COMPLETED, rewinding to position zero before
    		// starting.
    		mMediaPlayer.seekTo(0);
    		mMediaPlayer.start();
    		mCurrentState = STATE_PLAYING;
    	}
    }
    
    public void pause() {
    	if(isInPlaybackState()) {
    		// Only a running player is paused, so pausing a completed or already paused video
    		// leaves the state unchanged.
    		if(mMediaPlayer.isPlaying()) {
    			mMediaPlayer.pause();
    			mCurrentState = STATE_PAUSED;
    		}
    	}
    }
    

    public void openVideo(Activity activity) {
    	// Needs the Surface from onSurfaceTextureAvailable, so callers can wait for
    	// OnSurfaceCreated before calling this.
    	if(activity == null || !mSurfaceCreated || mSurface == null) {
    		return;
    	}
        try {
        	// Any previous player is discarded first, so calling openVideo again restarts from the
        	// beginning with the current URI and mute setting.
        	release();
        	mMediaPlayer = new MediaPlayer();
        	mMediaPlayer.setDataSource(activity, mUri);
        	mMediaPlayer.setSurface(mSurface);
        	mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        	if(mMute) {
        		mMediaPlayer.setVolume(0, 0);
        	} else {
        		mMediaPlayer.setVolume(1, 1);
        	}
        	mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mCurrentState = STATE_PREPARED;
					if(mOnTPreparedListener != null) {
						mOnTPreparedListener.onPrepared();
					}
					// Playback begins automatically: the prepared listener runs first, while the
					// state is still PREPARED, and then start moves it to PLAYING.
					start();
				}
        	});
        	
        	mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// Because the error callback returns false, MediaPlayer also calls this
					// completion callback after an error; the check keeps ERROR from being
					// overwritten.
					if(mCurrentState != STATE_ERROR) {
						mCurrentState = STATE_PLAYBACK_COMPLETED;
					}
					if(mOnTCompletionListener != null) {
						mOnTCompletionListener.onCompletion();
					}
					// Looping is done here by seeking to zero and starting again, so the
					// completion listener fires once per pass and the state goes
					// PLAYBACK_COMPLETED and then PLAYING.
					if(mLooping && mCurrentState != STATE_ERROR) {
						mMediaPlayer.seekTo(0);
						start();
					}
				}
        	});
        	
        	mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mCurrentState = STATE_ERROR;
					if(mOnTErrorListener != null) {
						mOnTErrorListener.onError();
					}
					return false;
				}
        	});
        	
        	mMediaPlayer.prepareAsync();
        	// This is set only after prepareAsync returns. If any step above throws, the catch
        	// below releases the half-built player and marks ERROR.
        	mCurrentState = STATE_PREPARING;
            
        } catch (Exception ex) {
            // Catches failures from setDataSource, setSurface and prepareAsync; the error listener
            // is notified at once from this thread.
            ex.printStackTrace();
            if(mMediaPlayer != null) {
            	mMediaPlayer.release();
            	mMediaPlayer = null;
            }
            mCurrentState = STATE_ERROR;
            if(mOnTErrorListener != null) {
            	mOnTErrorListener.onError();
            }
        } 
    }
    
    public void stopVideo() {
        if(mMediaPlayer != null) {
        	// stop() is called only in states where MediaPlayer accepts it.
        	if(isInPlaybackState()) {
        		mMediaPlayer.stop();
        	}
        	mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The state is IDLE even when there was no player, so a later openVideo starts from
        // scratch.
        mCurrentState = STATE_IDLE;
    }
    
    public void setOnTSurfaceCreatedListener(OnTSurfaceCreatedListener listener) {
		 mOnTSurfaceCreatedListener = listener;
	}
    
    public void setOnTPreparedListener(OnTPreparedListener listener) {
    	mOnTPreparedListener = listener;
	}
    
    public void setOnTCompletionListener(OnTCompletionListener listener) {
    	mOnTCompletionListener = listener;
	}
    
    public void setOnTErrorListener(OnTErrorListener listener) {
    	mOnTErrorListener = listener;
	}
    
    public void setOnTSurfaceDestroyedListener(OnTSurfaceDestroyedListener listener) {
		 mOnTSurfaceDestroyedListener = listener;
	}
    
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,
			int height) {
		// The wrapped Surface is kept until destruction and handed to each new player in
		// openVideo.
		mSurface = new Surface(surface);
		mSurfaceCreated = true;
		
		if(mOnTSurfaceCreatedListener != null) {
			mOnTSurfaceCreatedListener.OnSurfaceCreated();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		
		// The player is released before the Surface so that it no longer holds the surface when
		// the surface is freed.
		stopVideo();
		
		mSurfaceCreated = false;
		if(mSurface != null) {
			mSurface.release();
		}
		mSurface = null;
		
		if(mOnTSurfaceDestroyedListener != null) {
			mOnTSurfaceDestroyedListener.OnSurfaceDestroyed();
		}

		// Returning true lets TextureView release the SurfaceTexture, since this object keeps only
		// its own Surface wrapper.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}
}

/*
 * Plays a video on a SurfaceView inside an activity layout, with a play-button image that appears
 * and disappears with playback. The constructor finds the container, the surface view and the
 * button by id, listens for surface events and takes clicks on the container. When the surface is
 * created, a fresh MediaPlayer is configured and the state becomes PREPARING. startVideo then
 * builds another player, sets the data source and prepares it asynchronously, and the prepared
 * callback starts playback. Clicks move between pause, resume and replay according to the int
 * state, and destroying the surface stops and releases the player. The activity is held through a
 * weak reference so this object does not keep it alive.
 */
package com.taobao.taorecorder.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.taobao.taorecorder.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class TBIndividualVideoView implements View.OnClickListener {
    /**
     * startVideo does nothing once the referenced activity has been collected.
     */
    private final WeakReference<Activity>     mActivity;
    private View                    layout_videoview;
    private SurfaceView             mSurfaceView;
    private SurfaceHolder           mSurfaceHolder;
    private ImageView               iv_playbutton;

    private Uri                     mUri;
    private MediaPlayer             mMediaPlayer;

    private boolean                 mSurfaceCreated = false;
    private int                     mVideoState = STATE_IDLE;
    
    private static final int STATE_ERROR              = -1;
    private static final int STATE_IDLE               = 0;
    private static final int STATE_PREPARING          = 1;
    private static final int STATE_PREPARED           = 2;
    private static final int STATE_PLAYING            = 3;
    private static final int STATE_PAUSED             = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final int STATE_SUSPEND            = 6;
    private static final int STATE_RESUME             = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED= 8;



    public interface OnStartPlayingListener{
        public void OnStartPlaying();
    }
    private OnStartPlayingListener mOnStartPlayingListener;

    public interface OnSurfaceCreatedListener {
        public void OnSurfaceCreated();
    }
    private OnSurfaceCreatedListener mOnSurfaceCreatedListener;
    
    /**
     * The activity's content must already hold the three views; these lookups use the activity
     * directly, not the weak reference.
     */
    public TBIndividualVideoView(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
        layout_videoview = activity.findViewById(R.id.layout_videoview);
        layout_videoview.setOnClickListener(this);
        mSurfaceView = (SurfaceView)activity.findViewById(R.id.sv_videoview);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.addCallback(surfaceCallback);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);         
        iv_playbutton = (ImageView)activity.findViewById(R.id.iv_playbutton);
    }
    
    public void setVideoPath(String path) {
    	setVideoURI(Uri.parse(path));
    }
    
	public void setVideoURI(Uri videoURI) {
		mUri = videoURI;
	}

    /**
     * Reads only the tracked state, so it is false while preparing even after startVideo has been
     * called.
     */
    public boolean isPlaying() {
		return mMediaPlayer != null && STATE_PLAYING == mVideoState;
	}
	
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
    		// The holder is stored before initVideoView, which builds a player only when the
    		// holder is non-null.
    		mSurfaceHolder = holder;
            // A player is built here already, so the initVideoView call inside startVideo replaces
            // it with another.
            initVideoView();
            mSurfaceCreated = true;
            if(mOnSurfaceCreatedListener != null) {
            	mOnSurfaceCreatedListener.OnSurfaceCreated();
            }
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
        	// With the holder cleared, onClick ignores clicks until the surface is created again.
        	mSurfaceHolder = null;
            stopVideo();       
            mSurfaceCreated = false;
        }
    };

    public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener listener) {
		 mOnSurfaceCreatedListener = listener;
	}
    
    public void setOnStartPlayingListener(OnStartPlayingListener listener) {
		 mOnStartPlayingListener = listener;
	}
    
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener(){
        public void onPrepared(MediaPlayer p) {
            // Playback starts as soon as preparation ends; the button is hidden and the start
            // listener fires after start().
            mMediaPlayer.start();
            iv_playbutton.setVisibility(View.GONE);
            mVideoState = STATE_PLAYING;
            if(mOnStartPlayingListener != null) {
            	mOnStartPlayingListener.OnStartPlaying();
            }
        }
    };

    private MediaPlayer.OnCompletionListener mCompletionListener =
        new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
            	// The player is kept so that a later click can seek to zero and replay; the button
            	// switches to the replay image.
            	mVideoState = STATE_PLAYBACK_COMPLETED;
            	iv_playbutton.setBackgroundResource(R.drawable.taoplayer_replaybtn);
            	iv_playbutton.setVisibility(View.VISIBLE);
            }
    };
    
    private MediaPlayer.OnErrorListener mErrorListener =
    	new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            	// stopVideo releases the player and sets IDLE, and ERROR is written afterwards; a
            	// click in ERROR then calls release and startVideo.
            	stopVideo();  
            	mVideoState = STATE_ERROR;
            	return false;
            }
    };
  
    private void initVideoView() {
    	// Without a URI no player is built and the state becomes ERROR, which startVideo refuses.
    	if(mUri == null) {
    		mVideoState = STATE_ERROR;
    	} else if(mSurfaceHolder != null) {
    		// Any earlier player is reset and released first, so only one player exists at a time.
    		release();
    		mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            // Output goes to the stored holder; startVideo sets the data source later.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mVideoState = STATE_PREPARING;
    	}
    }

    private void release() {
    	if(mMediaPlayer != null) {
    		mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
    	}
    	mVideoState = STATE_IDLE;
    }
    
    public void startVideo() {
    	// PAUSED resumes. Every other state gets a fresh player from initVideoView and continues
    	// to setDataSource.
    	if(mActivity == null || mActivity.get() == null || !mSurfaceCreated || STATE_ERROR == mVideoState) {
    		return;
    	} else if(STATE_PAUSED != mVideoState) {
			initVideoView();
		} else if(STATE_PAUSED == mVideoState) {
			pauseToStart();
			return;
		}

        try {
        	// The activity comes from the weak reference checked above. Failures are only printed,
        	// and the state stays as initVideoView set it.
        	mMediaPlayer.setDataSource(mActivity.get(), mUri);
            mMediaPlayer.prepareAsync();            
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }  
    }

    private void pauseToStart() {
    	// A paused player resumes in place; with no player, the view falls back to the stopped
    	// state and shows the play button.
    	if(mMediaPlayer != null) {
    		mVideoState = STATE_PLAYING;
			mMediaPlayer.start();
			iv_playbutton.setVisibility(View.GONE);
		} else {
			stopVideo();
		}
    }
    
    public void stopVideo() {
    	// The state is set to IDLE first, so the next click in IDLE starts a fresh player.
    	mVideoState = STATE_IDLE;
        if(mMediaPlayer != null) {
        	mMediaPlayer.stop();
        	mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // The button goes back to the play image whenever playback stops.
        if(iv_playbutton != null) {
        	iv_playbutton.setBackgroundResource(R.drawable.taoplayer_playbtn);
        	iv_playbutton.setVisibility(View.VISIBLE);
        }
    }
    
    private void pause(){
    	// The state becomes PAUSED even with no player; pauseToStart later turns that into a stop.
    	mVideoState = STATE_PAUSED;
    	if(mMediaPlayer != null) {
        	mMediaPlayer.pause();
        }
    	if(iv_playbutton != null) {
    		iv_playbutton.setBackgroundResource(R.drawable.taoplayer_playbtn);
    		iv_playbutton.setVisibility(View.VISIBLE);
    	}
    }

    public void onClick(View v) {
    	int id = v.getId();
    	// Clicks are ignored until a video and a surface exist. The IDLE branch below starts a
    	// fresh player.
    	if(mUri == null || mSurfaceHolder == null) {
    		return;
    	} else if (id == R.id.layout_videoview) {
			if(mVideoState == STATE_IDLE) {
				startVideo();
			} else if(STATE_PREPARING == mVideoState) {
				
			} else if(STATE_PAUSED == mVideoState) {
				pauseToStart();
			} else if(STATE_PLAYING == mVideoState) {
				pause();
			} else if(STATE_PLAYBACK_COMPLETED == mVideoState) {
				// Replay reuses the completed player by seeking to zero rather than preparing
				// again.
				mVideoState = STATE_PLAYING;
				if(mMediaPlayer != null) {
					mMediaPlayer.seekTo(0);
					mMediaPlayer.start();
				}
				iv_playbutton.setVisibility(View.GONE);
			} else if(STATE_ERROR == mVideoState) {
				// release resets the state to IDLE, so the ERROR check in startVideo lets the
				// restart through.
				release();
				startVideo();
			}
    	} 
    }
}

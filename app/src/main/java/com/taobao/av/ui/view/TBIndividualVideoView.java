/*
 * Runs a tap-to-play video inside an Activity's layout, with a SurfaceView for output and a
 * play-button image as the overlay. The surface callback builds a MediaPlayer with its listeners
 * when the surface appears and stops it when the surface goes away. startVideo then attaches the
 * URI and prepares asynchronously, and the prepared listener starts playback and hides the button.
 * Taps on the layout step an integer state through start, pause, resume and replay. The Activity
 * is held weakly and checked before use.
 */
package com.taobao.av.ui.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.wireless.R;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class TBIndividualVideoView implements View.OnClickListener {

	private SurfaceView mSurfaceView;
	SurfaceHolder mSurfaceHolder;
	
	private View layout_videoview;
	ImageView iv_playbutton;
	
	/**
	 * Held weakly so the view does not keep a finished Activity alive; startVideo returns early
	 * once the Activity has been collected.
	 */
	private final WeakReference<Activity> mActivity;
	
	private Uri mUri;
	
	MediaPlayer mMediaPlayer;
	
	boolean mSurfaceCreated = false;
	
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	private static final int STATE_SUSPEND = 6;
    private static final int STATE_RESUME = 7;
    private static final int STATE_SUSPEND_UNSUPPORTED = 8;
	
	int mVideoState=STATE_IDLE;
	
	
	public TBIndividualVideoView(Activity activity){
		mActivity = new WeakReference<Activity>(activity);
		layout_videoview=activity.findViewById(R.id.layout_videoview);
		layout_videoview.setOnClickListener(this);
		mSurfaceView=(SurfaceView)activity.findViewById(R.id.sv_videoview);
		mSurfaceHolder=mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(surfaceCallback);
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        iv_playbutton=(ImageView)activity.findViewById(R.id.iv_playbutton);
	}
	
	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}
	
	public void setVideoURI(Uri uri) {
		mUri = uri;
	}
	
	public boolean isPlaying(){
		return null!=mMediaPlayer&&STATE_PLAYING==mVideoState;
	}
	
	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
        }


        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        	// The holder is cleared first so onClick ignores taps while no surface exists.
        	mSurfaceHolder=null;
            stopVideo();
            mSurfaceCreated = false;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        	mSurfaceHolder = holder;
            // Builds a player for the new surface. The state becomes PREPARING although no data
            // source is set until startVideo runs, so taps are ignored until then.
            initVideoView();
            mSurfaceCreated = true;
            if (mOnSurfaceCreatedListener!=null) {
            	mOnSurfaceCreatedListener.OnSurfaceCreated();
            }
        }
    };
    
    MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			// Playback starts as soon as preparation ends, with no separate start call from the
			// caller.
			mMediaPlayer.start();
			iv_playbutton.setVisibility(View.GONE);
			mVideoState=STATE_PLAYING;
			if(null!=mOnStartPlayingListener){
				mOnStartPlayingListener.OnStartPlaying();
			}
		}
	};
	
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mVideoState = STATE_PLAYBACK_COMPLETED;
            // Swaps the overlay to the replay image; the next tap seeks to 0 and plays again.
            iv_playbutton.setBackgroundResource(R.drawable.taoplayer_replaybtn);
            iv_playbutton.setVisibility(View.VISIBLE);
        }
    };
	
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int framework_err,
                               int impl_err) {
            // stopVideo sets IDLE, so ERROR is written after it. A later tap resets ERROR to IDLE
            // and starts from scratch.
            stopVideo();
            mVideoState = STATE_ERROR;
            return false;
        }
    };
	
	/**
	 * Replaces any old player with a new one wired to this view's listeners and display, but
	 * leaves the data source to startVideo.
	 */
	void initVideoView() {
		// Without a URI the state is ERROR, which makes startVideo return at once.
		if(null==mUri){
			mVideoState=STATE_ERROR;
			return;
		}
		if(null==mSurfaceHolder){
			return;
		}
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mMediaPlayer.setOnErrorListener(mErrorListener);
		mMediaPlayer.setOnCompletionListener(mCompletionListener);
		mMediaPlayer.setOnPreparedListener(mPreparedListener);
		mMediaPlayer.setDisplay(mSurfaceHolder);
		mVideoState = STATE_PREPARING;
    }
	
	private void release(){
		if(null!=mMediaPlayer){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		mVideoState=STATE_IDLE;
	}
	
	public void startVideo(){
		// Requires a live Activity and a created surface; otherwise nothing changes.
		if(null==mActivity||null==mActivity.get()||!mSurfaceCreated){
			return;
		}
		if(STATE_ERROR==mVideoState){
			return;
		}
		// From IDLE a fresh player is built first, and from PAUSED playback resumes without
		// preparing again. Other states go on to setDataSource on the existing player.
		if(STATE_IDLE==mVideoState){
			initVideoView();
		}else if(STATE_PAUSED==mVideoState){
			pauseToStart();
			return;
		}
		try {
			mMediaPlayer.setDataSource(mActivity.get(), mUri);
			mMediaPlayer.prepareAsync();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (SecurityException e) {
			e.printStackTrace();
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	private void pauseToStart(){
		if(null!=mMediaPlayer){
			mVideoState=STATE_PLAYING;
			mMediaPlayer.start();
			iv_playbutton.setVisibility(View.GONE);
		}else{
			// With no player to resume, this falls back to IDLE with the play button shown.
			stopVideo();
		}
	}
	
	public void stopVideo() {
		// Reset to IDLE first so the next tap or startVideo builds a new player.
		mVideoState=STATE_IDLE;
		if(null!=mMediaPlayer){
			mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer=null;
		}
		if(null!=iv_playbutton){
		    iv_playbutton.setBackgroundResource(R.drawable.taoplayer_playbtn);
			iv_playbutton.setVisibility(View.VISIBLE);
		}
    }
	
	private void pause(){
		mVideoState=STATE_PAUSED;
		if(null!=mMediaPlayer){
			mMediaPlayer.pause();
		}
		if(null!=iv_playbutton){
			iv_playbutton.setBackgroundResource(R.drawable.taoplayer_playbtn);
			iv_playbutton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int vid=v.getId();
		
		// Taps are ignored until a surface exists.
		if(null==mUri||null==mSurfaceHolder){
			return;
		}
		
		// Only the video layout is registered as a click target in the constructor, so one case is
		// enough.
		switch(vid){
		case R.id.layout_videoview:
			if(STATE_IDLE==mVideoState||STATE_ERROR==mVideoState){
				mVideoState=STATE_IDLE;
				startVideo();
			}else if(STATE_PREPARING==mVideoState){
				//do nothing
			}else if(STATE_PAUSED==mVideoState){
				pauseToStart();
			}else if(STATE_PLAYING==mVideoState){
				pause();
			}else if(STATE_PLAYBACK_COMPLETED==mVideoState){
				// Replays from the start on the same prepared player without preparing again.
				mVideoState=STATE_PLAYING;
				if(mMediaPlayer!=null){
					mMediaPlayer.seekTo(0);
					mMediaPlayer.start();
				}
				iv_playbutton.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	OnSurfaceCreatedListener mOnSurfaceCreatedListener;
	
	public interface OnSurfaceCreatedListener{
		void OnSurfaceCreated();
	}
	
	OnStartPlayingListener mOnStartPlayingListener;
	
	public interface OnStartPlayingListener{
		void OnStartPlaying();
	}
	
	public void setOnSurfaceCreatedListener(OnSurfaceCreatedListener mListener) {
        this.mOnSurfaceCreatedListener = mListener;
    }
	
	public void setOnStartPlayingListener(OnStartPlayingListener mListener){
		this.mOnStartPlayingListener=mListener;
	}
	
}

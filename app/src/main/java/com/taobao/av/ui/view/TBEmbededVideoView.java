/*
 * Plays one video from a URI onto a TextureView through a MediaPlayer and keeps an optional
 * SeekBar in step with it. The texture listener supplies the Surface. Once it exists, openVideo
 * builds a fresh player, and the player's prepared callback resizes the view, sizes the seek bar
 * and starts playback. Callers therefore set the URI and call openVideo after the surface-created
 * callback. An integer state field, written by the controls and the player callbacks, decides
 * which calls reach the player. A Runnable reposted every 50 ms copies the play position into the
 * seek bar until destory removes it.
 */
package com.taobao.av.ui.view;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.DisplayUtil;

public class TBEmbededVideoView implements TextureView.SurfaceTextureListener, SeekBar.OnSeekBarChangeListener {
	
	private TextureView mTextureView;
	private Surface mSurface;
	private SeekBar seekBar;
	private boolean mSurfaceCreated = false;
	private MediaPlayer mMediaPlayer;
	private Uri mUri;
	private boolean mMute=false;
	private boolean mLooping=false;
	
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	
	/**
	 * Goes IDLE → PREPARING → PREPARED → PLAYING, with PAUSED, PLAYBACK_COMPLETED and ERROR
	 * reached from the controls or the player callbacks; getVideoState exposes the raw value.
	 */
	private int mCurrentState=STATE_IDLE;
	
	/**
	 * Created with no Looper argument, so it posts to the thread that constructs this object, and
	 * that thread must have a Looper, as the main thread does.
	 */
	private Handler handler =new Handler();
	
	public TBEmbededVideoView(TextureView view){
		if(null!=view){
			mTextureView=view;
			mTextureView.setSurfaceTextureListener(this);
		}
		// Starts the 50 ms progress loop at once; until both a seek bar and a player exist, each
		// run only reposts itself.
		handler.postDelayed(runnable, 50);
	}
	
	public void setSeekBar(SeekBar seekBar){
		this.seekBar=seekBar;
	}

	public void setVideoPath(String path) {
		setVideoURI(Uri.parse(path));
	}
	
	public void setVideoURI(Uri uri) {
		mUri = uri;
	}
	
	public void setLooping(boolean looping){
		mLooping=looping;
	}
	
	public void setMute(boolean mute){
		mMute=mute;
	}
	
	public int getVideoState(){
		return mCurrentState;
	}
	
	/**
	 * PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED count as playback states. MediaPlayer
	 * rejects start, pause and stop in the other states, so start, restart, pause and stopVideo
	 * check this first.
	 */
	private  boolean isInPlaybackState() {
        return (mMediaPlayer!=null&&
                            STATE_ERROR!= mCurrentState&&
                            STATE_IDLE!= mCurrentState&&
                            STATE_PREPARING!= mCurrentState);
    }
	
	public boolean isPlaying(){
		return isInPlaybackState()&&mMediaPlayer.isPlaying();
	}
	
	public boolean isPaused(){
		return mMediaPlayer!=null&&STATE_PAUSED==mCurrentState;
	}
	
	public boolean isCompletion(){
		return mMediaPlayer!=null&&STATE_PLAYBACK_COMPLETED==mCurrentState;
	}
	
	public boolean isErrorOrIdle(){
		return mMediaPlayer==null||
				STATE_ERROR==mCurrentState||
				STATE_IDLE==mCurrentState;
	}
	
	/**
	 * Drops any previous player so openVideo can build a new one; with no URI set it only marks
	 * ERROR and leaves the old player in place.
	 */
	private void release(){
		if(null==mUri){
			mCurrentState=STATE_ERROR;
			return;
		}
		if(null!=mMediaPlayer){
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer=null;
		}
		mCurrentState=STATE_IDLE;
	}
	
	public void start(){
		if(isInPlaybackState()){
            mMediaPlayer.start();
            handler.post(runnable);
            mCurrentState = STATE_PLAYING;
        }
	}
	
	public void restart() {
         if (isInPlaybackState()) {
             mMediaPlayer.seekTo(0);
             mMediaPlayer.start();
             mCurrentState = STATE_PLAYING;
         }
     }

	
	public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                mCurrentState = STATE_PAUSED;
            }
        }
    }
	
	public void openVideo(final Activity activity) {
	       // Needs an Activity for setDataSource and the Surface from onSurfaceTextureAvailable;
	       // if either is missing, the call is dropped and the state is unchanged.
	       if (activity==null||!mSurfaceCreated||null==mSurface) {
	           return;
	       }
	       try {
	    	   release();
	           // create the media player
	    	   mMediaPlayer=new MediaPlayer();
	    	   mMediaPlayer.setDataSource(activity, mUri);
	    	   mMediaPlayer.setSurface(mSurface);
	    	   mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	    	   // Mute is read only here, so setMute takes effect at the next openVideo.
	    	   if(mMute){
	    		   mMediaPlayer.setVolume(0f, 0f);
	    	   }else{
	    		   mMediaPlayer.setVolume(1f, 1f);
	    	   }
	    	   mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                   @Override
                   public void onPrepared(final MediaPlayer mp) {
                       mCurrentState = STATE_PREPARED;
                       if (mOnTPreparedListener!=null) {
                           mOnTPreparedListener.onPrepared();
                       }
                       Log.d("TBEmbededVideoView", "onPrepared: video width --> "+mp.getVideoWidth());
                       Log.d("TBEmbededVideoView", "onPrepared: video height --> "+mp.getVideoHeight());
                       // The video size is known only once the player is prepared, so the view is
                       // resized here and not in openVideo.
                       resize(mp.getVideoWidth(), mp.getVideoHeight());
                       if(seekBar!=null){
                    	   // Seek bar units are milliseconds, matching getCurrentPosition in the
                    	   // Runnable and seekTo in onProgressChanged.
                    	   seekBar.setMax(mMediaPlayer.getDuration());
                    	   seekBar.setOnSeekBarChangeListener(TBEmbededVideoView.this);
    				   }
                       // Playback starts automatically; the state is already PREPARED, so
                       // isInPlaybackState lets start through.
                       start();
                   }
               });

	    	   mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                   @Override
                   public void onCompletion(MediaPlayer mp) {
                	   // Stops progress updates at the end; start below reposts them when looping.
                	   handler.removeCallbacks(runnable);
                       mCurrentState = STATE_PLAYBACK_COMPLETED;
                       if (mOnTCompletionListener!=null) {
                           mOnTCompletionListener.onCompletion();
                       }
                       if (mLooping){
                    	   // Looping is done here by hand rather than with MediaPlayer.setLooping,
                    	   // so the completion listener still fires on each pass.
                    	   mMediaPlayer.seekTo(0);
                           start();
                       }
                   }
               });

	    	   
	    	   mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                   @Override
                   public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
                       mCurrentState = STATE_ERROR;
                       if(null!=mOnTErrorListener){
                    	   mOnTErrorListener.onError();
                       }
                       // Returning true keeps MediaPlayer from also calling the completion listener
                       // after an error, so the error state stays.
                       return true;
                   }
               });
	    	   mMediaPlayer.prepareAsync();
	           // Set after prepareAsync; a throwing setup above sets the state to error instead.
	           mCurrentState = STATE_PREPARING;
	       } catch (Exception ex) {
	           ex.printStackTrace();
	           // Any exception while building or configuring the player leaves the state at ERROR,
	           // which isErrorOrIdle reports.
	           mCurrentState = STATE_ERROR;
	       }
   }
	
	/**
     * 停止播放视频
     */
    public void stopVideo() {
        if (mMediaPlayer != null) {
        	// stop is legal only once the player is prepared, so a player that is still PREPARING
        	// is just released.
        	if (isInPlaybackState()) {
        		mMediaPlayer.stop();
        	}
        	mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mCurrentState = STATE_IDLE;
    }
    

	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Runs every 50 ms whatever the state, copying the position in milliseconds into the
			// seek bar.
			if(null!=seekBar&&null!=mMediaPlayer){
				seekBar.setProgress(mMediaPlayer.getCurrentPosition());
			}
			handler.postDelayed(this, 50);
		}
	};
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
    		boolean fromUser) {
    	// Only user drags seek. Progress set by the Runnable arrives with fromUser false and is
    	// ignored, which avoids a feedback loop.
    	if(fromUser&&null!=mMediaPlayer){
    		mMediaPlayer.seekTo(progress);
    		if(mMediaPlayer.isPlaying()){
    			mMediaPlayer.start();
    		}
    	}
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    
    private OnTSurfaceCreatedListener mOnTSurfaceCreatedListener;
	
    private OnTPreparedListener mOnTPreparedListener;
    
    private OnTCompletionListener mOnTCompletionListener;
    
    private OnTErrorListener mOnTErrorListener;
    
    private OnTSurfaceDestroyedListener mOnTSurfaceDestroyedListener;
    
    public interface OnTSurfaceCreatedListener{
		void OnSurfaceCreated();
	}
    
    public interface OnTPreparedListener {
        void onPrepared();
    }

    public interface OnTCompletionListener {
        void onCompletion();
    }

    public interface OnTErrorListener {
        void onError();
    }
    
    public interface OnTSurfaceDestroyedListener{
        void OnSurfaceDestroyed();
    }
	
	
	public void setOnTSurfaceCreatedListener(OnTSurfaceCreatedListener mListener) {
        this.mOnTSurfaceCreatedListener = mListener;
    }
	
	public void setOnTPreparedListener(OnTPreparedListener l) {
        mOnTPreparedListener = l;
    }

    public void setOnTCompletionListener(OnTCompletionListener l) {
        mOnTCompletionListener = l;
    }

    public void setOnTErrorListener(OnTErrorListener l) {
    	mOnTErrorListener = l;
    }
    
    public void setOnTSurfaceDestroyedListener(OnTSurfaceDestroyedListener l){
    	mOnTSurfaceDestroyedListener=l;
    }
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Wraps the texture in a Surface for MediaPlayer.setSurface; the created listener is the
		// hook for calling openVideo.
		mSurface=new Surface(surface);
		mSurfaceCreated=true;
		
		if(mOnTSurfaceCreatedListener!=null){
			mOnTSurfaceCreatedListener.OnSurfaceCreated();
		}
	}
	
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}
	
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// The player is stopped before the Surface it draws to is released.
		stopVideo();
        mSurfaceCreated = false;
        if(null!=mSurface){
        	mSurface.release();
        }
        mSurface=null;
        if(null!=mOnTSurfaceDestroyedListener){
    		mOnTSurfaceDestroyedListener.OnSurfaceDestroyed();
    	}
		// Returning true tells TextureView to release the SurfaceTexture itself.
		return true;
	}
	
	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}
	
	public void destory(){
		// Removes every pending post of the progress Runnable, ending the loop started in the
		// constructor; without this call the loop keeps reposting.
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * Scales the video size to the screen while keeping its aspect ratio. It shrinks the video
	 * when either side is larger than the screen and enlarges it otherwise.
	 */
	private void resize(int vw, int vh) {
        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        Log.d("TBEmbededVideoView", "resize: screen width --> "+screenWidth);
        Log.d("TBEmbededVideoView", "resize: screen height --> "+screenHeight);
        int tvw = Integer.MIN_VALUE;
        int tvh = Integer.MIN_VALUE;
        if (vw > screenWidth || vh > screenHeight) {
            // Example: a 2000x1000 video on a 1000x2000 screen gives a factor of max(2.0, 0.5) =
            // 2.0 and a 1000x500 view.
            float factor = Math.max((float)vw / screenWidth, (float)vh / screenHeight);
            tvw = (int)Math.ceil(vw / factor);
            tvh = (int)Math.ceil(vh / factor);
        } else {
            // Example: a 500x250 video on the same screen gives a factor of min(2.0, 8.0) = 2.0
            // and a 1000x500 view. A 0x0 size gives NaN, which the int casts turn into 0.
            float factor = Math.min(screenWidth / (float)vw, screenHeight / (float)vh);
            tvw = (int)Math.ceil(vw * factor);
            tvh = (int)Math.ceil(vh * factor);
        }
        Log.d("TBEmbededVideoView", "resize: video width --> "+tvw);
        Log.d("TBEmbededVideoView", "resize: video height --> "+tvh);
        // New params are applied only when the view already has LinearLayout params, since that
        // type carries the gravity used to centre it.
        if(null!=mTextureView&&mTextureView.getLayoutParams() instanceof LinearLayout.LayoutParams){
        	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(tvw,tvh);
        	lp.gravity=Gravity.CENTER;
        	mTextureView.setLayoutParams(lp);
        }

    }
}

/*
 * Plays a recorded video full screen, with the file path taken from the launching intent. Playback
 * follows the surface: surfaceCreated builds and starts a new MediaPlayer, and surfaceDestroyed
 * and onDestroy release it through stopVideo. Tapping the centre area toggles pause and play and
 * shows or hides the play icon. A playback error releases the player and sets isErrorVideo, after
 * which taps only show an error toast; finished playback loops from the start.
 */
package com.taobao;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.wireless.R;

import java.io.IOException;

public class TaoWVPlayRecordVideoActivity extends Activity implements View.OnClickListener{
	private String mVideoPath;
	private SurfaceView sv_wvvideo;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;
    private ImageView iv_back, iv_playbutton;
    private View rl_center; 
    private boolean isErrorVideo = false;
    private Animation anim_playbutton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taorecorder_activity_taowvplayvideo);
		try{
			Uri uri = this.getIntent().getData();
			if(uri != null){
				mVideoPath = uri.getQueryParameter("mTempVideoPath");
			}
		}catch(Exception e){
			
		}
		// Extras are read after the URI, so a "mTempVideoPath" extra wins, and a bundle without
		// that key keeps the path from the URI.
		try{
			Bundle bundle = this.getIntent().getExtras();
			if(bundle != null && bundle.containsKey("mTempVideoPath")){
				mVideoPath = bundle.getString("mTempVideoPath");
			}
		}catch(Exception e){
			
		}
		// finish() only schedules closing and does not leave onCreate, so the views below are
		// still set up.
		if(TextUtils.isEmpty(mVideoPath)){
			finish();
		}
		
		
		sv_wvvideo = (SurfaceView)findViewById(R.id.sv_wvvideo);
		mSurfaceHolder = sv_wvvideo.getHolder();
		mSurfaceHolder.addCallback(surfaceCallback);
		// Push buffers let MediaPlayer draw into this surface on older Android versions; newer
		// versions ignore the setting.
		mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
		rl_center = findViewById(R.id.rl_center);
		rl_center.setOnClickListener(this);
		
		mSafeHandler = new Handler();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
    }

	private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback(){
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// The holder is stored before startVideo because setDisplay reads mSurfaceHolder.
			mSurfaceHolder = holder;
			startVideo();
		}
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			
		}
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Releasing here means returning to the screen creates a fresh player in
			// surfaceCreated, starting from the beginning.
			mSurfaceHolder = null;
			stopVideo();
		}
    };
    
    private void startVideo(){
    	// A new player is made for each surface; any earlier one was already released and nulled
    	// in stopVideo.
    	mMediaPlayer = new MediaPlayer();
    	mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    	mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				stopVideo();
				isErrorVideo = true;
				Toast.makeText(TaoWVPlayRecordVideoActivity.this, TaoWVPlayRecordVideoActivity.this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
				// Returning true keeps MediaPlayer from calling the completion listener, which
				// would use the player already released here.
				return true;
			}
		});
    	mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放完成
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Seeking to 0 and starting again makes playback loop without end.
				mMediaPlayer.seekTo(0);
				mMediaPlayer.start();
				iv_playbutton.setVisibility(View.GONE);
			}
		});
    	mMediaPlayer.setDisplay(mSurfaceHolder);
		try {
			mMediaPlayer.setDataSource(mVideoPath);
			// prepare() blocks until the file is ready, which lets start() follow directly below;
			// failures here are only printed.
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The fade animation is built once and reused when the surface is recreated.
		if(anim_playbutton == null){
			anim_playbutton = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.taorecorder_alpha_hide);
			anim_playbutton.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					// After an error, stopVideo has made the icon visible, and this check keeps it
					// shown when the fade ends.
					if(!isErrorVideo){
						iv_playbutton.setVisibility(View.GONE);
					}
				}
			});
		}
		mMediaPlayer.start();  
	    // The icon appears briefly and then fades out, ending hidden through the listener above.
	    iv_playbutton.setVisibility(View.VISIBLE);
	    iv_playbutton.startAnimation(anim_playbutton); 
    }
    
    private void stopVideo(){
    	if(mMediaPlayer != null){
    		// stop() throws IllegalStateException when the player never reached a playable state,
    		// for example after prepare failed; catching it lets release() still run.
    		try {
    			mMediaPlayer.stop();
    		} catch (IllegalStateException e) {
    			e.printStackTrace();
    		}
    		mMediaPlayer.release();
    		// Nulling the field is what onClick checks to tell that no player is available.
    		mMediaPlayer = null;
    	}
    	if(iv_playbutton != null){
    		// The icon is left visible so a stopped or failed video shows the play symbol.
    		iv_playbutton.setVisibility(View.VISIBLE);
    	}
    }

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	private Handler mSafeHandler;
	@Override
	protected void onDestroy() {
		stopVideo();
		
		if(mSafeHandler != null){
			// Passing null removes every pending callback and message posted to this handler.
			mSafeHandler.removeCallbacksAndMessages(null);
    		mSafeHandler = null;
    	}
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.iv_back){
			finish();
		}else if(id == R.id.rl_center){
			// mMediaPlayer is null between surface destruction and recreation, and after an error,
			// so taps in those states fall through to the toast.
			if(!isErrorVideo && mMediaPlayer != null){
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.pause();
					iv_playbutton.setVisibility(View.VISIBLE);
				} else {
					mMediaPlayer.start();
					iv_playbutton.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(TaoWVPlayRecordVideoActivity.this, TaoWVPlayRecordVideoActivity.this.getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
			}
		}
	}
}

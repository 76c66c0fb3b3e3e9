/*
 * Plays one recorded video in a loop on a SurfaceView. onCreate reads the file path from the
 * launching intent and registers a surface callback, and playback then follows the surface's life.
 * surfaceCreated builds and starts a new MediaPlayer, and surfaceDestroyed releases it. A
 * play-button image flashes when playback starts, stays visible while playback is paused or
 * stopped, and a tap on the centre area toggles pause and play. The shared isErrorVideo flag, set
 * by the player's error listener, keeps the button shown and turns later taps into an error
 * message.
 */
package com.taobao.taorecorder;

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

import java.io.IOException;

/**
 * 播放录制完成的视频。
 */
public class TaoWVPlayRecordVideoActivity extends Activity implements View.OnClickListener {

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;

    /**
     * Taken from the intent data's videoPath query parameter, then replaced by a videoPath extra
     * when one is present.
     */
    private String mVideoPath;

    private SurfaceView sv_wvvideo;
    private ImageView iv_back;
    private View rl_center;
    private ImageView iv_playbutton;// 播放按钮
    private Animation anim_playbutton;// 播放按钮消失动画
    private Handler mSafeHandler;

    /** 是否遇到播放错误的视频，如果播放了错误的视频，后面的操作都要做处理，这个为true的时候不做任何事情 */
    private boolean isErrorVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taorecorder_activity_taowvplayvideo);

        try {
            // A failure reading either source is ignored, so the other source, or the empty check
            // below, decides.
            Uri uri = getIntent().getData();
            if (uri != null) {
                mVideoPath = uri.getQueryParameter("videoPath");
            }
        } catch (Exception e) {

        }
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.getString("videoPath") != null) {
                mVideoPath = bundle.getString("videoPath");
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(mVideoPath)) {//视频path为空，则直接finish
            finish();
        }

        sv_wvvideo = (SurfaceView) findViewById(R.id.sv_wvvideo);
        mSurfaceHolder = sv_wvvideo.getHolder();
        // The player is only created in surfaceCreated, once a surface exists to draw into.
        mSurfaceHolder.addCallback(surfaceCallback);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        rl_center = findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);
        mSafeHandler = new Handler();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);

    }

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Runs each time the surface is created, including after one was destroyed, so
            // playback restarts from the beginning with a new player.
            mSurfaceHolder = holder;
            startVideo();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is dropped and the player released together, since the next surface gets
            // a new player.
            mSurfaceHolder = null;
            stopVideo();
        }
    };

    private void startVideo() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Releases the player and sets isErrorVideo, which keeps the play button visible
                // and makes later centre taps show this same message.
                stopVideo();
                isErrorVideo = true;
                Toast.makeText(TaoWVPlayRecordVideoActivity.this, getString(R.string.taorecorder_videoerror),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Loops playback: at the end it restarts at position 0 with the play button
                // hidden.
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                iv_playbutton.setVisibility(View.GONE);
            }
        });

        mMediaPlayer.setDisplay(mSurfaceHolder);
        // Errors from setting the source or preparing are only logged, and start() below still
        // runs.
        try {
            mMediaPlayer.setDataSource(mVideoPath);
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
        // The fade animation is loaded once and reused whenever the surface is recreated.
        if (anim_playbutton == null) {
            anim_playbutton = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.taorecorder_alpha_hide);
            anim_playbutton.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // After a playback error the button stays visible instead of fading out.
                    if (!isErrorVideo) {
                        iv_playbutton.setVisibility(View.GONE);
                    }
                }
            });
        }
        mMediaPlayer.start();
        // The button is made visible and then faded, so it shows only briefly as playback begins.
        iv_playbutton.setVisibility(View.VISIBLE);
        iv_playbutton.startAnimation(anim_playbutton);
    }

    private void stopVideo() {
        // The null check lets this run more than once, since onError, surfaceDestroyed and
        // onDestroy may each call it.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (iv_playbutton != null) {
            // A visible play button marks the stopped state.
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

    @Override
    protected void onDestroy() {
        stopVideo();
        if (mSafeHandler != null) {
            // Passing null removes every pending callback and message of this handler.
            mSafeHandler.removeCallbacksAndMessages(null);
            mSafeHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_center) {
            // No player exists after an error or before the surface is created, so a tap then only
            // shows the error message.
            if (isErrorVideo || mMediaPlayer == null) {
                Toast.makeText(this, getString(R.string.taorecorder_videoerror), Toast.LENGTH_SHORT).show();
            } else {
                // Toggles between pause and play, with the play button shown only while paused.
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                    iv_playbutton.setVisibility(View.VISIBLE);
                } else {
                    mMediaPlayer.start();
                    iv_playbutton.setVisibility(View.GONE);
                }
            }
        }
    }
}

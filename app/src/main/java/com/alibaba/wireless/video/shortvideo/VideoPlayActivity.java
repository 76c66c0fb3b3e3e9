/*
 * Plays the video whose URL comes from the "videoUrl" intent extra, showing a loading dialog until
 * the player reports it is prepared or has failed. On Wi-Fi playback starts at once; otherwise a
 * dialog asks first. Between onStart and onStop a connectivity receiver is registered, and it asks
 * again if playback continues after leaving Wi-Fi. onStop pauses a playing video and records that
 * in mPausedOnStop, so the next onStart resumes it. Tapping the player area toggles between pause
 * and start.
 */
package com.alibaba.wireless.video.shortvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import liveplayer.LiveVideoPlayer;
import network.GrayConfig;

import com.alibaba.wireless.R;
import com.alibaba.wireless.adapter.ReceiverAdapter;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.video.player.AbsVideoView;

/**
 * 视频播放页
 */
public class VideoPlayActivity extends Activity {
    /**
     * Shown in onCreate and dismissed on prepare, on error, when the non-Wi-Fi prompt is shown,
     * and in onDestroy.
     */
    private ProgressDialog loadingDialog;
    protected FrameLayout playerView;
    protected String mVideoUrl;
    private ImageView iv_playbutton, iv_back;
    private AbsVideoView mXianyuTextureView;
    /**
     * Null means no receiver is registered, so unregisterNetChange does nothing when called twice,
     * for example from the receiver and then from onStop.
     */
    private BroadcastReceiver mNetChangeReceiver = null;
    /**
     * Set only when onStop paused a video that was playing, so onStart restarts playback only in
     * that case.
     */
    private boolean mPausedOnStop = false;

    /**
     * The dialog cannot be cancelled, so the user must pick an option. "Continue" starts playback,
     * and "later" releases the player.
     */
    private void dialogNetwork() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前为非wifi环境，是否播放视频？");
        builder.setCancelable(false);
        builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startVideo();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("稍后再来", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                stopVideo();
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void registerNetChange() {
        IntentFilter filter = null;
        mNetChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 播放中切换到非wifi网络时询问是否继续播放
                if (!GrayConfig.isWifiConnected(VideoPlayActivity.this) && mXianyuTextureView != null && mXianyuTextureView.isPlaying()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("您的网络已切换为非wifi环境，是否继续播放视频？");
                    builder.setCancelable(false);
                    builder.setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Continuing only closes the dialog; playback was never paused.
                            dialog.cancel();
                        }
                    });
                    builder.setNegativeButton("稍后再来", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            stopVideo();
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Unregistering after the first prompt stops repeated dialogs for the rest of
                    // this start cycle; onStart registers the receiver again.
                    unregisterNetChange();
                }
            }
        };
        filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        ReceiverAdapter.registerReceiver(this, mNetChangeReceiver, filter); //注册
    }

    private void unregisterNetChange() {
        if (mNetChangeReceiver != null) {
            unregisterReceiver(mNetChangeReceiver);
            mNetChangeReceiver = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taorecorder_activity_xianyuplayer);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.show();
        try {
            // If there are no extras, the exception is swallowed and mVideoUrl stays null, which
            // is then passed to the player.
            mVideoUrl = getIntent().getExtras().getString("videoUrl");
        } catch (Exception e) {
        }
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);
        // The play button stays hidden; no code here makes it visible.
        iv_playbutton.setVisibility(View.INVISIBLE);
        // Built before the Wi-Fi check so both branches below and the tap listener have a player
        // to use.
        mXianyuTextureView = new LiveVideoPlayer(VideoPlayActivity.this, mVideoUrl, 0);
        mXianyuTextureView.setStatusListener(new AbsVideoView.IOnVideoStatusListener() {
            @Override
            public void onFirstFrameRendered() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(long errorCode) {
                // A failure hides the loading dialog and shows a fixed toast instead of leaving
                // the spinner up.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                ToastUtils.showToastSafe(
                        0,
                        "该视频不能播放",
                        false
                );
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onStalled() {
            }

            @Override
            public void onBufferEnd() {
            }

            @Override
            public void onTimeUpdate(long currentMs) {

            }

            @Override
            public void onPrepared() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });

        // Off Wi-Fi, playback waits for the user's choice, so the loading dialog is dismissed here
        // instead of in onPrepared.
        if (GrayConfig.isWifiConnected(this)) {
            mXianyuTextureView.start();
        } else {
            dialogNetwork();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }

        playerView = (FrameLayout) findViewById(R.id.player_view);
        // Index 0 puts the video view first among the layout's children, so the views inflated
        // with it are drawn above the video.
        playerView.addView(mXianyuTextureView.getVideoView(), 0,
                                new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT));
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener uses the player without a null check, relying on onCreate having
                // created it.
                if (mXianyuTextureView.isPlaying()) {
                    mXianyuTextureView.pause();
                } else {
                    mXianyuTextureView.start();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (mXianyuTextureView != null) {
            mXianyuTextureView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration here is paired with unregisterNetChange in onStop, so the receiver is
        // active only while the activity is visible.
        registerNetChange();
        if (mPausedOnStop) {
            mPausedOnStop = false;
            startVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterNetChange();
        // Only a playing video is paused and flagged; a video that was already paused stays paused
        // after onStart.
        if (mXianyuTextureView != null && mXianyuTextureView.isPlaying()) {
            mXianyuTextureView.pause();
            mPausedOnStop = true;
        }
    }

    public void startVideo() {
        if (mXianyuTextureView != null) {
            mXianyuTextureView.start();
        }
    }

    /**
     * Unlike pause, this releases the player instead of pausing it.
     */
    public void stopVideo() {
        if (mXianyuTextureView != null) {
            mXianyuTextureView.release();
        }
    }
}

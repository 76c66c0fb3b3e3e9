/*
 * Plays one video, whose address arrives in the launching Intent's "videoUrl" extra, on a
 * TextureView wrapped by TBEmbededVideoView, and keeps an overlay play button in step with the
 * player's prepared, completion and error callbacks. Once the surface exists, playback starts at
 * once on Wi-Fi, or otherwise waits for the user's answer in a dialog. Taps on the video pause,
 * resume, replay or reopen it depending on the player's state. Between onStart and onStop a
 * connectivity receiver watches for a switch away from Wi-Fi during playback and asks whether to
 * go on; onStop removes it and stops the video.
 */
package com.taobao.taorecorder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;

import com.taobao.taorecorder.util.NetWorkUtil;
import com.taobao.taorecorder.view.TBEmbededVideoView;

public class XianyuVideoDetailActivity extends Activity {
    /**
     * Wrapper that owns playback on the layout's TextureView; it is created after the tap listener
     * that reads it is installed, which works because taps can only arrive after onCreate returns.
     */
    private TBEmbededVideoView mXianyuTextureView;
    private String mVideoUrl;
    /**
     * Non-null only while a receiver is registered; unregisterNetChange resets it to null, so a
     * second unregister call is skipped.
     */
    private BroadcastReceiver mNetChangeReceiver = null;
    private ImageView iv_back;
    private ImageView iv_playbutton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.taorecorder_activity_xianyuplayer);

        try {
            // getExtras() returns null when the Intent carries no extras; the resulting exception
            // is swallowed here, leaving mVideoUrl null.
            mVideoUrl = getIntent().getExtras().getString("videoUrl");
        } catch (Exception e) {

        }
        // A missing or empty address closes the Activity, but finish() does not return from
        // onCreate, so the view setup below still runs.
        if (TextUtils.isEmpty(mVideoUrl)) {
            finish();
        }

        iv_back = (ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        TextureView textureView = (TextureView)findViewById(R.id.textureView);
        iv_playbutton = (ImageView)findViewById(R.id.iv_playbutton);
        /**
         * 当播放视频以后，手势点击该View使其暂停或播放
         */
        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The states are tested in this order, so a paused player resumes rather than
                // falling into a later branch; every branch that starts playback hides the overlay
                // button.
                if (mXianyuTextureView.isPaused()) {//暂停状态
                    mXianyuTextureView.start();
                    iv_playbutton.setVisibility(View.GONE);
                } else if (mXianyuTextureView.isPlaying()) {
                    mXianyuTextureView.pause();
                    // Pausing shows the plain play icon, while completion shows the replay icon,
                    // so the icon hints at which branch the next tap will take.
                    iv_playbutton.setBackgroundResource(R.drawable.taoplayer_playbtn);
                    iv_playbutton.setVisibility(View.VISIBLE);
                } else if (mXianyuTextureView.isCompletion()) {//播放完成状态
                    mXianyuTextureView.restart();
                    iv_playbutton.setVisibility(View.GONE);
                } else if (mXianyuTextureView.isErrorOrIdle()) {//错误或idel状态
                    // Reopening from error or idle goes straight to openVideo, without the Wi-Fi
                    // check that the surface callback applies.
                    mXianyuTextureView.openVideo(XianyuVideoDetailActivity.this);
                    iv_playbutton.setVisibility(View.GONE);
                }
            }
        });
        mXianyuTextureView = new TBEmbededVideoView(textureView);
        // The path can still be null here when the extra was missing, because finish() only
        // schedules closing.
        mXianyuTextureView.setVideoPath(mVideoUrl);
        //播放器初始化以后，自动播放视频
        mXianyuTextureView.setOnTSurfaceCreatedListener(new TBEmbededVideoView.OnTSurfaceCreatedListener() {
            @Override
            public void OnSurfaceCreated() {
                // Autoplay happens only on Wi-Fi; on any other network the dialog decides, and its
                // positive button calls startVideo.
                if (!NetWorkUtil.isWiFiActive(XianyuVideoDetailActivity.this)) {
                    dialogNetwork();
                } else {
                    startVideo();
                }
            }
        });
        //视频准备完毕后，隐藏播放按钮
        mXianyuTextureView.setOnTPreparedListener(new TBEmbededVideoView.OnTPreparedListener() {
            @Override
            public void onPrepared() {
                if (iv_playbutton != null) {
                    iv_playbutton.setVisibility(View.GONE);
                }
            }
        });

        //视频播放结束后，显示replay按钮
        mXianyuTextureView.setOnTCompletionListener(new TBEmbededVideoView.OnTCompletionListener() {
            @Override
            public void onCompletion() {
                if (iv_playbutton != null) {
                    iv_playbutton.setBackgroundResource(R.drawable.taoplayer_replaybtn);
                    iv_playbutton.setVisibility(View.VISIBLE);
                }
            }
        });

        //播放错误后，显示播放按钮
        mXianyuTextureView.setOnTErrorListener(new TBEmbededVideoView.OnTErrorListener() {
            @Override
            public void onError() {
                if (iv_playbutton != null) {
                    iv_playbutton.setBackgroundResource(R.drawable.taoplayer_playbtn);
                    iv_playbutton.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop ties the receiver to the visible period, so
        // no network prompt is raised while the screen is in the background.
        registerNetChange();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterNetChange();
        // Stopping here halts playback whenever the Activity is no longer visible, not only when
        // it is destroyed.
        stopVideo();
    }

    private void registerNetChange() {
        // Runs on every connectivity broadcast but acts only when Wi-Fi is no longer active and
        // the video is playing, for example a handover from Wi-Fi to mobile data in the middle of
        // playback.
        mNetChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!NetWorkUtil.isWiFiActive(XianyuVideoDetailActivity.this)) {
                    if (mXianyuTextureView != null && mXianyuTextureView.isPlaying()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("您的网络已切换为非wifi环境，是否继续播放视频？");
                        builder.setCancelable(false);

                        builder.setPositiveButton("继续观看",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Continuing only closes the dialog; playback was never
                                // interrupted by the prompt.
                                dialog.cancel();
                            }
                        });
                        builder.setNegativeButton("稍后再来",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                stopVideo();
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                        // After the first prompt the receiver removes itself, so further network
                        // changes during this visible period raise no more dialogs; the next
                        // onStart registers a fresh receiver.
                        unregisterNetChange();
                    }
                }
            }
        };
        // Action string of the platform's connectivity-change broadcast.
        String NETWORK_CHANGED_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
        IntentFilter filter = new IntentFilter();
        filter.addAction(NETWORK_CHANGED_ACTION);
        registerReceiver(mNetChangeReceiver, filter);
    }

    private void unregisterNetChange() {
        // Guards against unregistering twice, for instance in onStop after the receiver has
        // already removed itself.
        if (null != mNetChangeReceiver) {
            unregisterReceiver(mNetChangeReceiver);
        }
        mNetChangeReceiver = null;
    }

    /**
     * Shared entry point for the surface callback and the non-Wi-Fi dialog; it does nothing if the
     * wrapper has not been created.
     */
    public void startVideo() {
        if (mXianyuTextureView != null) {
            mXianyuTextureView.openVideo(this);
        }
    }

    public void stopVideo() {
        if (mXianyuTextureView != null) {
            mXianyuTextureView.stopVideo();
        }
    }

    /**
     * Asks before the first play on a non-Wi-Fi network; the dialog is not cancelable, so the user
     * has to press one of the two buttons.
     */
    private void dialogNetwork() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("当前为非wifi环境，是否播放视频？");
        builder.setCancelable(false);

        builder.setPositiveButton("继续观看",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startVideo();
            }
        });
        builder.setNegativeButton("稍后再来",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                stopVideo();
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }
}

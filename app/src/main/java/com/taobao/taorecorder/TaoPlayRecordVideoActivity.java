/*
 * Plays a recorded temporary video in a loop on a full-screen SurfaceView and, on confirmation,
 * copies it to a public folder on external storage together with a JPEG cover. The player's
 * lifetime follows the surface: the surface callback creates and starts a MediaPlayer when the
 * surface appears and releases it when the surface goes away, while taps on the centre area pause
 * and resume it. Saving runs on a background thread, then posts back through the Handler built in
 * onCreate to send a local success broadcast, set RESULT_OK and finish. The isSaving and
 * isUploading flags, raised by the progress overlay, decide how the back key behaves.
 */
package com.taobao.taorecorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Images;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.taorecorder.util.DensityUtil;
import com.taobao.taorecorder.util.FileUtils;
import com.taobao.taorecorder.util.MediaFileUtils;
import com.taobao.taorecorder.view.CircularProgressDrawable;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 小视频预览页
 */
public class TaoPlayRecordVideoActivity extends Activity implements View.OnClickListener {

    private View rl_center;
    private ImageView iv_back;
    private ImageView iv_playbutton;
    private TextView tv_previewok;
    private Animation anim_playbutton;
    private Handler mSafeHandler;

    private SurfaceView sv_video;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mMediaPlayer;

    /**
     * Folder name under the external storage root where saved videos and covers are written.
     */
    private String AppTitle = "idlefish_video";
    /**
     * Path of the recording passed in through the "tempVideoPath" extra; both playback and the
     * copy read it.
     */
    private String mTempVideoPath;
    /**
     * Filled in by saveVideo on its worker thread and read by sendSaveSuccessBroadcast after the
     * post back to the main thread.
     */
    private String mVideoPath;
    /**
     * Stays null when no thumbnail could be written, and is then sent as a null extra.
     */
    private String mCoverPath;

    private boolean mIsNeedUpload = false;

    /**
     * Set once playback fails; from then on, taps show an error toast instead of playing or
     * saving, and the play button stays visible.
     */
    private boolean isErrorVideo = false;
    /**
     * Raised and cleared only by showProgressDialog and dismissProgressDialog; onKeyDown reads
     * them.
     */
    private boolean isUploading = false;
    private boolean isSaving = false;

    private View mProgressDialogView;
    private ImageView mProgressView;
    private TextView mProgressTextView;
    private CircularProgressDrawable mProgressDrawable;

    /**
     * Passed to showProgressDialog and dismissProgressDialog to choose the label and which busy
     * flag to change.
     */
    private final int TYPE_UPLOAD = 0;
    private final int TYPE_SAVE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.taorecorder_activity_taoplayvideo);

        try {
            // getExtras() returns null when the intent has no extras, so the catch leaves
            // mTempVideoPath null, which the check below treats as empty.
            mTempVideoPath = getIntent().getExtras().getString("tempVideoPath");
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(mTempVideoPath) == true) {
            // finish() only schedules the close; the rest of onCreate still runs, so the views and
            // the progress overlay are still set up.
            finish();
        }

        sv_video = (SurfaceView) findViewById(R.id.sv_video);
        mSurfaceHolder = sv_video.getHolder();
        // Playback does not start here; it waits for surfaceCreated, because the player needs a
        // live surface to draw on.
        mSurfaceHolder.addCallback(surfaceCallback);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        rl_center = findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);

        // Created on the main thread, so runnables posted through it run there; saveVideo relies
        // on this to touch views after its background work.
        mSafeHandler = new Handler();

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        iv_playbutton = (ImageView) findViewById(R.id.iv_playbutton);

        tv_previewok = (TextView) findViewById(R.id.tv_previewok);
        tv_previewok.setOnClickListener(this);
        // The same flag picks uploadVideo or saveVideo in onClick, so the label and the action
        // stay in step.
        if (mIsNeedUpload == true) {
            tv_previewok.setText(getString(R.string.taorecorder_upload));
        } else {
            tv_previewok.setText(getString(R.string.taorecorder_ok));
        }

        //初始化进度条
        initProgressDialog();
    }

    /**
     * Builds a fresh player for the current surface, prepares it synchronously from mTempVideoPath
     * and starts it, then shows the play button and runs a fade that hides it. It is called from
     * surfaceCreated, so each new surface gets a new player that starts from the beginning.
     */
    private void startVideo() {

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopVideo();
                isErrorVideo = true;
                Toast.makeText(TaoPlayRecordVideoActivity.this, getString(R.string.taorecorder_videoerror),
                        Toast.LENGTH_SHORT).show();
                // Returning true keeps MediaPlayer from calling the completion listener, which
                // would use the player already released here.
                return true;
            }
        });

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            public void onCompletion(MediaPlayer mp) {

                // Seeking to zero and starting again on completion makes the preview loop until
                // the user pauses it.
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                iv_playbutton.setVisibility(View.GONE);
            }
        });

        mMediaPlayer.setDisplay(mSurfaceHolder);

        // Failures here are only printed and do not stop the code below from running.
        try {
            mMediaPlayer.setDataSource(mTempVideoPath);
            mMediaPlayer.prepare();
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (IllegalStateException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // The animation is loaded once and kept, so later surfaces reuse it and its listener.
        if (anim_playbutton == null) {
            anim_playbutton = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.taorecorder_alpha_hide);
            anim_playbutton.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    // After a playback error, stopVideo has already shown the button, and this
                    // check keeps the end of the fade from hiding it again.
                    if (isErrorVideo == false) {
                        iv_playbutton.setVisibility(View.GONE);
                    }
                }
            });
        }
        mMediaPlayer.start();
        iv_playbutton.setVisibility(View.VISIBLE);
        iv_playbutton.startAnimation(anim_playbutton);
    }

    /**
     * Stops and releases the player, then clears the field so onClick and later calls see null.
     * stop() can throw IllegalStateException when the player is in the wrong state; the exception
     * is caught so release still runs. A second call only shows the button again.
     */
    private void stopVideo() {

        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }

        if (iv_playbutton != null) {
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

        // Releases the player if surfaceDestroyed has not already done so.
        stopVideo();
        stopUpload();
        stopAddService();

        super.onDestroy();
    }

    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.iv_back) {
            finish();
        } else if (i == R.id.tv_previewok) {
            if (isErrorVideo == true) {
                Toast.makeText(TaoPlayRecordVideoActivity.this, getString(R.string.taorecorder_videoerror),
                        Toast.LENGTH_SHORT).show();
            } else {
                // Pausing before the save keeps playback from running behind the progress overlay;
                // the null check covers a player already released with its surface.
                if (mMediaPlayer != null) {
                    if (mMediaPlayer.isPlaying() == true) {
                        mMediaPlayer.pause();
                        iv_playbutton.setVisibility(View.VISIBLE);
                    }
                }

                if (mIsNeedUpload == true) {
                    uploadVideo();
                } else {
                    saveVideo();
                }
            }
        } else if (i == R.id.rl_center) {
            // mMediaPlayer is null between surfaceDestroyed and the next surfaceCreated, so a tap
            // in that window shows the error toast.
            if (isErrorVideo == true || mMediaPlayer == null) {
                Toast.makeText(TaoPlayRecordVideoActivity.this, getString(R.string.taorecorder_videoerror),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (mMediaPlayer.isPlaying() == true) {
                    mMediaPlayer.pause();
                    iv_playbutton.setVisibility(View.VISIBLE);
                } else {
                    mMediaPlayer.start();
                    iv_playbutton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Shows the saving overlay, then does the copy, the cover and the temp cleanup on a new
     * thread; isSaving stays set until the posted runnable dismisses the overlay and finishes the
     * activity.
     */
    private void saveVideo() {

        showProgressDialog(TYPE_SAVE);
        new Thread(new Runnable() {

            public void run() {

                long tempTime = System.currentTimeMillis();
                // The name is the formatted time followed by tempTime % 1000 with no zero padding,
                // so a time ending in 045 ms gives "VID_<date>_<time>_45.mp4"; the cover below
                // uses the same base name with .jpg.
                final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss_");
                String head = df.format(new Date(tempTime));
                mVideoPath = Environment.getExternalStorageDirectory().getPath() + File.separator + AppTitle
                        + "/VID_" + head + tempTime % 1000 + ".mp4";
                FileUtils.copyFile(mTempVideoPath, mVideoPath);
                final File videoFile = new File(mVideoPath);
                // The media scanner broadcast makes the new file visible to gallery apps.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));

                final String cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator + AppTitle + "/";
                final String coverName = "VID_" + head + tempTime % 1000 + ".jpg";
                // createVideoThumbnail returns null when no frame can be read; in that case no
                // cover is written and no scan is sent for it.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, Images.Thumbnails.MINI_KIND);
                if (bitmap != null) {
                    mCoverPath = MediaFileUtils.savePhotoToSDCard(bitmap, cachePath, coverName);
                    // Only the saved file is needed after this, so the bitmap's memory is freed
                    // right away.
                    if (bitmap.isRecycled() == false) {
                        bitmap.recycle();
                    }
                }
                if (mCoverPath != null) {
                    File coverFile = new File(mCoverPath);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(coverFile)));
                }

                //保存完后删除临时目录下所有缓存文件
                final String videoDirPath = FileUtils.getVideoDir(mTempVideoPath);
                FileUtils.clearTempFiles(videoDirPath);

                // Views and finish() must be used on the main thread, so this work is posted back;
                // until it runs, the overlay stays up and isSaving blocks the back key.
                mSafeHandler.post(new Runnable() {

                    public void run() {

                        sendSaveSuccessBroadcast();
                        dismissProgressDialog(TYPE_SAVE);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }).start();
    }

    private void uploadVideo() {

    }

    private void defaultdealUploadError() {

        dismissProgressDialog(TYPE_UPLOAD);
        Toast.makeText(this, getString(R.string.taorecorder_uploaderror), Toast.LENGTH_SHORT).show();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this process get it.
     */
    private void sendSaveSuccessBroadcast() {

        Intent uploadSuccessIntent = new Intent("com.taobao.taorecorder.action.success_action");
        uploadSuccessIntent.putExtra("videoPath", mVideoPath);
        uploadSuccessIntent.putExtra("coverPath", mCoverPath);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(uploadSuccessIntent);
    }

    private void sendAddServiceSuccessBroadcast(String videoId, String videoUrl) {

        Intent uploadSuccessIntent = new Intent("com.taobao.taorecorder.action.success_action");
        uploadSuccessIntent.putExtra("videoPath", mVideoPath);
        uploadSuccessIntent.putExtra("coverPath", mCoverPath);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(uploadSuccessIntent);
    }

    private void stopUpload() {

    }

    private void stopAddService() {

    }

    /**
     * The overlay view is already part of the layout and is only switched between VISIBLE and
     * GONE. The ring is opaque white and 2 dp wide, converted to pixels for this screen. The
     * upload label set here is replaced by showProgressDialog for each type.
     */
    private void initProgressDialog() {

        mProgressDialogView = findViewById(R.id.view_dialog);

        int ringWidth = DensityUtil.dip2px(TaoPlayRecordVideoActivity.this, 2);
        mProgressDrawable = new CircularProgressDrawable(0xffffffff, ringWidth);

        mProgressView = (ImageView) findViewById(R.id.taorecorder_uik_circularProgress);
        mProgressTextView = (TextView) findViewById(R.id.taorecorder_uik_progressText);

        mProgressView.setImageDrawable(mProgressDrawable);

        mProgressTextView.setText(getString(R.string.taorecorder_uploading));
    }

    private void showProgressDialog(final int type) {

        // The isShown guard keeps a second call from restarting the spinner or changing the label
        // while the overlay is already visible.
        if (mProgressDialogView != null && !mProgressDialogView.isShown()) {
            if (type == TYPE_UPLOAD) { //上传中
                isUploading = true;
                mProgressTextView.setText(getString(R.string.taorecorder_uploading));
            } else if (type == TYPE_SAVE) { //保存中
                isSaving = true;
                mProgressTextView.setText(getString(R.string.taorecorder_saving));
            }

            mProgressDrawable.start();
            mProgressDialogView.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog(final int type) {

        // Only a visible overlay is hidden, so when it is already gone the busy flag is also left
        // unchanged.
        if (mProgressDialogView != null && mProgressDialogView.isShown()) {
            if (type == TYPE_UPLOAD) { //上传中
                isUploading = false;
            } else if (type == TYPE_SAVE) {
                isSaving = false;
            }

            mProgressDialogView.setVisibility(View.GONE);
            mProgressDrawable.stop();
        }
    }

    /**
     * Ties the player's lifetime to the surface: a player is created and started when a surface
     * exists and released when it is destroyed, which happens when the activity leaves the screen.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        public void surfaceCreated(SurfaceHolder holder) {

            mSurfaceHolder = holder;
            startVideo();
        }

        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        }

        public void surfaceDestroyed(SurfaceHolder holder) {

            mSurfaceHolder = null;
            stopVideo();
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the key in every branch. While saving, the key is ignored so the
        // worker thread can finish and close the activity itself; while uploading, it only hides
        // the overlay and stays on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //拦截物理返回键
            if (this.isSaving) {
                return true;
            }
            if (this.isUploading) {
                dismissProgressDialog(TYPE_UPLOAD);
                stopUpload();
                stopAddService();
            } else { //直接返回
                finish();
            }

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
